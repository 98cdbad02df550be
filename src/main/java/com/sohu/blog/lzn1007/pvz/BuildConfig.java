package com.sohu.blog.lzn1007.pvz;

public final class BuildConfig {
	public final static boolean DEBUG = true;

}
