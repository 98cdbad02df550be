package com.tencent.exmobwin.banner;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the banner ad SDK's banner view, which is not rebuilt here: an empty view that
 * shows no ad and calls nobody.
 */
public class TAdView extends View {
	public TAdView(Context context) {
		super(context);
	}
}
