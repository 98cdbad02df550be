/*
 * Runs the survival game on a SurfaceView whose own thread draws each frame, advances the shared
 * clock Glb.cur_time and spawns zombies, while touch and dialog callbacks on the main thread
 * change the same Glb and Plants state. Two volatile flags link the threads: is_drawing pauses
 * rendering and touch handling, and looping ends the thread for good. The thread itself notices
 * Glb.game_end, records the score and opens LocalList. A tap collects a falling sun, plants from
 * the selected packet or passes to Func.f_touch_down, and a drag released over the lawn plants
 * Glb.seed_selected_kind.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

/**
 * Survival challenge (mode 5), built like ShowGame. GameIni.f_challenge_ini set the 3000 sun, the
 * zombie rates and the count, and SelectPlant chose the seeds before starting this screen. No sun
 * falls and no round ends: a wave of the same size comes every zomb_biggroup_time frames until a
 * zombie reaches the house, then the score goes into rank table 6.
 */
public class Show_challenge_mode extends Activity {
	DrawGame dg ;
	/**
	 * Set when the end is handled, so the end branch runs at most once.
	 */
	boolean show_end = false ;	
	/**
	 * Volatile because the render thread reads it and the main thread clears it from dialogs and
	 * onDestroy.
	 */
	volatile boolean looping = true  ;
	/**
	 * Also gates onTouchEvent, so no tap reaches the game while it is false.
	 */
	volatile boolean is_drawing = false ;		
	
	/**
	 * Also the period of the flag meter drawn in f_draw.
	 */
	int zomb_biggroup_time = 900 ;		//大波僵尸 出现的间隔
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dg = new DrawGame(this)  ;	
		setContentView(dg);
		getWindow().setFlags( //全屏显示
         		WindowManager.LayoutParams.FLAG_FULLSCREEN, 
         		WindowManager.LayoutParams.FLAG_FULLSCREEN );
    }
    
    @Override    
	protected void onPause() {
		if (Glb.mplayer_bk.isPlaying()){
			Glb.mplayer_bk.pause() ;
		}
		is_drawing = false ; 
		try {
			// Any exception from release, such as a lock not held, is swallowed.
			Glb.wakeLock.release() ;
		} catch (Exception e){
			
		}		
		DataManageGardenShop.f_save_auto_collect() ;
		super.onPause() ;		
	}
    
    @Override    
	protected void onResume() {
		if (Glb.music_on){//如果开启了背景音乐															
			if (!Glb.mplayer_bk.isPlaying()){
				try{
					Glb.mplayer_bk.start() ;
				}catch (IllegalStateException e){					
				}				
			}				
		}
		// A finished game stays paused when the screen comes back, so the loop does not draw past
		// the end.
		if (!Glb.game_end && !Glb.game_success){//如果游戏没有结束成功或失败
			is_drawing = true ; 
		} 
		try {//获取唤醒锁
			Glb.wakeLock.acquire() ;		
		} catch (Exception e){
			
		}
		super.onResume() ; 
	}
    
    @Override
    protected void onDestroy() {
		// Mode 5 keeps no saved game, so nothing is written here.
		is_drawing = false ;
		// The render loop leaves at its next check of looping.
		looping = false ; 	
		if (Glb.mplayer_bk.isPlaying()){
			Glb.mplayer_bk.pause() ;
		}
		Bmp.f_recycle_bmp() ;
		super.onDestroy() ; 
	}
    
    /**
     * Pauses the game and asks msg_quit: OK finishes, Cancel goes on (and closes the menu).
     */
    void f_ask_quit(){
		// The render thread sleeps a second per pass until a button or cancel sets this again.
		is_drawing = false ;	 	
		new AlertDialog.Builder(Show_challenge_mode.this)
		.setTitle("")
		.setMessage(getResources().getString(R.string.msg_quit))
		.setPositiveButton(getResources().getString(R.string.str_ok), 
				new DialogInterface.OnClickListener() {				
			public void onClick(DialogInterface dialog, int which) {
				looping = false ;
				finish() ; 							
			}
		})
		.setNegativeButton(getResources().getString(R.string.str_cancel), 
				new DialogInterface.OnClickListener() {				
			public void onClick(DialogInterface dialog, int which) {
				Glb.show_menu = false ;
				is_drawing = true ;					
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			// Back or a touch outside the dialog acts like Cancel.
			public void onCancel(DialogInterface dialog) {
				Glb.show_menu = false ;
				is_drawing = true ;
			}
		})
		.show() ;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through the quit dialog and never leaves directly.
		if (keyCode == KeyEvent.KEYCODE_BACK){//如果点击了返回键
			f_ask_quit() ;
			return true ;
		}
		return super.onKeyDown(keyCode, event) ;
    }
    
    @Override    
    public boolean onTouchEvent(MotionEvent event) {
		if (!is_drawing){
			return super.onTouchEvent(event);
		}
 		int x = (int) event.getX();
	    int y = (int) event.getY();
	    if (event.getAction() == MotionEvent.ACTION_DOWN){//如果是触笔按下
			if (Glb.show_menu == false){//如果菜单未显示，则某些点击事件被禁用    		
	    		// A tapped sun moves into the first free r_sun_move slot (left == -1 marks free),
	    		// and its drop slot is freed the same way; with no free slot the tap returns false
	    		// and the sun stays.
	    		for (int i = 0 ; i < Glb.r_sun_drop.length ; i++ ){//阳光区域
		    		if (Glb.r_sun_drop[i].contains(x, y)){
		    			for (int j = 0 ; j < Glb.r_sun_move.length ; j++ ){
		    				if (Glb.r_sun_move[j].left == -1){
		    					Glb.r_sun_move[j] = new Rect(Glb.r_sun_drop[i]) ;
		    					Glb.r_sun_drop[i].left = -1 ; 
		    					Glb.r_sun_drop[i].right = -1 ;
		    					return true ; 
		    				}			    		
		    			}
		    			return false ;  
		    		}
		    	}    	
	    		// Tap planting as in ShowGame. The challenge seeds hold no tomb or grass kind
	    		// (14, 21) and mode 5 has no tombs, so those cases are left out.
	    		if (Plants.seed_selected_index != -1 && Glb.r_map.contains(x, y)){//如果点击了种植区域
					// Clamping keeps the index inside the 5x9 plant_kind grid even if r_map is
					// wider or taller than 9x5 cells; with map_cell_w 80, a tap 170 px right of
					// r_map.left gives column 2.
					int column = (x - Glb.r_map.left) / Glb.map_cell_w , row = (y - Glb.r_map.top) / Glb.map_cell_h ;
					if (column < 0)column = 0 ;
					if (row < 0)row = 0 ;
					if (column > 8)column = 8 ;
					if (row > 4)row = 4 ;
					int index_select = Plants.seed_selected_index ;
					// The tap path marks the shovel as packet index 10; the drag path uses kind
					// 1000.
					if (index_select == 10){//如果选的铲子，则铲除地图上的植物
						Plants.f_remove_plant(row, column) ;						
						Plants.seed_selected_index = -1 ;
						return true ;
					}
					int kind_select = Plants.seedpacket_kind[index_select] ;
					int kind_exist = Glb.plant_kind[row][column] ;
					// Planting needs enough sun for the price and the packet's cooldown at 0.
					boolean money_and_cool = Glb.sun_num >= Plants.price[kind_select] 
					                           && Glb.seedpacket_cool_cur[index_select] == 0 ; 
					if (kind_select == 4 || kind_select == 16){//睡莲放在2上，窝瓜放在南瓜(13)上
			    		if (kind_exist == (kind_select == 4 ? 2 : 13) && money_and_cool){
			    			f_plant(row, column, kind_select) ;
			    			return true ; 
			    		}
		    		}else if (Glb.shadow_mode){//如果是阴影模式，选择普通植物，直接摆放
						if (kind_exist == -1){//如果是空格，需要不放在冰上
							if (!Glb.ice[row][column]){
								Add.f_add_plant(row, column, kind_select + 100) ;									
								return true ;
							}
						}else if (kind_exist >= 100){//如果是阴影，需要点击的是阴影上阳光足够
							if (kind_select != kind_exist - 100){
								Add.f_add_plant(row, column, kind_select + 100) ;									
								return true ;
							}else if (money_and_cool){
								f_plant(row, column, kind_select) ;
				    			return true ; 	
							}
						}
					}
				}	
				// Reached whenever no planting branch returned, such as too little sun or a wrong
				// cell.
				Func.f_touch_down(x, y, true, true) ;	//如果种植失败，交给通用的点击处理
			}else if (Glb.r_menu_quit.contains(x, y)){//如果点击了“退出游戏”
	    		f_ask_quit() ;
	    		return true ;
	    	}else if (Glb.r_menu_restart.contains(x, y)){//如果点击了“重新开始”		    		
	    		is_drawing = false ;	 	
				new AlertDialog.Builder(Show_challenge_mode.this)
				.setTitle("")
				.setMessage(getResources().getString(R.string.msg_restart))
				.setNegativeButton(getResources().getString(R.string.str_cancel), 
						new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {
						Glb.show_menu = false ;
						is_drawing = true ;
					}
				})
				.setPositiveButton(getResources().getString(R.string.str_ok), 
						new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {
						// The challenge is set up again and its seeds chosen anew. SelectPlant
						// starts a new challenge screen itself, so this one ends here.
						looping = false ;
						// Glb is reset before SelectPlant starts, so the new screen begins from
						// the challenge setup.
						GameIni.f_challenge_ini() ;
						Intent i = new Intent();
						i.setClass(Show_challenge_mode.this, SelectPlant.class) ;
						startActivity(i) ; 
						finish() ;
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						Glb.show_menu = false ;
						is_drawing = true ;
					}
				})
				.show() ;
				return true ;
	    	}else{
	    		Func.f_touch_down(x, y, true, true) ;
			}					
	    }else if(event.getAction() == MotionEvent.ACTION_UP){	//如果是触笔放开事件    	
	    	// seed_selected_kind holds the dragged plant kind, or 1000 for the shovel.
	    	if (Glb.seed_selected_kind != -1 && Glb.r_map.contains(x, y)){//如果拖动种子到种植区域
    			int column = (x - Glb.r_map.left) / Glb.map_cell_w , row = (y - Glb.r_map.top) / Glb.map_cell_h ;
    			if (column < 0)column = 0 ;
    			if (row < 0)row = 0 ;
    			if (column > 8)column = 8 ;
    			if (row > 4)row = 4 ;
    			int kind_exist = Glb.plant_kind[row][column] ; //现在地图上存在的植物
    			if (Glb.seed_selected_kind == 1000){//如果选的铲子，则铲除地图上的植物
    				Plants.f_remove_plant(row, column) ;  		    				
    			}else if (Glb.seed_selected_kind == 4 || Glb.seed_selected_kind == 16){
		    		if (kind_exist == (Glb.seed_selected_kind == 4 ? 2 : 13)){
		    			f_plant(row, column, Glb.seed_selected_kind) ;
		    		}			    			
	    		}else if (kind_exist == -1 && !Glb.ice[row][column]){//普通植物，不放在冰上
    				f_plant(row, column, Glb.seed_selected_kind) ;
	    		}       				
    			// f_plant reads Plants.seed_selected_index for the cooldown, so it is cleared only
    			// after planting.
    			Plants.seed_selected_index = -1 ;	    			
	    	}
	    	// Cleared on every release, even off the lawn, which ends the drag.
	    	Glb.seed_selected_kind = -1 ;
	    }else if(event.getAction() == MotionEvent.ACTION_MOVE){	//如果是触笔移动事件
	    	Glb.mouse_x = x ;
	    	Glb.mouse_y = y ;
	    }    
		return super.onTouchEvent(event);
    }
    
    /**
     * Plants the kind of the selected packet, pays its price and starts the packet's cooldown.
     */
    void f_plant(int row, int column, int kind){
		// Callers must still have Plants.seed_selected_index set, since the cooldown is indexed by
		// it.
		Add.f_add_plant(row, column, kind) ;
		Glb.sun_num -= Plants.price[kind] ;
		Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[kind] ;
    }
        
    //==========================================================================================================
    private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable{
    	Context m_context = null ;
    	SurfaceHolder sh ;
    	Paint pt ;
    	Canvas cv ;
    	Thread m_thread = null ;
    	int i_cool_cal = 0 ;
    	public DrawGame(Context context) {
			super(context);
			m_context = context ;
			// A Thread starts only once: surfaceCreated starts it if not alive, and a thread that
			// has ended is not started again.
			m_thread = new Thread(this) ;
			sh = getHolder() ;
			sh.addCallback(this) ;
			setFocusable(true) ;
			pt = new Paint() ;
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		public void surfaceCreated(SurfaceHolder holder) {
	       	if (!m_thread.isAlive()){
	       		m_thread.start() ;
	       	}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {

		}
		
		public void run() {
			while (looping){
				// looping is cleared here, so this is the loop's last pass; with is_drawing false
				// it only sleeps a second before leaving.
				if(Glb.game_end && !show_end){//如果游戏结束
					is_drawing = false ; 
					show_end = true ;
					looping = false ; 
					Func.f_add_local_list();	//mode 5 -> rank table 6
					Intent i = new Intent();
					i.setClass(m_context, LocalList.class) ;
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
					startActivity(i) ; 
					finish() ; 
				}							
				// While paused, the thread checks the flags about once a second instead of
				// rendering.
				if (!is_drawing){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {						
					}
				}else{					
					// Every 100th frame of the clock triggers a collection.
					if (Glb.cur_time % 100 == 0){//如果当前计数能被100整除，垃圾回收
						System.gc() ;
					}					
	        		if (Glb.delay_time > 0){
	        			try {
							Thread.sleep(Glb.delay_time);
						} catch (InterruptedException e) {							
						}
	        		}
		            // Drawing holds the holder's monitor, so code that also locks on sh, such as
		            // Host.inFrame, sees the state between frames only.
		            synchronized (sh) {
		            	cv = sh.lockCanvas() ;                	           		                		                		          		
		            	// continue skips the unlock, which is right since no canvas was locked.
		            	if (cv == null) continue ;	// no surface (not made yet, or gone): no frame
		            	// Menu bitmaps are loaded only while the menu shows and recycled
		            	// otherwise; after a menu draw error they are loaded again.
		            	if (Glb.show_menu){//如果显示菜单	            		
		            		Bmp.f_load_menu() ;
		            		try {
		            			Draw.f_draw_menu(cv) ;
		        			} catch (Exception e) {
		        				Log.i("tst","challenge draw menu error") ;
		        				Bmp.f_load_menu() ;
		        			}
		            	}else {
		            		Bmp.f_recycle_menu() ; 
		            		try {
		            			f_draw() ;
		        			} catch (Exception e) {
		        				Log.i("tst","challenge draw error") ;
		        			}
		            	}
		            	// Reached after each locked canvas, since drawing errors are caught above.
		            	sh.unlockCanvasAndPost(cv) ;             	
		            }
	            }    		 		
			}
		}
		
		/**
		 * Plants are drawn and refreshed before bullets and zombies, and sun is drawn last so it
		 * lies on top; only then does the clock tick, zombies spawn and cooldowns count down.
		 */
		void f_draw() {
        	Draw.f_draw_back(cv, true, true, true, true) ; 
        	Draw.f_draw_plant(cv) ; 
        	Plants.f_refresh() ; 
        	Draw.f_draw_ladder(cv,pt) ; 
        	SpecialFunction.f_draw_zomb_climb_ladder(cv,pt) ; 
			Draw.f_draw_bullet(cv) ;
    		Draw.f_draw_zomb(cv) ; 
    		Draw.f_draw_zomb_die(cv) ; 				
    		SpecialFunction.f_draw_blast(cv,pt) ;
    		SpecialFunction.f_draw_squash_smash(cv,pt) ;
			if (Glb.cur_time > Glb.zomb_start_time){//如果僵尸进攻已经开始
				// The meter shows how far the current wave has gone.
				Draw.f_draw_flag(cv, pt, (float)((Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time) / zomb_biggroup_time) ;				
    		}
    		Draw.f_draw_shadow(cv) ; 
    		Draw.f_draw_sun(cv) ; 
    		// The clock advances only in drawn game frames, so game time stops while paused or
    		// while the menu shows.
    		Glb.cur_time++ ;
    		f_generate_zomb() ;    		
    		// Each of the six packets loses one frame of cooldown per frame.
    		for (i_cool_cal = 0 ; i_cool_cal < 6 ; i_cool_cal++){//点击某个卡片，冷却倒计时
    			if (Glb.seedpacket_cool_cur[i_cool_cal] > 0){
    				Glb.seedpacket_cool_cur[i_cool_cal]-- ; 
    			}	    			
    		}
    		Func.f_adj_fps() ; 
        }
		
		void f_generate_zomb(){
			if (Glb.cur_time > Glb.zomb_start_time){
				// Each wave spreads zomb_creat_num_set zombies (set by f_challenge_ini) evenly
				// over zomb_biggroup_time frames, as in ShowGame, with the rates unchanged.
				if ((Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time == 0){//新一大波僵尸
					Glb.zomb_creat_num_cur = 0 ; 						
    			}
    			// With zomb_creat_num_set 10, a zombie is added at wave offset 1 (0 < 10), the
    			// next at offset 91 (900 < 910), and so on every 90 frames; none is added at
    			// offset 0, and at most one per frame.
    			if (Glb.zomb_creat_num_cur * zomb_biggroup_time < Glb.zomb_creat_num_set * 
    					((Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time)){
    				Add.f_add_random_zomb() ;  				
    				Glb.zomb_creat_num_cur++ ; 
    			}
			}
		}
    }

}
