/*
 * Public static scratch fields of float, double and int type, each starting at zero.
 */
package com.sohu.blog.lzn1007.pvz;

public class Tmp {
	public static float f=0.0f;
	public static double l=0.0;
	public static int i=0;	
	public static int j=0;
	public static int k=0;
	public static int l2=0;
	public static int m=0;
	public static int n=0;
}
