/*
 * Runs a tile-swap match game on a 5×7 grid, with seed packets, sun, holes and zombies drawn over
 * it on a SurfaceView. Touch handling on the UI thread picks a cell, chooses a neighbour from the
 * drag direction, and on release keeps the swap only if Func.f_check_eliminate accepts it. A
 * render thread in DrawGame alternates a fall/eliminate step with a full frame draw, and counts
 * matches until the target is reached. Both threads share the activity's click/change fields and
 * the Glb grid, and take the SurfaceHolder lock before changing or drawing the grid.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

public class ShowPairMatch extends Activity{
	DrawGame dg;
	
	/**
	 * Ensures the End activity is launched only once when the game is over.
	 */
	boolean show_end = false;
	boolean draw_end = true;
	boolean draw_complete=true;
	
	/**
	 * Volatile because the UI thread writes these flags and the render thread reads them; looping
	 * ends the thread for good, while is_drawing only pauses it.
	 */
	volatile boolean looping = true;
	volatile boolean is_drawing = false;
	
	/**
	 * Length in ticks of one zombie wave; see f_generate_zomb.
	 */
	int zomb_biggroup_time = 500;	
	
	/**
	 * Cell and touch point of the current press; -1 in click_kind means no cell is picked.
	 */
	int click_row=-1;
	int click_column=-1;
	int click_x=0;
	int click_y=0;
	int click_kind=-1;
	int change_row;
	int change_column;
	
	/**
	 * Kind of the neighbour being swapped in; stays -1 until a drag has chosen a target, and while
	 * it is set the render thread skips the fall step.
	 */
	int change_kind=-1;
	/**
	 * Frames left before the next fall step; with plant_fall_delay_set at 1 the step runs on every
	 * second frame.
	 */
	int plant_fall_delay=0;
	int plant_fall_delay_set = 1;
	
	int mouse_x=0;
	int mouse_y=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Glb.cur_mode = 9;
		// Android requires the window feature to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dg = new DrawGame(this);
		setContentView(dg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			 WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		if(Glb.music_on){
			try{
				Glb.mplayer_bk.start();
			}catch (IllegalStateException e) {
				Log.i("tst","music on error");
			}
		}		
		
		// Start drawing only after the view and music are set up; the render thread sleeps until
		// this is true.
		is_drawing = true;
	}
	@Override
	protected void onPause() {
		if(Glb.mplayer_bk.isPlaying()){
			Glb.mplayer_bk.pause();
    	}
		// Pauses the render loop without ending it; onResume turns it back on.
		is_drawing = false;
		try{
			Glb.wakeLock.release();
		}catch (Exception e) {			
		}   				
		
		//保存收集的信息
		DataManageGardenShop.f_save_auto_collect();
		
		super.onPause();
	}
	@Override
	protected void onResume() {
		if(Glb.music_on){
			if(!Glb.mplayer_bk.isPlaying()){
				try{
					Glb.mplayer_bk.start();
				}catch (IllegalStateException e) {
					
				}
			}
		}
		//从暂停再次继续添加DrawGame
		if(!Glb.game_end && !Glb.game_success){
			// Drawing resumes only while the game is still running, so a won or lost game stays
			// frozen after returning.
			is_drawing = true;
		}
		try{
			Glb.wakeLock.acquire();
		}catch (Exception e) {			
		} 
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		is_drawing = false;
		// Ends the render loop for good, before its bitmaps are recycled below.
		looping = false;
		if(Glb.mplayer_bk.isPlaying()){
			Glb.mplayer_bk.pause();
    	}
		//回收图片的
		f_recycle_bmp();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The render loop pauses while the quit dialog is open; OK ends the loop and finishes,
			// Cancel or dismissing resumes it.
			is_drawing = false;
			new AlertDialog.Builder(this)
			.setTitle("")
			.setMessage(getResources().getString(R.string.msg_quit))  //退出？
			.setPositiveButton(getResources().getString(R.string.str_ok) ,
	              new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							looping=false;
							finish();
						}
					})
			.setNegativeButton(getResources().getString(R.string.str_cancel),
	              new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					is_drawing = true;
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					is_drawing = true;
				}
			})
			.show();
			return true;
		}
		
		{
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res;
		
		// Once a game is won, any touch returns RESULT_OK to the caller and closes the activity.
		if(Glb.game_success){
			Intent	intent =getIntent();
            setResult(Activity.RESULT_OK, intent);
			//关闭
			finish();
		}
		
		int x=(int) event.getX();
		int y=(int) event.getY();
		mouse_x = x;
		mouse_y = y;
		int i,j;
		
		if (event.getAction()==MotionEvent.ACTION_DOWN){
			if(!Glb.show_menu){
				// A free r_sun_move slot is marked by left == -1; the touched drop is copied there
				// and its own rect is marked gone the same way.
				for (i = 0; i < Glb.r_sun_drop.length; i++) {
					if (Glb.r_sun_drop[i].contains(x,y)) { // 点击阳光
						for (j = 0; j < Glb.r_sun_move.length; j++) {
							if (Glb.r_sun_move[j].left == -1) {
								Glb.r_sun_move[j] = new Rect(Glb.r_sun_drop[i]);
								Glb.r_sun_drop[i].left = -1;
								Glb.r_sun_drop[i].right = -1;
								//点击了阳光,response
								return true;
							}
						}
						// A sun was hit but every move slot is busy, so the touch is dropped.
						return false;
					}
				}
				//如果正在掉落中，不能执行后面操作，不然无法继续播放掉落动画,就算找到最后一个也不行，也可能还有连着的一列
				if(!is_drawing || Glb.pairmatch_plant_falling || Glb.pairmatch_plant_refilling){
					// While tiles are falling or refilling, no cell or packet can be used, so a
					// grid change can't interrupt the fall animation.
					return false;
				}
				// A tap only picks a cell that holds a plant; the first hit returns, so the packet
				// and lawn checks below are skipped.
				for(i=0;i<5;i++){
					for(j=0;j<7;j++){
						if(Glb.r_map_cell[i][j].contains(x, y)){
							if(Glb.plant_kind[i][j]!=-1){
								click_row = i;
								click_column = j;
								click_x = x;
								click_y = y;
								click_kind = Glb.plant_kind[i][j];
								return true;
							}
						}
					}
				}
				//选择植物
				for(i=0;i<3;i++){
					// Packets 0–2 can each be bought once, and only when sun covers their cost;
					// each known kind writes into its own slot (0, 2 or 4) of
					// pairmatch_plants_kind.
					if(Plants.seedpacket_kind[i]!=-1){
						if(Glb.r_seedpacket[i].contains(x, y)){
							if(!Glb.pairmatch_seed_selected[i]){
								if(Glb.sun_num>=Cst.pairmatch_plants_cost[i]){
									switch(Plants.seedpacket_kind[i]){
									case 2:
										Glb.pairmatch_plants_kind[0] = Plants.seedpacket_kind[i];
										Func.f_replace_plant(1, 2);
										Glb.sun_num-=Cst.pairmatch_plants_cost[i];
										break;
									case 5:
										Glb.pairmatch_plants_kind[2] = Plants.seedpacket_kind[i];
										Func.f_replace_plant(8, 5);
										Glb.sun_num-=Cst.pairmatch_plants_cost[i];
										break;
									case 16:
										Glb.pairmatch_plants_kind[4] = Plants.seedpacket_kind[i];
										Func.f_replace_plant(13, 16);
										Glb.sun_num-=Cst.pairmatch_plants_cost[i];
										break;
									}
									Glb.pairmatch_seed_selected[i]=true;
								}
							}							
						}
					}
				}
				// Packet 3 empties the whole grid and sets the refilling flag; in the render loop
				// this suppresses match counting until no more eliminations are found.
				if(Glb.sun_num>=Cst.pairmatch_plants_cost[3] && Glb.r_seedpacket[3].contains(x, y)){
					//什么都不做,等待方块下落
					for(i=0;i<Glb.r_map_cell.length;i++){
						for(j=0;j<Glb.r_map_cell[0].length;j++){
							Glb.plant_kind[i][j] = -1;
						}
					}
					Glb.sun_num-=Cst.pairmatch_plants_cost[3];
					Glb.pairmatch_plant_refilling = true;					
				}
				//修补洞次数
				if(Glb.sun_num>=Cst.pairmatch_plants_cost[4] && Glb.r_seedpacket[4].contains(x, y)){
					// Packet 4 charges only when Func.f_repair_hole reports success.
					if(Func.f_repair_hole()){
						Glb.sun_num-=Cst.pairmatch_plants_cost[4];
					}
				}
				
				//lawn
				Func.f_touch_down(x, y, false, false);
				
			}else{
				//点击了菜单
				if(Glb.r_menu_quit.contains(x, y)){
					// Same quit flow as the back key, but Cancel also closes the menu.
					is_drawing = false;
					new AlertDialog.Builder(this)
					.setTitle("")
					.setMessage(getResources().getString(R.string.msg_quit))  //退出？
					.setPositiveButton(getResources().getString(R.string.str_ok) ,
			              new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									looping=false;
									finish();
								}
							})
					.setNegativeButton(getResources().getString(R.string.str_cancel),
			              new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Glb.show_menu = false;
							is_drawing = true;
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							Glb.show_menu = false;
							is_drawing = true;
						}
					})
					.show();
					return true;
				}
				if(Glb.r_menu_restart.contains(x, y)){
					new AlertDialog.Builder(this)
					.setTitle("")
					.setMessage(getResources().getString(R.string.msg_restart))  //重新开始？
					.setPositiveButton(getResources().getString(R.string.str_ok) ,
			              new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Restart resets global, plant and pair-match state for the
									// current difficulty before drawing resumes.
									Glb.f_ini();
									Plants.f_ini();
									Func.f_pairmatch_ini(Glb.cur_difficulty);
									Glb.show_menu = false;
									is_drawing = true;
								}
							})
					.setNegativeButton(getResources().getString(R.string.str_cancel),
			              new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Glb.show_menu = false;
									is_drawing = true;
								}
							})
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									Glb.show_menu = false;
									is_drawing = true;
								}
							})
					.show();
					return true;
				}
				
				Func.f_touch_down(x, y, true, true);
				
			}
				
		} 
		else if (event.getAction() == MotionEvent.ACTION_MOVE){
			//touch move
			if(click_kind!=-1 && change_kind==-1){
				//判断方向
				if(Math.abs(x-click_x)>Glb.map_cell_w/6 || Math.abs(y-click_y)>Glb.map_cell_h/6){
					if(Math.abs(x-click_x)>=Math.abs(y-click_y)){
						change_row = click_row;
						if(x>click_x){
							change_column = click_column+1;
						}else{
							change_column = click_column-1;
						}
					}else{
						change_column = click_column;
						if(y>click_y){
							change_row = click_row+1;
						}else{
							change_row = click_row-1;
						}
					}
					
					// A target off the 5×7 grid chooses nothing, so a later move can still pick a
					// valid neighbour.
					if(change_row<0 || change_column<0 || change_row>=5 || change_column>=7 ){
						
					}else
					{
						// Held against the render thread so the fall step never sees the grid
						// half-changed.
						synchronized (dg.sh) {
							if((change_row==click_row && change_column==click_column) || Glb.plant_kind[change_row][change_column]==-1){
								return super.onTouchEvent(event);
							}
							change_kind = Glb.plant_kind[change_row][change_column];
							// Both cells are emptied while change_kind and click_kind hold their
							// plants; f_draw shows the pair through f_draw_changing instead.
							Glb.plant_kind[click_row][click_column] = -1;
							Glb.plant_kind[change_row][change_column] = -1;
						}
					}	
				}				
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			//touch up
			//检测能否消除，如果不能都要复原
			synchronized (dg.sh) {
				// Without a chosen target, release just clears the selection.
				if(click_kind!=-1 && change_kind!=-1){				
					Glb.plant_kind[click_row][click_column] = change_kind;
					Glb.plant_kind[change_row][change_column] = click_kind;
					// The swapped grid is tested; the boolean decides whether the swap stays.
					boolean check = Func.f_check_eliminate(Glb.plant_kind, false);
					Log.i("tst","check:"+check);
					// No match, so both original kinds go back into their cells.
					if(!check){
						//复原
						Glb.plant_kind[click_row][click_column] = click_kind;
						Glb.plant_kind[change_row][change_column] = change_kind;
					}
				}
			}
			// Every release clears the selection, so the next press starts fresh.
			click_row = -1;
			click_column=-1;
			click_kind=-1;
			change_kind=-1;
			change_row = -1;
			change_column=-1;
		}else if (event.getAction() == MotionEvent.ACTION_MOVE){
			Glb.mouse_x = x;
			Glb.mouse_y = y;
		}
		
		{
			res = super.onTouchEvent(event);
		}
		return res;
	}
	/**
	 * Owns the surface and the render thread; each loop pass runs an optional fall step and then
	 * draws one frame under the holder lock.
	 */
	private class DrawGame extends SurfaceView implements
	SurfaceHolder.Callback, Runnable {
		Thread m_thread = null;
		SurfaceHolder sh;
		Canvas cv;
		Paint pt;
		int margen_draw_flag = 0;
		int flag_left = 0;
		String txt_drraw_flag = "";
		float[] widths_flag = new float[10];
		float w_flag = 0;
		long num_flag = 0;
		int i_flag = 0;
		int i_cool_cal = 0;
		int i_add_sun_drop = 0;
		Rect r_flag_pos = new Rect();
		Rect r_zombhead = new Rect();

		public DrawGame(Context context) {
			super(context);
			Bmp.plant_select = ((BitmapDrawable)getResources().getDrawable(R.drawable.pvz_plant_select)).getBitmap();
			m_thread = new Thread(this);
			sh = getHolder();
			sh.addCallback(this);
			setFocusable(true);
			pt = new Paint();
		}
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// A Thread can start only once, and surfaceCreated runs again whenever the surface is
			// recreated, also after a won game has ended the thread.
			if (m_thread.getState() == Thread.State.NEW) {
				m_thread.start();
			}
		}
		@Override
		public void run() {			
			// Each pass first handles win, loss and pause, then the fall step, then the frame.
			while (looping) {
				// A win stops the thread; the activity is closed on the next touch, not here.
				if(Glb.game_success){
					looping = false;
					return;
				}
				// On loss the loop is ended, the End screen is opened and this activity finished,
				// once.
				if (Glb.game_end && !show_end) {	
					is_drawing = false;
					show_end = true;
					looping = false;
					Intent  i = new Intent(); 
					i.setClass(ShowPairMatch.this,  End.class);
					ShowPairMatch.this.startActivity(i);
					ShowPairMatch.this.finish();  
				}
				// While paused, poll once per second instead of spinning.
				if (is_drawing==false) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
					}
					continue;
				}	
				
				
				// cur_time advances once per drawn frame in f_draw, so this runs every 100 frames.
				if(Glb.cur_time%100==0)
					System.gc();
				
				if(Glb.delay_time>0){
					try {
						Thread.sleep(Glb.delay_time);
					} catch (InterruptedException e) {
						
					}
				}
				draw_end = false;
				
				// Counts frames down; the fall step below runs only when it reaches zero.
				if(plant_fall_delay>0){ 					
					plant_fall_delay--;
				}else{					
					synchronized (sh) {
						// Skipped during a drag because the two swapped cells are held empty.
						if(change_kind==-1){
							if(!Func.f_plant_fall(7)){
								// Checked only once Func.f_plant_fall(7) returns false.
								boolean r = Func.f_check_eliminate(Glb.plant_kind, true);
								if(r){
									// Matches made by a packet-3 refill are not counted and give
									// no sun.
									if(!Glb.pairmatch_plant_refilling){
										Glb.pairmatch_match_num++;
										if(Glb.pairmatch_match_num>=Glb.pairmatch_match_num_set){
											Glb.game_success = true;
											is_drawing = false;
										}									
										//增加
										Add.f_add_sun_drop();
									}
									// Any elimination keeps the falling flag set, which blocks
									// touches on the grid.
									Glb.pairmatch_plant_falling = true;
								}else{
									// No elimination left: refilling and falling both end, and
									// touches on the grid work again.
									Glb.pairmatch_plant_refilling = false;
									Glb.pairmatch_plant_falling = false;
								}
							}
							// Called on every fall step, whatever the elimination result.
							Func.f_add_plant_to_top(Glb.pairmatch_plants_kind,7); //默认消一排7个
						}	
					}
					// Restarts the countdown, e.g. set 1 gives one frame without a fall step after
					// each step.
					plant_fall_delay = plant_fall_delay_set;					
				}
				
				
				
				// The same lock as the touch handlers, so the grid and selection fields stay fixed
				// for the whole frame.
				synchronized (sh) {
					draw_complete=false;
					cv = sh.lockCanvas();
					if (cv == null) continue;	// no surface (not made yet, or gone): no frame
					f_load_bmp();
					if (Glb.show_menu) {
						Bmp.f_load_menu();
						Draw.f_draw_menu(cv);
					} else {
						Bmp.f_recycle_menu();
						try {
							f_draw();
							// On the winning frame the success sentence is drawn once; the next
							// pass sees game_success and exits.
							if (Glb.game_success) {
								Log.i("tst", "draw success");
								Bmp
										.f_load_sentence(1);
								Glb.sentence_remain_frame = 10;
								Draw.f_draw_sentence(cv);
							}
						} catch (Exception e) {
							Log.i("tst", "pair match draw error");
						}
					}
					sh.unlockCanvasAndPost(cv);
					draw_complete=true;
				}		
				
			}
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {		
		}
		/**
		 * Draws the frame from back to front, then advances game time, spawns zombies, ticks
		 * cooldowns and adjusts the frame rate, so these run only while frames are drawn.
		 */
		void f_draw(){
			int i,j;
			Draw.f_draw_back(cv,false,false,true,false); ///草
			
			//score
			pt.setARGB(255, 255, 211, 156);
			cv.drawRoundRect(Glb.r_score, Glb.r_score.height()/4.0F,
					Glb.r_score.height()/4.0F, pt);	
			Glb.pt.setARGB(255,0, 0, 0);
			Glb.pt.setTextSize(Glb.r_score.height()/2.0F);
			String pair_txt = Glb.res.getString(R.string.str_pair_num).toString();
			pair_txt+=Glb.pairmatch_match_num+"/"+Glb.pairmatch_match_num_set;
			cv.drawText(pair_txt, Glb.r_score.left+2.0F,
					Glb.r_score.bottom-Glb.r_score.height()/4.0F,
					Glb.pt);
			
			cv.drawBitmap(Bmp.bk_seedbank, null,
					Glb.r_bk_info, pt);
			//种子
			//阳光在Draw中画了
			for (i = 0; i < 3; i++) {
				// Packets 0–2 are dimmed once bought or when unaffordable; packets 3 and 4 can be
				// reused, so only cost dims them.
				if(Glb.pairmatch_seed_selected[i] || Glb.sun_num<Cst.pairmatch_plants_cost[i]){
					pt.setAlpha(100);
				}else{
					pt.setAlpha(255);
				}
				cv.drawBitmap(Bmp.pairmatch_seeds,Bmp.f_rect_pairmatch_seeds(i),
						Glb.r_seedpacket[i], pt);
			}			
			for (i = 3; i <=4; i++) {
				if(Glb.sun_num<Cst.pairmatch_plants_cost[i]){
					pt.setAlpha(100);
				}else{
					pt.setAlpha(255);
				}
				cv.drawBitmap(Bmp.pairmatch_seeds,Bmp.f_rect_pairmatch_seeds(i),
						Glb.r_seedpacket[i], pt);
			}	
			
			//植物
			Draw.f_draw_plant(cv);
			Plants.f_refresh();
			
			//坑
			pt.setAlpha(255);
			// Holes are drawn after the plants, so they cover them.
			for(i=0;i<Glb.r_map_cell.length;i++){
				for(j=0;j<Glb.r_map_cell[0].length;j++){
					if(Glb.map_hole[i][j]){
						cv.drawBitmap(Bmp.map_hole, null,
								Glb.r_map_cell[i][j], pt);
					}
				}
			}
			//子弹
			Draw.f_draw_bullet(cv);
			//僵尸
			Draw.f_draw_zomb(cv);
			
			//僵尸死亡效果
			Draw.f_draw_zomb_die(cv);
			
			
			//阳光
			Draw.f_draw_sun(cv);
			
			//选中图标
			if(click_kind!=-1 && change_kind==-1){
				// The selection frame shows only until a drag picks a target.
				cv.drawBitmap(Bmp.plant_select, null, Glb.r_map_cell[click_row][click_column], pt);
			}
			//选择植物变化动画
			if(change_kind!=-1){
				f_draw_changing(click_row,click_column,click_kind,change_row,change_column,change_kind,mouse_x,mouse_y);
			}
			Glb.cur_time++;
			
			//僵尸
			f_generate_zomb();
						
			// Counts down all six packet cooldowns by one frame, stopping at zero.
			i_cool_cal=0;
			while(i_cool_cal<6){
				if(Glb.seedpacket_cool_cur[i_cool_cal]>0)
					Glb.seedpacket_cool_cur[i_cool_cal]--;
				i_cool_cal++;
			}
			Func.f_adj_fps();
		}
		/**
		 * Draws the two swapping plants at positions set by the finger along the swap axis, each
		 * as a cell-sized rect around that point.
		 */
		void f_draw_changing(int source_row,int source_column,int source_kind,int dst_row,int dst_column,int dst_kind,int x,int y){
			Rect r_source,r_dst;
			int source_x,source_y,dst_x,dst_y; 
			int source_origin_x,source_origin_y,dst_origin_x,dst_origin_y;
			//确定坐标
			
			source_origin_x = Glb.r_map_cell[source_row][source_column].centerX();
			source_origin_y = Glb.r_map_cell[source_row][source_column].centerY();
			
			dst_origin_x = Glb.r_map_cell[dst_row][dst_column].centerX();
			dst_origin_y =  Glb.r_map_cell[dst_row][dst_column].centerY();
			
			source_x = source_origin_x;
			source_y = source_origin_y;
			dst_x = dst_origin_x;
			dst_y = dst_origin_y;
			
			// Between the two centres the source follows the finger and the target mirrors it,
			// e.g. centres y=100 and y=160 with finger y=120 gives source 120 and target 140; past
			// the target centre they are drawn fully swapped, and before the source centre they
			// stay home.
			if(source_row!=dst_row){
				//上下
				if(source_row<dst_row){
					//若点击的比下边框的小，要大于上边框的
					if(y>=source_origin_y){
						if(y>dst_origin_y){
							//互换
							source_y = dst_origin_y;
							dst_y = source_origin_y;
						}else{
							source_y = y;
							dst_y = dst_origin_y - (y-source_origin_y);
						}
					}					
				}else{
					// Upward swap: the same rule with the comparisons reversed.
					if(y<dst_origin_y){
						//互换
						source_y = dst_origin_y;
						dst_y = source_origin_y;
					}else if(y<=source_origin_y){
						//p1
						source_y = y;
						//p2
						dst_y = dst_origin_y - (y-source_origin_y);
					}
				}
			}else{
				//左右
				if(source_column<dst_column){
					//若点击的比有边框的小，要大于左边框的
					if(x>=source_origin_x){
						if(x>dst_origin_x){
							//互换
							source_x = dst_origin_x;
							dst_x = source_origin_x;
						}else{
							source_x = x;
							dst_x = dst_origin_x - (x-source_origin_x);
						}
					}					
				}else{
					// Leftward swap: the same mirrored rule on x.
					if(x<dst_origin_x){
						//互换
						source_x = dst_origin_x;
						dst_x = source_origin_x;
					}else if(x<=source_origin_x){
						//p1
						source_x = x;
						//p2
						dst_x = dst_origin_x - (x-source_origin_x);
					}
				}
			}
			
			//矩形
			r_source = new Rect(source_x-Glb.map_cell_w/2,source_y-Glb.map_cell_h/2,
					Glb.map_cell_w/2+source_x,Glb.map_cell_h/2+source_y);
			r_dst = new Rect(dst_x-Glb.map_cell_w/2,dst_y-Glb.map_cell_h/2,
					Glb.map_cell_w/2+dst_x,Glb.map_cell_h/2+dst_y);
			//绘制
			cv.drawBitmap(Bmp.plant[dst_kind], Bmp.f_rect_plant(dst_kind, 0), r_dst, pt);
			cv.drawBitmap(Bmp.plant[source_kind], Bmp.f_rect_plant(source_kind, 0), r_source, pt);
			cv.drawBitmap(Bmp.plant_select, null, r_source, pt);
		}
		/**
		 * After zomb_start_time, time is split into waves of zomb_biggroup_time ticks; each wave
		 * boundary resets the wave's count and raises the stage.
		 */
		void f_generate_zomb(){
			//僵尸
			if(Glb.cur_time>Glb.zomb_start_time){					
				if(((Glb.cur_time-Glb.zomb_start_time)%zomb_biggroup_time)==0){
					//折开的僵尸总数以及在新生成
					Glb.zomb_creat_num_cur = 0;
					Glb.cur_stage++;
					f_set_creat_zomb_data();
				}
				// Spreads zomb_creat_num_set zombies evenly over a wave, e.g. set 10 and wave
				// length 500: at tick 100 into the wave zombies are added while cur*500 < 1000, so
				// two exist by then.
				if(Glb.zomb_creat_num_cur*zomb_biggroup_time
						<Glb.zomb_creat_num_set*((Glb.cur_time-Glb.zomb_start_time)%zomb_biggroup_time)){
					Add.f_add_random_zomb();
					Glb.zomb_creat_num_cur++;
				}
			}
		}
		void f_set_creat_zomb_data(){
			// Each new wave asks for 1.2 times as many zombies, e.g. 10 becomes 12.
			Glb.zomb_creat_num_set *=1.2;
		}
	}
	/**
	 * Called every frame, but decodes only when a bitmap is null, so after f_recycle_bmp the next
	 * run loads them again.
	 */
	void f_load_bmp() {
		if(Bmp.pairmatch_seeds==null)
			Bmp.pairmatch_seeds=BitmapFactory.decodeResource(getResources(),
					R.drawable.pvz_pairmatch_seedpackets);
		if(Bmp.map_hole==null)
			Bmp.map_hole = BitmapFactory.decodeResource(getResources(),
					R.drawable.pvz_map_hole);
	}
	/**
	 * Recycles the bitmaps and sets them to null, so f_load_bmp reloads them on next use.
	 */
	void f_recycle_bmp(){
		if(Bmp.pairmatch_seeds!=null)
		{
			if(!Bmp.pairmatch_seeds.isRecycled())
				Bmp.pairmatch_seeds.recycle();
			Bmp.pairmatch_seeds = null;
		}
		if(Bmp.map_hole!=null)
		{
			if(!Bmp.map_hole.isRecycled())
				Bmp.map_hole.recycle();
			Bmp.map_hole=null;
		}
	}
}
