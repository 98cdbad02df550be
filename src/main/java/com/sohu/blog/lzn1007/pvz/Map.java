/*
 * Holds the static state of a 5-row, 9-column lawn: which rows are water, which cells carry lily
 * pads or ladders, and the pad health values. f_ini clears the flags and builds ladder rectangles
 * from Glb.r_map_cell, so that grid must exist before it is called.
 */
package com.sohu.blog.lzn1007.pvz;

import android.graphics.Rect;

public class Map {
	
	
	public static final int row_num=5,column_num=9;
	static final int lilypad_quadrate_health_set=100;
	public static boolean[] row_is_water=new boolean[row_num];
	
	public static boolean[][] cell_has_lilypad=new boolean[row_num][column_num];
	public static int[][] cell_lilypad_health=new int[row_num][column_num];
	
	public static boolean[][] cell_has_lilypad_quadrate=new boolean[row_num][column_num];
	public static int[][] cell_lilypad_health_quadrate=new int[row_num][column_num];
	
	public static boolean[][] cell_has_ladder=new boolean[row_num][column_num];
	public static Rect[][] rect_cell_ladder=new Rect[row_num][column_num];
	
	public static void f_ini(){
		for(int i=0;i<row_is_water.length;i++)
			row_is_water[i]=false;
		
		for(int i=0;i<row_num;i++)
			for(int j=0;j<column_num;j++){
				cell_has_lilypad[i][j]=false;
				cell_has_lilypad_quadrate[i][j]=false;
				cell_has_ladder[i][j]=false;
				// A ladder covers its cell minus the left quarter; a cell 80 wide starting at
				// x=100 gives a ladder starting at x=120.
				rect_cell_ladder[i][j]=new Rect(
						Glb.r_map_cell[i][j].left+Glb.r_map_cell[i][j].width()/4, 
						Glb.r_map_cell[i][j].top, 
						Glb.r_map_cell[i][j].right, 
						Glb.r_map_cell[i][j].bottom);
			}
	}
	
	
	public static boolean f_check_transform_land(int row){
		// Range is checked before indexing, so rows such as -1 or 5 return false instead of
		// throwing.
		return ((row<row_num)&&(row>=0)&&(!row_is_water[row]));
	}
	
	public static boolean f_check_transform_water(int row){
		return ((row<row_num)&&(row>=0)&&(row_is_water[row]));
	}
	
	public static int f_get_column_index(int row,int x){
		for(int i=0;i<column_num;i++)
			if(Glb.r_map_cell[row][i].contains(x, Glb.r_map_cell[row][0].centerY())){
				return i;
			}
		return -1;
	}


	public static void f_add_lilypad_quadrate(int row,int column){
		// A new quadrate pad always starts at the full health of 100.
		cell_has_lilypad_quadrate[row][column]=true;
		cell_lilypad_health_quadrate[row][column]=lilypad_quadrate_health_set;
	}
}
