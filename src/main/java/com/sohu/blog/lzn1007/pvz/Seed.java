/*
 * Runs two conveyor belts of seed packets and a six-slot bank of zombie packets, with all state
 * held in static fields shared by every caller. The plant belt gets kinds by a weighted random
 * draw. The zombie belt draws kinds from a per-stage pool without putting them back. Each belt
 * keeps a list of kinds and a list of rects, where index i of one always matches index i of the
 * other, and every add or remove touches both. The init methods read Glb.r_win and the Glb belt
 * rects, so those must be set first; after that, each frame calls refresh to move packets, draw to
 * paint them, and touch to take one.
 */
package com.sohu.blog.lzn1007.pvz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Seed {
	static Bitmap bmp_conveyor_belt_bk;
	public static Bitmap bmp_zomb_seed;
	
	final static int zomb_seed_packet_num=6;
	
	static List<Integer> belt_seed_kind=new ArrayList<Integer>();
	static List<RectF> belt_seed_rect=new ArrayList<RectF>();
	
	/**
	 * Kinds and draw weights are parallel arrays; the weights add up to 1.00.
	 */
	final static int[] belt_seeds={1,2,3,8,10,17};
	final static double[] belt_seeds_rate={0.25,0.21,0.10,0.04,0.10,0.30};
	static double belt_seeds_rate_sum;
	static float belt_margen;
	static float belt_seed_w;
	static float belt_seed_h;
	static float belt_left_margen;
	static float belt_bottom_margen;
	static float belt_seed_speed;
	static int belt_seed_refresh_count;
	
	static float belt_zomb_margen;
	static float belt_zomb_seed_w;
	static float belt_zomb_seed_h;
	static float belt_zomb_left_margen;
	static float belt_zomb_bottom_margen;
	static float belt_zomb_seed_speed;
	static int belt_zomb_seed_refresh_count;
	
	/**
	 * Pool of zombie kinds still to be dealt onto the belt, one entry per copy.
	 */
	static List<Integer> belt_zomb_seed_stroe=new ArrayList<Integer>();
	/**
	 * The zombie kind picked from the belt, or -1 when none is picked (f_ini sets it to -1).
	 */
	static int zomb_seed_selected_kind;
	static List<Integer> belt_zomb_seed_kind=new ArrayList<Integer>();
	static List<RectF> belt_zomb_seed_rect=new ArrayList<RectF>();
	
	/**
	 * Kinds shown in the zombie seed bank; the draw method skips slots set to -1.
	 */
	public static int[] zomb_seedpacket_kind=new int[zomb_seed_packet_num];
	
	static int bmp_h;
	static float bmp_w;
	static Rect r=new Rect();
	
	/**
	 * Cumulative weighted draw: for rdn=0.5 the running sums are 0.25, 0.46 and then 0.56, and
	 * 0.56 >= 0.5 returns kind 3. The final return catches a rounding shortfall where no sum
	 * reaches rdn.
	 */
	static int f_get_random_belt_seed(){
		double cur_sum=0;
		double rdn=Math.random()*belt_seeds_rate_sum;
		for (int i = 0; i < belt_seeds_rate.length; i++) {
			cur_sum+=belt_seeds_rate[i];
			if(cur_sum>=rdn){
				return belt_seeds[i];
			}
		}
		return belt_seeds[0];
	}
	public static void f_ini(){
		if(bmp_conveyor_belt_bk==null){
			bmp_conveyor_belt_bk=BitmapFactory.decodeResource(Glb.res,R.drawable.pvz_conveyor_belt_bk);
		}
		
		// Sizes scale from a 900x600 layout; for example, a window 1800 wide gives a packet width
		// of 98.
		belt_seed_w=49*Glb.r_win.width()/900;
		belt_seed_h=65*Glb.r_win.height()/600;
		belt_margen=1.45f*Glb.r_win.width()/900;
		belt_left_margen=10*Glb.r_win.width()/900;
		belt_bottom_margen=12*Glb.r_win.height()/600;
		belt_seed_kind.clear();
		belt_seed_rect.clear();
		// The weight sum must be rebuilt before the first draw below, because the draw scales its
		// random number by it.
		belt_seeds_rate_sum=0;
		for (int i = 0; i < belt_seeds_rate.length; i++) {
			belt_seeds_rate_sum+=belt_seeds_rate[i];
		}
		belt_seed_kind.add(f_get_random_belt_seed());
		// New packets appear at slot 9, the right end of a ten-slot belt, at left + left margin +
		// 9*(width+margin).
		belt_seed_rect.add(new RectF(
				Glb.r_conveyor_belt_bk.left+belt_left_margen+(belt_seed_w+belt_margen)*9,
				Glb.r_conveyor_belt_bk.bottom-belt_bottom_margen-belt_seed_h,
				Glb.r_conveyor_belt_bk.left+belt_left_margen+(belt_seed_w+belt_margen)*9+belt_seed_w,
				Glb.r_conveyor_belt_bk.bottom-belt_bottom_margen));
		belt_seed_speed=1.6f*Glb.r_win.width()/900;
		belt_seed_refresh_count=0;
		
		zomb_seed_selected_kind=-1;
	}
	public static void f_draw_conveyor_belt(Canvas cv,Paint pt){
		cv.drawBitmap(bmp_conveyor_belt_bk, null,Glb.r_conveyor_belt_bk,pt);
		for (int i = 0; i < belt_seed_kind.size(); i++) {
			cv.drawBitmap(Bmp.seeds, Bmp.f_rect_seeds(belt_seed_kind.get(i)),belt_seed_rect.get(i),pt);
		}
	}
	public static void f_refresh_conveyor(){
		// The belt holds at most 10 packets and adds one each time the counter passes 170, which
		// is every 171st call.
		if(belt_seed_rect.size()<10){
			belt_seed_refresh_count++;
			if(belt_seed_refresh_count>170){
				belt_seed_refresh_count=0;
				belt_seed_kind.add(f_get_random_belt_seed());
				belt_seed_rect.add(new RectF(
						Glb.r_conveyor_belt_bk.left+belt_left_margen+(belt_seed_w+belt_margen)*9,
						Glb.r_conveyor_belt_bk.bottom-belt_bottom_margen-belt_seed_h,
						Glb.r_conveyor_belt_bk.left+belt_left_margen+(belt_seed_w+belt_margen)*9+belt_seed_w,
						Glb.r_conveyor_belt_bk.bottom-belt_bottom_margen));
			}
		}
		else{
			belt_seed_refresh_count=0;
		}
		
		if(belt_seed_rect.size()>0){
			// The front packet slides left by belt_seed_speed until it reaches the left margin,
			// and then it is clamped there.
			if(belt_seed_rect.get(0).left>Glb.r_conveyor_belt_bk.left+belt_left_margen){
				belt_seed_rect.get(0).left-=belt_seed_speed;
				belt_seed_rect.get(0).right-=belt_seed_speed;
			}
			else{
				belt_seed_rect.get(0).left=Glb.r_conveyor_belt_bk.left+belt_left_margen;
				belt_seed_rect.get(0).right=Glb.r_conveyor_belt_bk.left+belt_left_margen+belt_seed_w;
			}
			
			for (int i = 1; i < belt_seed_rect.size(); i++) {
				// Each later packet slides while its gap to the packet ahead is larger than one
				// step. Otherwise it snaps to one margin behind that packet, so packets queue up
				// and never overlap.
				if(belt_seed_rect.get(i).left-belt_seed_rect.get(i-1).right>belt_seed_speed){
					belt_seed_rect.get(i).left-=belt_seed_speed;
					belt_seed_rect.get(i).right-=belt_seed_speed;
				}
				else{
					belt_seed_rect.get(i).left=belt_seed_rect.get(i-1).right+belt_margen;
					belt_seed_rect.get(i).right=belt_seed_rect.get(i-1).right+belt_margen+belt_seed_w;
				}
			}
		}
	}
	/**
	 * The first rect that contains the point is handed to Glb as the selection and removed from
	 * both lists. On later refreshes, the packets behind it slide into the gap.
	 */
	public static boolean f_touch_belt(int x,int y){
		if(belt_seed_rect.size()>0){
			for (int i = 0; i < belt_seed_rect.size(); i++) {
				if(belt_seed_rect.get(i).contains(x, y)){
					Glb.seed_selected_kind=belt_seed_kind.get(i);
					Glb.mouse_x=x;
					Glb.mouse_y=y;
					
					belt_seed_kind.remove(i);
					belt_seed_rect.remove(i);
					return true;
				}
			}
			return false;
		}else{
			return false;
		}
	}
	
	
	public static void f_belt_zomb_ini(int stage){
		if(bmp_conveyor_belt_bk==null){
			bmp_conveyor_belt_bk=BitmapFactory.decodeResource(Glb.res,R.drawable.pvz_conveyor_belt_bk);
		}
		
		belt_zomb_seed_w=49*Glb.r_win.width()/900;
		belt_zomb_seed_h=65*Glb.r_win.height()/600;
		belt_zomb_margen=1.45f*Glb.r_win.width()/900;
		belt_zomb_left_margen=10*Glb.r_win.width()/900;
		belt_zomb_bottom_margen=12*Glb.r_win.height()/600;
		belt_zomb_seed_stroe.clear();
		
		// Each row for the stage holds a kind and a count, and count copies go into the pool; a
		// row {5,3} adds 5 three times.
		for (int i = 0; i < Cst.i_zomb_zomb_seed[stage].length; i++) {
			for (int j = 0; j < Cst.i_zomb_zomb_seed[stage][i][1]; j++) {
				belt_zomb_seed_stroe.add(Cst.i_zomb_zomb_seed[stage][i][0]);
				Log.i("tst", "add zomb:"+Cst.i_zomb_zomb_seed[stage][i][0]);
			}
		}
		
		belt_zomb_seed_kind.clear();
		belt_zomb_seed_rect.clear();
		// The belt starts with one zombie packet. This must come after the clears so the new
		// packet is not wiped.
		f_add_random_belt_zomb();
		belt_zomb_seed_speed=1.6f*Glb.r_win.width()/900;
		belt_zomb_seed_refresh_count=0;
	}
	
	public static void f_add_random_belt_zomb(){
		if(belt_zomb_seed_stroe.size()>0){
			// The index is uniform over the pool, and the entry is removed after use, so each
			// pooled copy reaches the belt once. Once the pool is empty, no more packets are
			// added.
			int new_zomb_index=(int) (Math.random()*belt_zomb_seed_stroe.size());
			int new_zomb_kind=belt_zomb_seed_stroe.get(new_zomb_index);
			f_add_belt_zomb(new_zomb_kind);
			belt_zomb_seed_stroe.remove(new_zomb_index);
		}
	}
	
	public static void f_add_belt_zomb(int zomb_kind){
		belt_zomb_seed_kind.add(zomb_kind);
		belt_zomb_seed_rect.add(new RectF(
				Glb.r_conveyor_belt_zomb_bk.left+belt_zomb_left_margen+(belt_zomb_seed_w+belt_zomb_margen)*9,
				Glb.r_conveyor_belt_zomb_bk.bottom-belt_zomb_bottom_margen-belt_zomb_seed_h,
				Glb.r_conveyor_belt_zomb_bk.left+belt_zomb_left_margen+(belt_zomb_seed_w+belt_zomb_margen)*9+belt_zomb_seed_w,
				Glb.r_conveyor_belt_zomb_bk.bottom-belt_zomb_bottom_margen));
	}
	
	public static void f_draw_conveyor_belt_zomb(Canvas cv,Paint pt){
		cv.drawBitmap(bmp_conveyor_belt_bk, null,Glb.r_conveyor_belt_zomb_bk,pt);
		
		for (int i = 0; i < belt_zomb_seed_kind.size(); i++) {
			try {
				// Packets the player cannot yet afford are drawn at alpha 100. The alpha last set
				// stays on pt after the loop ends. An exception inside the try only skips drawing
				// that one packet.
				if(Glb.sun_num>=Zomb.zomb_price[belt_zomb_seed_kind.get(i)]){
					pt.setAlpha(255);
				}
				else{
					pt.setAlpha(100);
				}
				cv.drawBitmap(bmp_zomb_seed, f_rect_zomb_seed(belt_zomb_seed_kind.get(i)),belt_zomb_seed_rect.get(i),pt);
			} catch (Exception e) {
			}
		}
	}
	
	
	public static void f_refresh_conveyor_zomb(){
		// Zombie packets are added every 36th call, and only while the pool still has entries.
		if(belt_zomb_seed_rect.size()<10&&belt_zomb_seed_stroe.size()>0){
			belt_zomb_seed_refresh_count++;
			if(belt_zomb_seed_refresh_count>35){
				belt_zomb_seed_refresh_count=0;
				f_add_random_belt_zomb();
			}
		}
		else{
			belt_zomb_seed_refresh_count=0;
		}
		
		if(belt_zomb_seed_rect.size()>0){
			if(belt_zomb_seed_rect.get(0).left>Glb.r_conveyor_belt_zomb_bk.left+belt_zomb_left_margen){
				belt_zomb_seed_rect.get(0).left-=belt_zomb_seed_speed;
				belt_zomb_seed_rect.get(0).right-=belt_zomb_seed_speed;
			}
			else{
				belt_zomb_seed_rect.get(0).left=Glb.r_conveyor_belt_zomb_bk.left+belt_zomb_left_margen;
				belt_zomb_seed_rect.get(0).right=Glb.r_conveyor_belt_zomb_bk.left+belt_zomb_left_margen+belt_zomb_seed_w;
			}
			
			for (int i = 1; i < belt_zomb_seed_rect.size(); i++) {
				if(belt_zomb_seed_rect.get(i).left-belt_zomb_seed_rect.get(i-1).right>belt_zomb_seed_speed){
					belt_zomb_seed_rect.get(i).left-=belt_zomb_seed_speed;
					belt_zomb_seed_rect.get(i).right-=belt_zomb_seed_speed;
				}
				else{
					belt_zomb_seed_rect.get(i).left=belt_zomb_seed_rect.get(i-1).right+belt_zomb_margen;
					belt_zomb_seed_rect.get(i).right=belt_zomb_seed_rect.get(i-1).right+belt_zomb_margen+belt_zomb_seed_w;
				}
			}
		}
	}
	/**
	 * Same hit test as the plant belt, but the picked kind goes into zomb_seed_selected_kind here
	 * instead of Glb.
	 */
	public static boolean f_touch_belt_zomb(int x,int y){
		if(belt_zomb_seed_rect.size()>0){
			for (int i = 0; i < belt_zomb_seed_rect.size(); i++) {
				if(belt_zomb_seed_rect.get(i).contains(x, y)){
					zomb_seed_selected_kind=belt_zomb_seed_kind.get(i);
					Glb.mouse_x=x;
					Glb.mouse_y=y;
					
					belt_zomb_seed_kind.remove(i);
					belt_zomb_seed_rect.remove(i);
					return true;
				}
			}
			return false;
		}else{
			return false;
		}
	}
	
	/**
	 * The zombie sheet is split into 16 equal columns, and kind k takes column k. A sheet 800 wide
	 * gives kind 3 the range 150 to 200. The one shared Rect is overwritten on each call.
	 */
	static Rect f_rect_zomb_seed(int kind){
		bmp_w=bmp_zomb_seed.getWidth()/16.0f;
		bmp_h=bmp_zomb_seed.getHeight();
		r.left=(int) (bmp_w*kind);
		r.right=(int) (bmp_w*(kind+1));
		r.top=0;
		r.bottom=bmp_h;
		return r;
	}
	
	
	public static void f_set_zomb_seed_packet(int s1,int s2,int s3,int s4,int s5,int s6){
		zomb_seedpacket_kind[0]=s1;
		zomb_seedpacket_kind[1]=s2;
		zomb_seedpacket_kind[2]=s3;
		zomb_seedpacket_kind[3]=s4;
		zomb_seedpacket_kind[4]=s5;
		zomb_seedpacket_kind[5]=s6;
	}
	
	public static void f_draw_zomb_seed(Canvas cv,Paint pt){
		pt.setARGB(255, 0, 0, 0);
		cv.drawBitmap(Bmp.bk_seedbank, null, Glb.r_bk_info,pt);
		for (int i = 0; i < zomb_seed_packet_num; i++) {
			// Affordable packets are drawn at full alpha, and unaffordable ones are dimmed to
			// alpha 100.
			if(zomb_seedpacket_kind[i]!=-1){
				if(Glb.sun_num<Zomb.zomb_price[zomb_seedpacket_kind[i]]){
					pt.setARGB(100, 0, 0, 0);
				}
				else{
					pt.setARGB(255, 0, 0, 0);
				}
				cv.drawBitmap(Seed.bmp_zomb_seed,Seed.f_rect_zomb_seed(zomb_seedpacket_kind[i]),Glb.r_seedpacket[i],pt);
			}
			
		}		
	}
}
