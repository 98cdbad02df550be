package com.sohu.blog.lzn1007.pvz;

public class TXT {
	/**
	 * The switch has only a default branch, so every language does nothing.
	 */
	public static void f_ini(){
		switch(Cst.cur_language){
		default:
			break;
		}//! end switch
	}//! end f_ini()
}//! end class
