/*
 * Models a tile-matching board as a grid of icon ids padded by a one-cell border, where -1 marks
 * an empty cell. f_data_ini fills the interior with icons in runs of four and shuffles them.
 * Callers then clear matched cells with f_remove_icon and ask f_check whether two cells can be
 * joined by up to three straight segments through empty cells, while f_search_pair finds any
 * joinable matching pair. Public methods take and return zero-based interior coordinates and add
 * or subtract one to reach the padded grid, so corner points on the border come back as -1 or as
 * the interior size.
 */
package com.sohu.blog.lzn1007.pvz;

import android.graphics.Point;
import android.util.Log;

public class LianLianKan {
	
	
	/**
	 * Grid height and width, each including the two border rows or columns.
	 */
	int row;
	int column;
	int icon_num;
	/**
	 * Icon id per cell, -1 when empty; every cell holds 0 until f_data_ini runs.
	 */
	int[][] data;
	
	public LianLianKan(int row_base,int column_base,int icon_num_base){
		// the board keeps an empty border of one cell on every side
		row=row_base+2;
		column=column_base+2;
		icon_num=icon_num_base;
		
		data=new int[row_base+2][column_base+2];
	}
	
	public  boolean f_get_data(int[][] icon_map){
		boolean result=false;
		if(data==null){
			return false;
		}
		// Only the first row's length is checked, so every row of icon_map is assumed to be as
		// long as icon_map[0].
		if(icon_map.length<row-2){
			return false;
		}
		if(icon_map[0].length<column-2){
			return false;
		}
		
		for(int i=1;i<row-1;i++)
			for(int j=1;j<column-1;j++)
				icon_map[i-1][j-1]=data[i][j];
		result=true;
		
		return result;
	}
	
	public int f_get_num(){
		int num=0;
		for(int i=0;i<row;i++)
			for(int j=0;j<column;j++){
				// Border cells are -1 after f_data_ini, so this counts the icons still on the
				// board; before that call every cell is 0 and all row*column cells count.
				if(data[i][j]!=-1)
					num++;
			}
		return num;
	}
	
	
	public void f_data_ini(){
		int cur_icon=0,cur_count=0;
		for(int i=0;i<row;i++)
			for(int j=0;j<column;j++){
				if((i==0||i==row-1||j==0||j==column-1)){
					data[i][j]=-1;
					continue;
				}
				data[i][j]=cur_icon;
				cur_count++;
				// Each icon id fills four consecutive interior cells in row-major order, wrapping
				// to 0 after icon_num-1; for example, icon_num 2 on a 2x4 interior gives 0,0,0,0
				// then 1,1,1,1. If the interior size is not a multiple of four, the last id
				// written has fewer than four copies.
				if(cur_count==4){
					cur_count=0;cur_icon++;
					if(cur_icon>=icon_num)
						cur_icon=0;
				}
			}
		
		f_data_swap();
	}
	
	public void f_data_swap(){
		int[] icons=new int[row*column];
		int index=0,swap_index,swap_icon;
		for(int i=1;i<row-1;i++)
			for(int j=1;j<column-1;j++){
				// Only occupied cells are gathered and later rewritten, so empty cells stay empty
				// and the set of icons on the board is unchanged.
				if(data[i][j]>=0){
					icons[index]=data[i][j];
					index++;
				}
			}
		for(int i=0;i<index;i++){
			// Math.random() is below 1, so swap_index stays within 0..index-1; with no icons left
			// the loop does not run.
			swap_index=(int) (Math.random()*index);
			swap_icon=icons[i];
			icons[i]=icons[swap_index];
			icons[swap_index]=swap_icon;
		}
		
		index=0;
		for(int i=1;i<row-1;i++)
			for(int j=1;j<column-1;j++){
				if(data[i][j]>=0){
					data[i][j]=icons[index];
					index++;
				}
			}
		
	}
	
	public void f_remove_icon(int row_id,int column_id){
		data[row_id+1][column_id+1]=-1;
	}
	
	public boolean f_check(int row_1,int column_1,int row_2,int column_2){
		Point p1=new Point();
		Point p2=new Point();
		
		return f_check(row_1, column_1, row_2, column_2,p1,p2);
	}
	
	/**
	 * Reports whether the two cells can be joined but does not compare their icons. On success,
	 * p_connect_1 and p_connect_2 hold the two corner points of the shortest path found, and these
	 * may be the end cells themselves.
	 */
	public boolean f_check( int row_1,int column_1,
							int row_2,int column_2,
							Point p_connect_1,Point p_connect_2){
		
		int index_b=1,index_l=1;
		boolean connect;
		int i,j,k;
		row_1++;
		column_1++;
		row_2++;
		column_2++;
		// From one cell at most column-1 horizontal and row-1 vertical empty cells are gathered,
		// plus the cell itself, so row+column slots are enough.
		int[] column_b=new int[row+column];
		int[] row_b=new int[row+column];
		int[] column_l=new int[row+column];
		int[] row_l=new int[row+column];
		for(i=0;i<row+column;i++){
			column_b[i]=-1;	
			row_b[i]=-1;
			column_l[i]=-1;	
			row_l[i]=-1;
		}
		column_b[0]=column_1;	row_b[0]=row_1;
		column_l[0]=column_2;	row_l[0]=row_2;
		
		// Each run goes out from the cell until the first occupied cell or the grid edge, listing
		// every corner that one straight empty segment can reach.
		for(j=column_1-1;j>=0;j--){
			if(data[row_1][j]!=-1)
				break;
			column_b[index_b]=j;	row_b[index_b]=row_1;
			index_b++;
		}
		
		for(j=column_1+1;j<column;j++){
			if(data[row_1][j]!=-1)
				break;
			column_b[index_b]=j;	row_b[index_b]=row_1;
			index_b++;
		}
		
		for(i=row_1-1;i>=0;i--){
			if(data[i][column_1]!=-1)
				break;
			column_b[index_b]=column_1;	row_b[index_b]=i;
			index_b++;
		}
		
		for(i=row_1+1;i<row;i++){
			if(data[i][column_1]!=-1)
				break;
			column_b[index_b]=column_1;	row_b[index_b]=i;
			index_b++;
		}
		
		for(j=column_2-1;j>=0;j--){
			if(data[row_2][j]!=-1)
				break;
			column_l[index_l]=j;	row_l[index_l]=row_2;
			index_l++;
		}
		
		for(j=column_2+1;j<column;j++){
			if(data[row_2][j]!=-1)
				break;
			column_l[index_l]=j;	row_l[index_l]=row_2;
			index_l++;
		}
		
		for(i=row_2-1;i>=0;i--){
			if(data[i][column_2]!=-1)
				break;
			column_l[index_l]=column_2;	row_l[index_l]=i;
			index_l++;
		}
		
		for(i=row_2+1;i<row;i++){
			if(data[i][column_2]!=-1)
				break;
			column_l[index_l]=column_2;	row_l[index_l]=i;
			index_l++;
		}
		
		boolean connect_check=false;
		// The starting value of line_length is larger than any path sum on the grid, so the first
		// connection found is always recorded.
		int line_length=1000,d1;
		// Each pair of candidate corners on a shared column or row is joined when every cell
		// strictly between them is empty, which gives the path cell 1, corner, corner, cell 2.
		for(i=0;i<index_b;i++)
			for(j=0;j<index_l;j++){
				if(column_b[i]==column_l[j]){
					int y1,y2;
					if(row_b[i]<row_l[j])
						y1=row_b[i];
					else
						y1=row_l[j];
					
					if(row_b[i]>row_l[j])
						y2=row_b[i];
					else
						y2=row_l[j];
					
					connect=true;
					for(k=y1+1;k<y2;k++)
						if(data[k][column_b[i]]!=-1)
							connect=false;
					if(connect){
						d1=Math.abs(row_b[i]-row_l[j]);
						d1+=Math.abs(column_b[i]-column_1)+
							Math.abs(row_b[i]-row_1);
						d1+=Math.abs(column_l[j]-column_2)+
							Math.abs(row_l[j]-row_2);
						if(d1<line_length){
							line_length=d1;
							// Corners are stored as x=column and y=row, shifted back to zero-based
							// interior coordinates.
							p_connect_1.x=column_b[i]-1;
							p_connect_1.y=row_b[i]-1;
							p_connect_2.x=column_l[j]-1;
							p_connect_2.y=row_l[j]-1;
						}
						connect_check=true;
					}
				}
				if(row_b[i]==row_l[j]){
					int x1,x2;
					if(column_b[i]<column_l[j])
						x1=column_b[i];
					else
						x1=column_l[j];
					
					if(column_b[i]>column_l[j])
						x2=column_b[i];
					else
						x2=column_l[j];
					
					connect=true;
					for(k=x1+1;k<x2;k++)
						if(data[row_b[i]][k]!=-1)
							connect=false;
					if(connect){
						// Path length is the middle segment plus each corner's distance from its
						// own cell; for example, padded cells (1,1) and (1,3) with corners (0,1)
						// and (0,3) give 2+1+1=4, and only a shorter sum replaces the stored
						// corners.
						d1=Math.abs(column_b[i]-column_l[j]);
						d1+=Math.abs(column_b[i]-column_1)+
							Math.abs(row_b[i]-row_1);
						d1+=Math.abs(column_l[j]-column_2)+
							Math.abs(row_l[j]-row_2);
						if(d1<line_length){
							line_length=d1;
							p_connect_1.x=column_b[i]-1;
							p_connect_1.y=row_b[i]-1;
							p_connect_2.x=column_l[j]-1;
							p_connect_2.y=row_l[j]-1;
						}
						connect_check=true;
					}
				}
			}
			
		
		return connect_check;
	}
	
	/**
	 * Tries ordered pairs of occupied cells with the same icon in row-major order and stops at the
	 * first joinable pair, writing its zero-based coordinates into p1 and p2. When there is none,
	 * both points are left untouched and false is returned.
	 */
	public boolean f_search_pair(Point p1,Point p2){
		boolean result=false;
		for(int i_1=0;i_1<row;i_1++)
			for(int j_1=0;j_1<column;j_1++){
				if(data[i_1][j_1]==-1)
					continue;
				for(int i_2=0;i_2<row;i_2++)
					for(int j_2=0;j_2<column;j_2++){
						if((i_1==i_2)&&(j_1==j_2))
							continue;
						if(data[i_1][j_1]!=data[i_2][j_2])
							continue;
						if(f_check(i_1-1, j_1-1, i_2-1, j_2-1)){
							p1.x=j_1-1;
							p1.y=i_1-1;
							p2.x=j_2-1;
							p2.y=i_2-1;
							return true;
						}
							
					}
			}
		
		return result;
	}
	
	public void f_log_data(){
		String str;
		for(int i=0;i<row;i++){
			str=i+":";
			for(int j=0;j<column;j++)
				str+=data[i][j]+",";
			
			// Each row is logged under tag "tst" as its index followed by comma-separated cell
			// values.
			Log.i("tst",str);
		}
	}

}
