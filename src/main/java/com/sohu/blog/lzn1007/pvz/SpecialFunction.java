/*
 * Runs three short board animations: a squash leap, a zombie climbing a ladder, and a blast. Each
 * is kept as a static list of entries that an f_add method fills and an f_draw method advances on
 * every call. Each draw pass walks its list from the end. For each entry it works out the
 * destination rectangle for the current frame from the Glb cell grid, draws the bitmap, then
 * counts delay ticks and steps frames, removing the entry after its last frame. The squash kills
 * zombies in its row while it lands, and a finished climb hands a new zombie to Zomb. The scratch
 * rectangles and row/column fields are shared across the passes, so their values only hold within
 * one pass.
 */
package com.sohu.blog.lzn1007.pvz;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SpecialFunction {//!special function
	
	/**
	 * Pending squash animations; f_add_squash_smash adds entries and f_draw_squash_smash drops
	 * them after their last frame.
	 */
	static List<squash_smash> cur_squash_smash=new ArrayList<squash_smash>();
	/**
	 * Reused destination rectangle, overwritten for each entry just before it is drawn.
	 */
	static RectF r_squash_smash=new RectF();
	/**
	 * Scratch row of the entry being drawn, written by all three draw passes.
	 */
	static int cur_row;
	static int cur_column;
	static float cur_offset_x;
	/**
	 * Frame 4 is the last; at three draw calls per frame, an entry lives for 15 calls.
	 */
	static final int squash_smash_frame_set=4;
	static final int squash_smash_delay_set=3;
	/**
	 * Source rectangle returned by f_rect_blast; each call overwrites it, so a caller must use it
	 * before the next call.
	 */
	static Rect r=new Rect();
	/**
	 * row and column_start index Glb.r_map_cell; x_end is the horizontal screen coordinate the
	 * squash lands centred on.
	 */
	public static void f_add_squash_smash(int row,int column_start,float x_end){
		cur_squash_smash.add(new squash_smash(row, column_start, x_end));
	}
	static class squash_smash{
		int row;
		int column_start;
		float x_end;
		int frame_cur=0;
		int delay_cur=0;
		squash_smash(int row,int column_start,float x_end){
			this.row=row;
			this.column_start=column_start;
			this.x_end=x_end;
		}
	}
	/**
	 * Meant to be called once per tick, since the animation timing counts calls rather than time.
	 */
	public static void f_draw_squash_smash(Canvas cv,Paint pt){
		for(int i=cur_squash_smash.size()-1;i>=0;i--){
			cur_row=cur_squash_smash.get(i).row;
			cur_column=cur_squash_smash.get(i).column_start;
			switch(cur_squash_smash.get(i).frame_cur){
			case 0:
				r_squash_smash.left=Glb.r_map_cell[cur_row][cur_column].left;
				r_squash_smash.right=Glb.r_map_cell[cur_row][cur_column].right;
				// Frames 0, 3 and 4 lower the top by a third of a cell height, giving a shorter,
				// squashed shape over the cell.
				r_squash_smash.top=Glb.r_map_cell[cur_row][cur_column].top+Glb.r_map_cell[0][0].height()/3;
				r_squash_smash.bottom=Glb.r_map_cell[cur_row][cur_column].bottom;
				break;
			case 1:
				// Frame 1 is the squash in mid air: it is lifted one cell height and shifted
				// halfway from the cell centre toward x_end; for example, centre 100 and x_end 160
				// give an offset of 30.
				cur_offset_x=(cur_squash_smash.get(i).x_end-Glb.r_map_cell[cur_row][cur_column].centerX())/2;
				r_squash_smash.left=Glb.r_map_cell[cur_row][cur_column].left+Glb.plant_margen+cur_offset_x;
				r_squash_smash.right=Glb.r_map_cell[cur_row][cur_column].right-Glb.plant_margen+cur_offset_x;
				r_squash_smash.top=Glb.r_map_cell[cur_row][cur_column].top-Glb.r_map_cell[0][0].height();
				r_squash_smash.bottom=Glb.r_map_cell[cur_row][cur_column].bottom-Glb.r_map_cell[0][0].height();
				break;
			case 2:
				// From frame 2 on, the rectangle is one cell wide and centred on x_end.
				r_squash_smash.left=cur_squash_smash.get(i).x_end-Glb.r_map_cell[0][0].width()/2;
				r_squash_smash.right=cur_squash_smash.get(i).x_end+Glb.r_map_cell[0][0].width()/2;
				r_squash_smash.top=Glb.r_map_cell[cur_row][cur_column].top;
				r_squash_smash.bottom=Glb.r_map_cell[cur_row][cur_column].bottom;
				// Runs on each of the three draw calls spent in frame 2, using the landing
				// rectangle's left and right as the kill range.
				f_result_squash_smash(cur_squash_smash.get(i).row,r_squash_smash.left,r_squash_smash.right);
				break;
			case 3:
			case 4:
				r_squash_smash.left=cur_squash_smash.get(i).x_end-Glb.r_map_cell[0][0].width()/2;
				r_squash_smash.right=cur_squash_smash.get(i).x_end+Glb.r_map_cell[0][0].width()/2;
				r_squash_smash.top=Glb.r_map_cell[cur_row][cur_column].top+Glb.r_map_cell[0][0].height()/3;
				r_squash_smash.bottom=Glb.r_map_cell[cur_row][cur_column].bottom;
				break;
			}
			//! END switch
			Bmp.f_load_plant(23);
			cv.drawBitmap(Bmp.plant[23], Bmp.f_rect_plant(23, 0), r_squash_smash, pt);
			//! END draw_bitmap
			cur_squash_smash.get(i).delay_cur++;
			// Example: frame 0 is drawn with delay 0, 1 and 2; the third call brings delay to 3,
			// and the frame moves to 1.
			if(cur_squash_smash.get(i).delay_cur>=squash_smash_delay_set){
				if(cur_squash_smash.get(i).frame_cur>=squash_smash_frame_set){
					cur_squash_smash.remove(i);
					// The pass runs from the last entry down, so the removal skips no other entry.
					continue ;
				}
				cur_squash_smash.get(i).frame_cur++;
				cur_squash_smash.get(i).delay_cur=0;
			}//! END increase frame and delay
		}//! END for
	}//! END f_draw_squash_smash()
	/**
	 * Kills each live zombie (kind not negative) in the row whose x position lies strictly between
	 * x_end1 and x_end2; a zombie exactly on either edge is left alone.
	 */
	private static void f_result_squash_smash(int row,float x_end1,float x_end2){
		for(int j=0;j<Zomb.zomb_num_max;j++){
			if(Glb.zomb_kind[row][j]>=0&&Glb.zomb_position_x[row][j]>x_end1&&Glb.zomb_position_x[row][j]<x_end2){
				Zomb.f_kill_zomb(row, j, -1);
			}
		}
	}//! END f_result_squash_smash()
	
	/**
	 * Zombies shown climbing a ladder; each entry keeps the kind and health the zombie will carry
	 * once it rejoins the row.
	 */
	static List<zomb_climb_ladder> cur_zomb_climb_ladder=new ArrayList<zomb_climb_ladder>();
	static RectF r_zomb_climb_ladder=new RectF();
	static final int zomb_climb_ladder_frame_set=4;
	static final int zomb_climb_ladder_delay_set=3;
	static float cur_offset_x_zomb_climb_ladder;
	public static void f_add_zomb_climb_ladder(int row,int column_start,int zomb_kind,float zomb_health){
		cur_zomb_climb_ladder.add(new zomb_climb_ladder(row,column_start,zomb_kind,zomb_health));
	}//! END f_add_zomb_climb_ladder()	
	static class zomb_climb_ladder{
		int row;
		int column_start;
		int zomb_kind;
		float zomb_health;
		int frame_cur=0;
		int delay_cur=0;
		zomb_climb_ladder(int row,int column_start,int zomb_kind,float zomb_health){
			this.row=row;
			this.column_start=column_start;
			this.zomb_kind=zomb_kind;
			this.zomb_health=zomb_health;
		}
	}//! END class zomb_climb_ladder
	/**
	 * Count of climbs still animating; finished climbs are removed, so the count drops as each
	 * zombie is placed.
	 */
	public static int f_get_zomb_climb_ladder_num(){
		return cur_zomb_climb_ladder.size();
	}
	public static void f_draw_zomb_climb_ladder(Canvas cv,Paint pt){
		for(int i=cur_zomb_climb_ladder.size()-1;i>=0;i--){
			cur_row=cur_zomb_climb_ladder.get(i).row;
			cur_column=cur_zomb_climb_ladder.get(i).column_start;
			switch(cur_zomb_climb_ladder.get(i).frame_cur){
			case 0:
				// Starts centred on the right edge of the cell. Each later frame shifts a quarter
				// cell further left and rises 2/5, then 4/5, then 2/5 of a cell height; frame 4 stays
				// where frame 3 is.
				r_zomb_climb_ladder.left=Glb.r_map_cell[cur_row][cur_column].right-Glb.zomb_w[cur_zomb_climb_ladder.get(i).zomb_kind]/2;
				r_zomb_climb_ladder.right=Glb.r_map_cell[cur_row][cur_column].right+Glb.zomb_w[cur_zomb_climb_ladder.get(i).zomb_kind]/2;
				r_zomb_climb_ladder.top=Glb.r_map_cell[cur_row][cur_column].top;
				r_zomb_climb_ladder.bottom=Glb.r_map_cell[cur_row][cur_column].bottom;
				break;
			case 1:
				cur_offset_x_zomb_climb_ladder=-Glb.r_map_cell[cur_row][cur_column].width()/4;
				r_zomb_climb_ladder.left=Glb.r_map_cell[cur_row][cur_column].right-Glb.zomb_w[cur_zomb_climb_ladder.get(i).zomb_kind]/2+cur_offset_x_zomb_climb_ladder;
				r_zomb_climb_ladder.right=Glb.r_map_cell[cur_row][cur_column].right+Glb.zomb_w[cur_zomb_climb_ladder.get(i).zomb_kind]/2+cur_offset_x_zomb_climb_ladder;
				r_zomb_climb_ladder.top=Glb.r_map_cell[cur_row][cur_column].top-Glb.r_map_cell[0][0].height()*2/5;
				r_zomb_climb_ladder.bottom=Glb.r_map_cell[cur_row][cur_column].bottom-Glb.r_map_cell[0][0].height()*2/5;
				break;
			case 2:
				cur_offset_x_zomb_climb_ladder=-Glb.r_map_cell[cur_row][cur_column].width()/2;
				r_zomb_climb_ladder.left=Glb.r_map_cell[cur_row][cur_column].right-Glb.zomb_w[cur_zomb_climb_ladder.get(i).zomb_kind]/2+cur_offset_x_zomb_climb_ladder;
				r_zomb_climb_ladder.right=Glb.r_map_cell[cur_row][cur_column].right+Glb.zomb_w[cur_zomb_climb_ladder.get(i).zomb_kind]/2+cur_offset_x_zomb_climb_ladder;
				r_zomb_climb_ladder.top=Glb.r_map_cell[cur_row][cur_column].top-Glb.r_map_cell[0][0].height()*4/5;
				r_zomb_climb_ladder.bottom=Glb.r_map_cell[cur_row][cur_column].bottom-Glb.r_map_cell[0][0].height()*4/5;
				break;
			case 3:
			case 4:
				cur_offset_x_zomb_climb_ladder=-Glb.r_map_cell[cur_row][cur_column].width()*3/4;
				r_zomb_climb_ladder.left=Glb.r_map_cell[cur_row][cur_column].right-Glb.zomb_w[cur_zomb_climb_ladder.get(i).zomb_kind]/2+cur_offset_x_zomb_climb_ladder;
				r_zomb_climb_ladder.right=Glb.r_map_cell[cur_row][cur_column].right+Glb.zomb_w[cur_zomb_climb_ladder.get(i).zomb_kind]/2+cur_offset_x_zomb_climb_ladder;
				r_zomb_climb_ladder.top=Glb.r_map_cell[cur_row][cur_column].top-Glb.r_map_cell[0][0].height()*2/5;
				r_zomb_climb_ladder.bottom=Glb.r_map_cell[cur_row][cur_column].bottom-Glb.r_map_cell[0][0].height()*2/5;
				break;
			}
			Bmp.f_load_zomb(cur_zomb_climb_ladder.get(i).zomb_kind);
			// As with the squash, one fixed source frame of the zombie bitmap is drawn; the motion
			// comes only from the destination.
			cv.drawBitmap(Bmp.zomb[cur_zomb_climb_ladder.get(i).zomb_kind],Bmp.f_rect_zomb(cur_zomb_climb_ladder.get(i).zomb_kind, 0),r_zomb_climb_ladder,pt);
			//End of draw_bitmap()
			f_increase_zomb_climb_ladder(i);
		}//! END for
	}//! END f_draw_zomb_climb_ladder()
	/**
	 * Same timing as the squash: three calls per frame, and after frame 4 has had its three calls
	 * the zombie is placed and the entry removed.
	 */
	private static void f_increase_zomb_climb_ladder(int i){
		cur_zomb_climb_ladder.get(i).delay_cur++;
		if(cur_zomb_climb_ladder.get(i).delay_cur>=zomb_climb_ladder_delay_set){
			if(cur_zomb_climb_ladder.get(i).frame_cur<zomb_climb_ladder_frame_set){
				cur_zomb_climb_ladder.get(i).frame_cur++;
				cur_zomb_climb_ladder.get(i).delay_cur=0;
			}else{
				// Must run before remove(i), because it reads the entry at index i.
				f_result_zomb_climb_ladder(i);
				cur_zomb_climb_ladder.remove(i);
				return ;
			}
		}//! END increase frame/delay
	}//! END f_increase_zomb_climb_ladder()
	private static void f_result_zomb_climb_ladder(int i){
		// Places the zombie in the same row at the left edge x of the starting cell, with the
		// stored kind and health.
		Zomb.f_add_zomb(cur_zomb_climb_ladder.get(i).row, Glb.r_map_cell[cur_zomb_climb_ladder.get(i).row][cur_zomb_climb_ladder.get(i).column_start].left, cur_zomb_climb_ladder.get(i).zomb_kind,cur_zomb_climb_ladder.get(i).zomb_health);
	}//! END f_result_zomb_climb_ladder()
	
	/**
	 * Pending blasts, each tied to one map cell.
	 */
	static List<blast> cur_blast=new ArrayList<blast>();
	static RectF r_blast=new RectF();
	/**
	 * Frames 0 to 2 match the three strips f_rect_blast cuts from the bitmap, so an entry lasts
	 * nine draw calls.
	 */
	static final int blast_frame_set=2;
	static final int blast_delay_set=3;
	static int cur_row_blast;
	static int cur_column_blast;
	public static void f_add_blast(int row,int column){
		cur_blast.add(new blast(row,column));
	}//! END f_add_blast()	
	static class blast{
		int row;
		int column;
		int frame_cur=0;
		int delay_cur=0;
		blast(int row,int column){
			this.row=row;
			this.column=column;
		}
	}//! END class blast
	public static void f_draw_blast(Canvas cv,Paint pt){
		for(int i=cur_blast.size()-1;i>=0;i--){
			cur_row=cur_blast.get(i).row;
			cur_column=cur_blast.get(i).column;
			// Grows the cell by half its size on every side, so the blast covers twice the cell
			// width and height, centred on the cell.
			r_blast.left=Glb.r_map_cell[cur_row][cur_column].left-Glb.r_map_cell[cur_row][cur_column].width()/2;
			r_blast.right=Glb.r_map_cell[cur_row][cur_column].right+Glb.r_map_cell[cur_row][cur_column].width()/2;
			r_blast.top=Glb.r_map_cell[cur_row][cur_column].top-Glb.r_map_cell[cur_row][cur_column].height()/2;
			r_blast.bottom=Glb.r_map_cell[cur_row][cur_column].bottom+Glb.r_map_cell[cur_row][cur_column].height()/2;
			cv.drawBitmap(Bmp.blast, f_rect_blast(cur_blast.get(i).frame_cur), r_blast, pt);
			f_increase_blast(i);
		}//! END for
	}//! END f_draw_blast()
	static float bmp_w;
	static int bmp_h;
	/**
	 * Cuts frame cur out of a bitmap laid out as three equal strips side by side. The width uses
	 * integer division before the float store: a 300-pixel-wide bitmap gives 100, so frame 2 spans
	 * 200 to 300.
	 */
	static Rect f_rect_blast(int cur){
		bmp_w=Bmp.blast.getWidth()/3;
		bmp_h=Bmp.blast.getHeight();
		r.left=(int) (bmp_w*cur);
		r.right=(int) (bmp_w*(cur+1));
		r.top=0;
		r.bottom=bmp_h;
		return r;
	}//! END f_rect_blast()
	private static void f_increase_blast(int i){
		cur_blast.get(i).delay_cur++;
		if(cur_blast.get(i).delay_cur>=blast_delay_set){
			if(cur_blast.get(i).frame_cur<blast_frame_set){
				cur_blast.get(i).frame_cur++;
				cur_blast.get(i).delay_cur=0;
			}else{
				// Removal happens after frame 2 has been drawn three times; the caller's downward
				// loop keeps the indices valid.
				cur_blast.remove(i);
				return ;
			}
		}//! END increase frame/delay
	}//! END f_increase_blast()
}//!END class SpecialFunction
