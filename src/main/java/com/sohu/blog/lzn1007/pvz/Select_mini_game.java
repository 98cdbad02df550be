/*
 * Menu of eight mini-games laid out as two rows of tiles scaled from a 720x480 design, plus a back
 * button. On the first ACTION_DOWN inside a tile, the menu records the tile in selected_mode and
 * asks for a redraw that shades it. It then prepares shared Glb or GameIni state for that game,
 * starts the game's activity and finishes itself. While selected_mode is set, further taps are
 * ignored until onResume clears it. Menu bitmaps are loaded by Bmp.f_load_mini_game during drawing
 * and released by Bmp.f_recycle_mini_game in onDestroy.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class Select_mini_game extends Activity {
	
	Rect r_pot;
	Rect r_beat;
	Rect r_slotmachine;
	Rect r_pairmatch;
	Rect r_lianliankan;
	Rect r_portal;
	Rect r_slotmachine_portal;
	Rect r_i_zomb;
	Rect r_back;
	
	/**
	 * Holds -1 while idle and the chosen tile's code afterward; the code both blocks taps and
	 * picks the tile to shade in onDraw. Codes 9 to 13 are bare numbers in onTouchEvent and must
	 * match the switch in onDraw.
	 */
	int selected_mode=-1;
	final int mode_pot=1;
	final int mode_beat=2;
	final int mode_slotmachine=3;
	
	show_screen sh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView, which is the point by which
		// window features must be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		sh=new show_screen(this);
		RelativeLayout rl=new RelativeLayout(this);
		rl.addView(sh);
		setContentView(Ad.f_get_layout(this,rl));
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		f_set_rect();
	}

	void f_set_rect(){
		r_back=new Rect(Glb.win_w*430/480,0,Glb.win_w,Glb.win_h*50/320);
		// Top-row tiles are 100x100 units, 20 apart, starting at x=30 and y=90; on a 1440x960
		// screen r_pot is (60,180)-(260,380).
		r_pot=new Rect(Glb.win_w*30/720,Glb.win_h*90/480,
				Glb.win_w*130/720,Glb.win_h*190/480);
		r_beat=new Rect(Glb.win_w*150/720,Glb.win_h*90/480,
				Glb.win_w*250/720,Glb.win_h*190/480);
		r_slotmachine=new Rect(Glb.win_w*270/720,Glb.win_h*90/480,
				Glb.win_w*370/720,Glb.win_h*190/480);
		r_pairmatch=new Rect(Glb.win_w*390/720,Glb.win_h*90/480,
				Glb.win_w*490/720,Glb.win_h*190/480);
		r_lianliankan=new Rect(Glb.win_w*510/720,Glb.win_h*90/480,
				Glb.win_w*610/720,Glb.win_h*190/480);
		r_portal=new Rect(Glb.win_w*30/720,Glb.win_h*210/480,
				Glb.win_w*130/720,Glb.win_h*310/480);
		r_slotmachine_portal=new Rect(Glb.win_w*150/720,Glb.win_h*210/480,
				Glb.win_w*250/720,Glb.win_h*310/480);
		r_i_zomb=new Rect(Glb.win_w*270/720,Glb.win_h*210/480,
				Glb.win_w*370/720,Glb.win_h*310/480);
	}
	
	protected void onResume(){
		selected_mode=-1;
		super.onResume();
	}
	
	protected void onDestroy(){
		Bmp.f_recycle_mini_game();
		super.onDestroy();
	}
	
	public boolean onTouchEvent(MotionEvent event){
		// Only presses count, so moves and releases after a choice do not re-trigger it.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(selected_mode!=-1)
				return true;
			int x=(int)event.getX();
			int y=(int)event.getY();
			if(r_back.contains(x, y)){
				this.finish();
			}else if(r_pot.contains( x, y )){
				selected_mode=mode_pot;
				sh.postInvalidate();
				Intent i_show=new Intent();
				i_show.setClass(this,  Mode_pot.class);
				startActivity(i_show);
				finish();
			}else if(r_beat.contains( x, y )){
				// Every tomb cell on the Map grid is cleared to -1 before the beat mode starts.
				for(int i=0;i<Map.row_num;i++){
					for(int j=0;j<Map.column_num;j++){
						Glb.tomb_kind[i][j]=-1;
					}
				}
				selected_mode=mode_beat;
				sh.postInvalidate();
				Glb.cur_mode=15;
				Intent i_show=new Intent();
				i_show.setClass(this,  Show_mode_beat.class);
				startActivity(i_show);
				finish();
			}else if(r_slotmachine.contains(x, y)){
				selected_mode=mode_slotmachine;
				sh.postInvalidate();
				Glb.cur_mode=6;
				GameIni.f_slotmachine_ini();
				Intent i_show=new Intent();
				i_show.setClass(this,  Show_mode_slotmachine.class);
				startActivity(i_show);
				finish();
			}else if(r_pairmatch.contains(x, y)){
				// Pair match and lianliankan both open SelectDifficulty; only Glb.cur_mode (9
				// versus 10) tells them apart there.
				selected_mode=9;
				Glb.cur_mode=9;
				sh.postInvalidate();
				Intent i_show=new Intent();
				i_show.setClass(this, SelectDifficulty.class);
				startActivity(i_show);
				finish();
			}else if(r_lianliankan.contains(x, y)){
				selected_mode=10;
				Glb.cur_mode=10;
				sh.postInvalidate();
				Intent i_show=new Intent();
				i_show.setClass(this, SelectDifficulty.class);
				startActivity(i_show);
				finish();
			}else if(r_portal.contains(x, y)){
				selected_mode=11;
				sh.postInvalidate();
				// Portal state is prepared before the activity starts, so ShowPortal begins with
				// it in place.
				GameIni.f_portal_ini();
				Intent i_show=new Intent();
				i_show.setClass(this, ShowPortal.class);
				startActivity(i_show);
				finish();
			}else if(r_slotmachine_portal.contains(x, y)){
				selected_mode=12;
				sh.postInvalidate();
				GameIni.f_slotmachine_portal_ini();
				Intent i_show=new Intent();
				i_show.setClass(this, ShowSlotMachinePortal.class);
				startActivity(i_show);
				finish();
			}else if(r_i_zomb.contains(x, y)){
				selected_mode=13;
				sh.postInvalidate();
				Intent i_show=new Intent();
				i_show.setClass(this,SelectIZomb.class);
				startActivity(i_show);
				finish();
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Sets up pair-match globals: six plant kinds for matching, three seed packet kinds, cleared
	 * seed selections, zombie rates, a creation count of 5, 100 sun, zero matches and no success.
	 */
	void f_pairmatch_ini(){
		Glb.pairmatch_plants_kind[0]=1;
		Glb.pairmatch_plants_kind[1]=3;
		Glb.pairmatch_plants_kind[2]=8;
		Glb.pairmatch_plants_kind[3]=9;
		Glb.pairmatch_plants_kind[4]=13;
		Glb.pairmatch_plants_kind[5]=17;
		Func.f_pairmatch_ini_plants();
		Plants.seedpacket_kind[0]=2;
		Plants.seedpacket_kind[1]=5;
		Plants.seedpacket_kind[2]=16;
		for(int i=0;i<Glb.pairmatch_seed_selected.length;i++){
			Glb.pairmatch_seed_selected[i]=false;
		}
		Zomb.f_set_zomb_rate(5,4,1,0,0,0,0,2,0,0,0,0,0,0,0,0);
		Glb.zomb_creat_num_set=5f;
		Glb.sun_num=100;
		Glb.pairmatch_match_num=0;
		Glb.game_success=false;
	}

	private class show_screen extends View implements Runnable{
		
		Rect r_win=new Rect(0,0,Glb.win_w,Glb.win_h);
		public  show_screen(Context context) {
			super(context);
			
		}
		
		public void run(){
			
		}
		
		protected void onDraw(Canvas canvas) {
			Paint pt=new Paint();
			pt.setARGB(255,0,0,0);
			Bmp.f_load_mini_game();
			canvas.drawBitmap(Bmp.bk_select_mini_game, null, r_win, pt);
			// A black overlay at alpha 100 over the chosen tile gives feedback before the activity
			// finishes.
			pt.setARGB(100,0,0,0);
			switch(selected_mode){
			case mode_pot:canvas.drawRect(r_pot, pt);break;
			case mode_beat:canvas.drawRect(r_beat, pt);break;
			case mode_slotmachine:canvas.drawRect(r_slotmachine, pt);break;
			case 9:canvas.drawRect(r_pairmatch, pt);break;
			case 10:canvas.drawRect(r_lianliankan, pt);break;
			case 11:canvas.drawRect(r_portal, pt);break;
			case 12:canvas.drawRect(r_slotmachine_portal, pt);break;
			case 13:canvas.drawRect(r_i_zomb, pt);break;
			}
			super.onDraw(canvas);
		}
	}
}
