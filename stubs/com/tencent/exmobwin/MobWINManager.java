package com.tencent.exmobwin;

import android.content.Context;

/**
 * Stand-in for the banner ad SDK's manager, which is not rebuilt here: it starts and stops nothing
 * and calls nobody.
 */
public class MobWINManager {
	public static void init(Context context, int mode) {
	}

	public static void destroy() {
	}
}
