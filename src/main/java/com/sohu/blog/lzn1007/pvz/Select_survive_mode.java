/*
 * Survival-mode menu with six tiles and a back button, built on the same pattern as the other
 * menus. The first ACTION_DOWN in a tile sets selected_mode, shades that tile and initialises
 * shared game state for the chosen mode. Day and night then go through f_start_game to ShowGame,
 * and the pool variants start their own activities and finish this one. The challenge tile instead
 * opens SelectPlant and leaves this menu running; on return, onResume clears selected_mode so taps
 * work again.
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

public class Select_survive_mode extends Activity {

	show_screen sh;
	Rect r_day;
	Rect r_night;
	Rect r_pool;
	Rect r_pool_5;
	Rect r_challenge;
	Rect r_pool_invincible;
	Rect r_back;
	/**
	 * -1 while idle, otherwise the code of the chosen tile, which onDraw matches in its switch.
	 */
	int selected_mode=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		r_day=new Rect(Glb.win_w*30/720,Glb.win_h*90/480,
				Glb.win_w*130/720,Glb.win_h*190/480);
		r_night=new Rect(Glb.win_w*150/720,Glb.win_h*90/480,
				Glb.win_w*250/720,Glb.win_h*190/480);
		r_pool=new Rect(Glb.win_w*270/720,Glb.win_h*90/480,
				Glb.win_w*370/720,Glb.win_h*190/480);
		r_pool_5=new Rect(Glb.win_w*390/720,Glb.win_h*90/480,
				Glb.win_w*490/720,Glb.win_h*190/480);
		// The second-row tiles end at 306/480, slightly shorter than the 310 used in the mini-game
		// menu.
		r_challenge=new Rect(Glb.win_w*30/720,Glb.win_h*210/480,
				Glb.win_w*130/720,Glb.win_h*306/480);
		r_pool_invincible=new Rect(Glb.win_w*150/720,Glb.win_h*210/480,
				Glb.win_w*250/720,Glb.win_h*306/480);
	}
	
	protected void onResume(){
		selected_mode=-1;
		super.onResume();
	}
	
	protected void onDestroy(){
		Bmp.f_recycle_survive_mode();
		super.onDestroy();
	}
	
	public boolean onTouchEvent(MotionEvent event){
		// Only presses are handled, and a tile already chosen blocks later presses.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(selected_mode!=-1)
				return true;
			int x=(int)event.getX();
			int y=(int)event.getY();
			if(r_back.contains(x, y)){
				this.finish();
			}else if(r_day.contains( x, y )){
				// Day and night share the same setup and both use ShowGame. Only cur_mode and the
				// zombie count table tell them apart.
				Glb.f_ini();
		  		// Written after Glb.f_ini, so ShowGame starts with the first entry of the day
		  		// table whatever f_ini leaves there.
		  		Glb.zomb_creat_num_set=Cst.survive_zomb_num[0];
		  		Plants.f_ini();
		  		Glb.cur_mode=1;
		  		selected_mode=1;
		  		sh.postInvalidate();
		  		f_start_game();
			}else if(r_night.contains( x, y )){
				Glb.f_ini();
		  		// Night uses the first entry of its own zombie count table.
		  		Glb.zomb_creat_num_set=Cst.survive_night_zomb_num[0];
		  		Plants.f_ini();
		  		Glb.cur_mode=2;
		  		selected_mode=2;
		  		sh.postInvalidate();
		  		f_start_game();
			}else if(r_challenge.contains( x, y )){
				selected_mode=5;
				// The challenge branch sets no cur_mode here and does not call finish, so this
				// menu stays open beneath SelectPlant.
				GameIni.f_challenge_ini();
				sh.postInvalidate();
				Intent i_show=new Intent();
				i_show.setClass(this, SelectPlant.class);
				startActivity(i_show);
			}else if(r_pool.contains( x, y )){
				GameIni.f_pool_1_ini();
				Glb.cur_mode=3;
				selected_mode=3;
				sh.postInvalidate();
				Intent i_show=new Intent();
				i_show.setClass(this,  ShowModePool.class);
				startActivity(i_show);
				finish();
			}else if(r_pool_5.contains( x, y )){
				GameIni.f_pool_5_ini();
				Glb.cur_mode=4;
				selected_mode=4;
				sh.postInvalidate();
				Intent i_show=new Intent();
				i_show.setClass(this,  ShowModeFullWater.class);
				startActivity(i_show);
				finish();
			}else if(r_pool_invincible.contains( x, y )){
				GameIni.f_pool_invincible();
				Glb.cur_mode=14;
				selected_mode=14;
				sh.postInvalidate();
				Intent i_show=new Intent();
				i_show.setClass(this,  ShowPoolInvincible.class);
				startActivity(i_show);
				finish();
			}
		}
		return super.onTouchEvent(event);
	}
	
	void f_start_game(){
		// Shared by the day and night tiles, which both run in ShowGame after their setup.
		Intent i_show=new Intent();
		i_show.setClass(this, ShowGame.class);
		startActivity(i_show);
		finish();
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
			Bmp.f_load_survive_mode();
			// Background at full opacity, then the chosen tile is dimmed with a black overlay at
			// alpha 100.
			canvas.drawBitmap(Bmp.bk_select_survive_mode, null, r_win, pt);
			pt.setARGB(100,0,0,0);
			switch(selected_mode){
			case 1:canvas.drawRect(r_day, pt);break;
			case 2:canvas.drawRect(r_night, pt);break;
			case 3:canvas.drawRect(r_pool, pt);break;
			case 4:canvas.drawRect(r_pool_5, pt);break;
			case 5:canvas.drawRect(r_challenge, pt);break;
			case 14:canvas.drawRect(r_pool_invincible, pt);break;
			}
			super.onDraw(canvas);
		}
	}

}
