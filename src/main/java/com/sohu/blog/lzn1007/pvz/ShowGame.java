/*
 * Runs one survival game session, in day mode (Glb.cur_mode 1) or night mode (mode 2), as a
 * full-screen activity whose content is the inner SurfaceView. On create it either resumes a save
 * or opens SelectPlant, and every RESULT_OK from that screen starts play. A render thread loops
 * while `looping` is true and draws a frame only while `is_drawing` is true. The UI thread clears
 * and sets that flag around lifecycle events and confirmation dialogs, so both threads share it
 * along with the static game state. Touches collect sun and place plants. The render thread
 * advances time, spawns three timed waves per round, opens the picker between rounds and shows the
 * score list when the game ends.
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

public class ShowGame extends Activity {
	DrawGame dg ;
	/**
	 * Set once the end-of-game branch in run has fired, so the score list is opened a single time.
	 */
	boolean show_end = false ;	
	boolean draw_end = true  ;
	/**
	 * Written by the UI thread and dialog callbacks, read by the render thread. When it becomes
	 * false, the while loop in run exits after its current pass.
	 */
	volatile boolean looping = true  ;
	/**
	 * Gate for the render loop and for touch handling. While false, no frame is drawn, game time
	 * stands still and touches go to the default handler.
	 */
	volatile boolean is_drawing = false ;		
	
	/**
	 * Length of one big wave in frames. Wave boundaries, spawn pacing and the flag meter all use
	 * (cur_time - zomb_start_time) modulo this value.
	 */
	int zomb_biggroup_time = 900 ;		//大波僵尸 出现的间隔
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the window feature has to happen before setContentView, otherwise Android
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dg = new DrawGame(this)  ;	
		setContentView(dg);
		getWindow().setFlags( //全屏显示
         		WindowManager.LayoutParams.FLAG_FULLSCREEN, 
         		WindowManager.LayoutParams.FLAG_FULLSCREEN );
		boolean f_load_saved = false ; 
		// For each mode, load that mode's save-slot data, test whether a save exists, and if so
		// restore the game from it.
		if (Glb.cur_mode == 1){//生存模式
			Data.f_survive_day_saved_load() ; 
			f_load_saved = Data.f_survive_day_check_saved() ; 
			if (f_load_saved)Data.f_survive_day_load() ;	    	
		}else if (Glb.cur_mode == 2){//黑夜模式
			Data.f_survive_night_saved_load() ;
			f_load_saved = Data.f_survive_night_check_saved() ; 
			if (f_load_saved)Data.f_survive_night_load() ;	    	
		}
		if (f_load_saved == true){			//如果有存档，最后一个数据不为-1，说明有种子
			// A restored game whose last seed packet entry is -1 is treated as having no chosen
			// seeds, so the player picks plants again instead of resuming straight into play.
			if (Plants.seedpacket_kind[Plants.seedpacket_kind.length - 1] != -1 ){
				is_drawing = true ; 
			}else {
				is_drawing = false ;
				Intent i = new Intent();
				i.setClass(ShowGame.this, SelectPlant.class) ;
				// Request code 0 is not checked on return; onActivityResult acts only on the
				// result code.
				startActivityForResult(i, 0) ; 
			}
		}else{	
			is_drawing = false ;
			Intent i = new Intent();
			i.setClass(ShowGame.this, SelectPlant.class) ;
			startActivityForResult(i, 0) ; 
		}
    }
        
    @Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data) ;
		// Reached after the first pick and again after each completed round, because run and the
		// restart dialog both reopen SelectPlant.
		switch( resultCode ){		//从选择植物界面返回，开始游戏
			case RESULT_OK :
				if (Glb.cur_mode == 2){//黑夜模式
					// Integer division adds one tomb per 20 stages, for example stage 5 gives 1,
					// stage 20 gives 2 and stage 45 gives 3.
					int tomb_add_num = Glb.cur_stage / 20 + 1 ; //墓碑的个数 
					//在第3到第9列的范围内随机生成墓碑
					for (int i = 0 ; i < tomb_add_num ; i++ ){
						// Math.random()*7 truncates to 0..6, so tombs land in columns 2 to 8. Rows
						// cover 0..row_num-1.
						int row = (int)(Math.random() * Map.row_num) , column = (int)(Math.random() * 7) + 2 ;
						// Ice cells are skipped and repeated picks can hit the same cell, so fewer
						// tombs than tomb_add_num may appear.
						if (Glb.ice[row][column])continue ;
						// Clearing the plant kind removes any plant from the cell the tomb takes.
						Glb.plant_kind[row][column] = -1 ; 
						Glb.tomb_kind[row][column] = 1 ; 
					}
				}
				// Each row's 72 bullet slots are reset to -1, so no bullets carry over into the
				// new round.
				for (int i = 0 ; i < Map.row_num ; i++)for (int j = 0 ; j < 72 ; j++)Glb.bullet_kind[i][j] = -1 ; 			    		
				is_drawing = true ;
		    	break ;	    	
			// Any other result, such as leaving the picker with back, ends the session and stops
			// the render loop.
			default	:			// 未完成植物选择，直接退出游戏	    	
				looping = false ; 
				is_drawing = false ;
				finish() ;
		}	    
	}	
    
    @Override    
	protected void onPause() {
		//此方法在窗口失去焦点时触发
		if (Glb.mplayer_bk.isPlaying()){
			Glb.mplayer_bk.pause() ;
		}
		is_drawing = false ; 
		// Any exception from releasing the wake lock is swallowed so the rest of onPause still
		// runs.
		try {//如果获得了该锁，则按照以下方式，释放它
			Glb.wakeLock.release() ;
		} catch (Exception e){
			
		}		
		DataManageGardenShop.f_save_auto_collect() ;
		super.onPause() ;		
	}
    
    @Override    
	protected void onResume() {
		//此方法在窗口获得焦点时触发
		if (Glb.music_on){//如果开启了背景音乐															
			if (!Glb.mplayer_bk.isPlaying()){
				// MediaPlayer.start throws IllegalStateException when the player is in a state
				// that cannot start; that case is ignored.
				try{
					Glb.mplayer_bk.start() ;
				}catch (IllegalStateException e){					
				}				
			}				
		}
		if (!Glb.game_end && !Glb.game_success){//如果游戏没有结束成功或失败
			is_drawing = true ; 
		} 
		try {//获取唤醒锁
			Glb.wakeLock.acquire() ;		
		} catch (Exception e){
			
		}
		Log.i("tst", "show game resume") ; 
		super.onResume() ; 
	}
    
    @Override
    protected void onDestroy() {
		is_drawing = false ;
		looping = false ; 	
		if (Glb.mplayer_bk.isPlaying()){
			Glb.mplayer_bk.pause() ;
		}
		if (Glb.game_end == false){//如果游戏没有结束，则记录状态
			if (Glb.cur_mode == 1){//生存模式
				Data.f_survive_day_save() ; 
			}else if (Glb.cur_mode == 2){//黑夜模式
				Data.f_survive_night_save() ; 
			}
		}
		Bmp.f_recycle_bmp() ;
		super.onDestroy() ; 
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean f_processed = false ;
		if (keyCode == KeyEvent.KEYCODE_BACK){//如果点击了返回键
			is_drawing = false ;	 	
			new AlertDialog.Builder(ShowGame.this)
			.setTitle("")
			.setMessage(getResources().getString(R.string.msg_quit))
			.setPositiveButton(getResources().getString(R.string.str_ok), 
					new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {
					finish() ; 							
				}
			})
			.setNegativeButton(getResources().getString(R.string.str_cancel), 
					new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {
					is_drawing = true ;					
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					is_drawing = true ;
				}
			})
			.show() ;
			f_processed = true ;
		}else{
			f_processed = super.onKeyDown(keyCode, event) ;
		}
		return f_processed ; 
    }
    
    @Override    
    public boolean onTouchEvent(MotionEvent event) {
    	boolean result = false ;
		if (!is_drawing){
			result = super.onTouchEvent(event);
		}else{
	 		int x = (int) event.getX();
		    int y = (int) event.getY();
		    if (event.getAction() == MotionEvent.ACTION_DOWN){//如果是触笔按下
				if (Glb.show_menu == false){//如果菜单未显示，则某些点击事件被禁用    		
		    		// A tapped sun moves into the first free r_sun_move slot (left == -1 marks a
		    		// free slot), and its drop slot is marked free. If every move slot is busy,
		    		// the tap returns false and the sun stays where it is.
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
		    		if (Plants.seed_selected_index != -1){
						if (Glb.r_map.contains(x, y)){//如果点击了种植区域
							// Pixel to cell conversion, for example with r_map.left 100 and
							// map_cell_w 80, x = 350 gives column (350-100)/80 = 3. Clamping then
							// keeps the cell within a 9 by 5 grid.
							int column = (x - Glb.r_map.left) / Glb.map_cell_w , row = (y - Glb.r_map.top) / Glb.map_cell_h ;
							if (column < 0)column = 0 ;
							if (row < 0)row = 0 ;
							if (column > 8)column = 8 ;
							if (row > 4)row = 4 ;
							int index_select = Plants.seed_selected_index ;
							// Packet index 10 is the shovel. It removes the plant with no cost and
							// clears the selection.
							if (index_select == 10){//如果选的铲子，则铲除地图上的植物
								Plants.f_remove_plant(row, column) ;						
								Plants.seed_selected_index = -1 ;
								return true ;
							}
							// A seed needs at least its price in sun and a packet cooldown of
							// exactly zero.
							int kind_select = Plants.seedpacket_kind[index_select] ;
							int kind_exist = Glb.plant_kind[row][column] ;
							boolean money_and_cool = Glb.sun_num >= Plants.price[kind_select] 
							                           && Glb.seedpacket_cool_cur[index_select] == 0 ? true : false ; 
							// The special kinds 4, 14, 16 and 21 each need a particular cell, kind
							// 2, a tomb, kind 13 and kind 0 respectively. On success they charge
							// the price and start that packet's cooldown.
							if (kind_select == 4){//如果选择的是睡莲，在泳池中可以放置
					    		if (kind_exist == 2 && money_and_cool){
					    			Add.f_add_plant(row, column, 4) ;
					    			Glb.sun_num -= Plants.price[4] ;
					    			Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[4] ;					    			
					    			return true ; 
					    		}    				    			    						    		
				    		}else if (kind_select == 14){//如果选择的是墓碑吞噬者，在墓碑上摆放，消灭墓碑，增加自身生命力
				    			if (Glb.tomb_kind[row][column] != -1 && money_and_cool){
				    				Add.f_add_plant(row, column, 14) ;
					    			Glb.sun_num -= Plants.price[14] ;					    			
					    			Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[14] ;					    			
					    			return true ; 				    				
				    			}
				    		}else if (kind_select == 16){//如果选择的是窝瓜，在南瓜上摆放，南瓜消失
				    			if (kind_exist == 13 && money_and_cool){
				    				Add.f_add_plant(row, column, 16) ;
					    			Glb.sun_num -= Plants.price[16] ;
					    			Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[16] ;					    			
					    			return true ; 				    				
				    			}
							}else if (kind_select == 21){//如果选择的是三叶草，则需要在草地上摆放
								if (kind_exist == 0 && money_and_cool){
				    				Add.f_add_plant(row, column, 21) ;
					    			Glb.sun_num -= Plants.price[21] ;
					    			Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[21] ;					    			
					    			return true ; 				    				
				    			}
				    		}else if (Glb.shadow_mode){//如果是阴影模式，选择普通植物，直接摆放
								if (kind_exist == -1){//如果是空格，需要不放在墓碑和冰上
									if (Glb.tomb_kind[row][column] == -1 && !Glb.ice[row][column]){
										Add.f_add_plant(row, column, kind_select + 100) ;									
										return true ;
									}
								}else if (kind_exist >= 100){//如果是阴影，需要点击的是阴影上阳光足够
									if (kind_select != kind_exist - 100){
										Add.f_add_plant(row, column, kind_select + 100) ;									
										return true ;
									}else{//如果种植的阴影是当前阴影，则需要满足阳光足够
										if (money_and_cool){
											Add.f_add_plant(row, column, kind_select) ;
											Glb.sun_num -= Plants.price[kind_select] ;
							    			Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[kind_select] ;					    			
							    			return true ; 	
										}
									}
								}
							}
						}
					}	
					// Every press that did not place or collect something ends up here, including
					// plain seeds outside shadow mode, which are placed on release instead.
					Func.f_touch_down(x, y, true, true) ;	//如果种植失败，交给通用的点击处理
				}else{					
			    	// While the menu is shown, quit and restart open confirmation dialogs that
			    	// pause drawing. Cancelling either one hides the menu and resumes play.
			    	if (Glb.r_menu_quit.contains(x, y)){//如果点击了“退出游戏”
			    		is_drawing = false ;	 	
						new AlertDialog.Builder(ShowGame.this)
						.setTitle("")
						.setMessage(getResources().getString(R.string.msg_quit))
						.setPositiveButton(getResources().getString(R.string.str_ok), 
								new DialogInterface.OnClickListener() {				
							public void onClick(DialogInterface dialog, int which) {
								// The loop is stopped before finish, so the render thread ends
								// even before onDestroy runs.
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
							public void onCancel(DialogInterface dialog) {
								Glb.show_menu = false ;
								is_drawing = true ;
							}
						})
						.show() ;
			    		return true ;
			    	}else if (Glb.r_menu_restart.contains(x, y)){//如果点击了“重新开始”		    		
			    		is_drawing = false ;	 	
						new AlertDialog.Builder(ShowGame.this)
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
								// Restart resets global and plant state and takes the first wave
								// size from the mode's table. It calls the mode's saved_save with
								// false, as run does at game end, then reopens the picker, whose
								// RESULT_OK restarts drawing.
								Glb.f_ini() ;
								Glb.zomb_creat_num_set = Glb.cur_mode == 2 ? Cst.survive_night_zomb_num[0] : Cst.survive_zomb_num[0] ;
								Plants.f_ini() ;
								if (Glb.cur_mode == 1){//生存模式
									Data.f_survive_day_saved_save(false) ; 
								}else if (Glb.cur_mode == 2){//黑夜模式
									Data.f_survive_night_saved_save(false) ; 
								}
								Intent i = new Intent();
								i.setClass(ShowGame.this, SelectPlant.class) ;
								startActivityForResult(i, 0) ; 
								return ;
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
				}
		    }else if(event.getAction() == MotionEvent.ACTION_UP){	//如果是触笔放开事件    	
		    	// Release completes a drag of Glb.seed_selected_kind, where 1000 means the shovel.
		    	// The cell rules match the press path, and ordinary plants need an empty cell with
		    	// no tomb and no ice.
		    	if (Glb.seed_selected_kind != -1){//如果选择了种子    	    		
		    		if (Glb.r_map.contains(x, y)){//如果点击了种植区域
		    			int column = (x - Glb.r_map.left) / Glb.map_cell_w , row = (y - Glb.r_map.top) / Glb.map_cell_h ;
		    			if (column < 0)column = 0 ;
		    			if (row < 0)row = 0 ;
		    			if (column > 8)column = 8 ;
		    			if (row > 4)row = 4 ;
		    			if (Glb.seed_selected_kind == 1000){//如果选的铲子，则铲除地图上的植物
		    				Plants.f_remove_plant(row, column) ;  		    				
		    			}else{
		    				int kind_exist = Glb.plant_kind[row][column] ; //现在地图上存在的植物
				    		if (Glb.seed_selected_kind == 4){//如果选择的是睡莲，在泳池中可以放置
				    			if (kind_exist == 2){
				    				Add.f_add_plant(row, column, 4) ;
				    				Glb.sun_num -= Plants.price[4] ;
					    			Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[4] ;
				    			}			    			
				    		}else if (Glb.seed_selected_kind == 16){//如果选择的是窝瓜，在南瓜上摆放，南瓜消失
				    			if (kind_exist == 13){
				    				Add.f_add_plant(row, column, 16) ;
					    			Glb.sun_num -= Plants.price[16] ;
					    			Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[16] ;
				    			}
							}else if (Glb.seed_selected_kind == 14){//如果选择的是墓碑吞噬者，在墓碑上摆放，消灭墓碑，增加自身生命力
				    			if (Glb.tomb_kind[row][column] != -1){
				    				Add.f_add_plant(row, column, Glb.seed_selected_kind) ;
					    			Glb.sun_num -= Plants.price[Glb.seed_selected_kind] ;
					    			Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[Glb.seed_selected_kind] ;
				    			}
				    		}else if (Glb.seed_selected_kind == 21){//如果选择的是三叶草，则需要在草地上摆放
				    			if (kind_exist == 0){
				    				Add.f_add_plant(row, column, 21) ;
					    			Glb.sun_num -= Plants.price[21] ;
					    			Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[21] ;
				    			}		    		
				    		}else {//如果选择的是普通植物，需要不放在墓碑和冰上
				    			if (kind_exist == -1 && Glb.tomb_kind[row][column] == -1 && !Glb.ice[row][column]){
				    				Add.f_add_plant(row, column, Glb.seed_selected_kind) ;				    				
					    			Glb.sun_num -= Plants.price[Glb.seed_selected_kind] ;
					    			Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[Glb.seed_selected_kind] ;
				    			}		    		
				    		}       				
		    			}  
		    			// Any release over the map clears the packet selection, whether or not a
		    			// plant was placed.
		    			Plants.seed_selected_index = -1 ;	    			
					}
		    	}
		    	// The dragged kind is cleared on every release, including one outside the map,
		    	// which cancels the drag.
		    	Glb.seed_selected_kind = -1 ;
		    }else if(event.getAction() == MotionEvent.ACTION_MOVE){	//如果是触笔移动事件
		    	Glb.mouse_x = x ;
		    	Glb.mouse_y = y ;
		    }    
			// Early returns above skip this call. Only paths that fall through report the default
			// handler's result.
			result = super.onTouchEvent(event);
		}    	
		return result;
    }
        
    //==========================================================================================================
    private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable{
    	Context m_context = null ;
    	SurfaceHolder sh ;
    	Paint pt ;
    	Canvas cv ;
    	Thread m_thread = null ;
    	public DrawGame(Context context) {
			super(context);
			m_context = context ;
			m_thread = new Thread(this) ;
			sh = getHolder() ;
			sh.addCallback(this) ;
			setFocusable(true) ;
			pt = new Paint() ;
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		public void surfaceCreated(SurfaceHolder holder) {
	       	// The surface can be recreated while the thread is still running. The isAlive check
	       	// keeps start from being called a second time.
	       	if (!m_thread.isAlive()){
	       		m_thread.start() ;
	       	}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		
		
		/**
		 * Reused on every frame so that drawing the flag meter and scanning rows allocate nothing.
		 */
		int margen_draw_flag = 0 , flag_left = 0 ; 
		String txt_drraw_flag = "" ; 
		int num_zombs = 0 , i_zombs = 0  , i_cool_cal = 0 , i_add_sun_drop = 0 ;
		Rect r_flag_pos = new Rect() , r_zombhead = new Rect() ;
		
		public void run() {
			while (looping){
				// Set when a round's waves are spawned and cleared of zombies. Drawing pauses and
				// the picker opens, and its RESULT_OK adds night tombs, clears bullets and
				// resumes.
				if (Glb.stage_complete){//如果打完了当前的轮数
					is_drawing = false ;
					Glb.stage_complete = false ;
					Intent i = new Intent();
					i.setClass(m_context, SelectPlant.class) ; 
					ShowGame.this.startActivityForResult(i, 0) ; 
				}else if(Glb.game_end && !show_end){//如果游戏结束
					is_drawing = false ; 
					show_end = true ;
					looping = false ; 
					if (Glb.cur_mode == 1){//生存模式
						Data.f_survive_day_saved_save(false) ; 
					}else if (Glb.cur_mode == 2){//黑夜模式
						Data.f_survive_night_saved_save(false) ; 
					}					
					Func.f_add_local_list();
					Intent i = new Intent();
					i.setClass(m_context, LocalList.class) ;
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
					startActivity(i) ; 
					finish() ; 
				}							
				// While paused, the thread polls once a second, so it may take up to a second to
				// notice that drawing has resumed.
				if (!is_drawing){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {						
					}
				}else{					
					// cur_time advances once per drawn frame, so System.gc runs every 100 frames.
					if (Glb.cur_time % 100 == 0){//如果当前计数能被100整除，垃圾回收
						System.gc() ;
					}					
					// A local stage above 3 means all three waves have spawned. The round ends
					// once no row holds a zombie and none is climbing a ladder. It then resets
					// local stage and time to 1.
					if (Glb.cur_local_stage > 3){//如果当前小轮打完，当前轮数>3
						num_zombs = 0 ; 
						for (i_zombs = 0 ; i_zombs < Map.row_num ; i_zombs++){//本轮中的僵尸个数+=
							num_zombs += Glb.zomb_num_row[i_zombs] ; 
						}
						if (num_zombs == 0 && SpecialFunction.f_get_zomb_climb_ladder_num() == 0){						
							Glb.cur_local_stage = 1 ; 
							Glb.cur_time = 1 ; 
							Glb.stage_complete = true ; //切换下一轮
						}
					}
	        		// A positive Glb.delay_time adds that many milliseconds of sleep before each
	        		// frame.
	        		if (Glb.delay_time > 0){
	        			try {
							Thread.sleep(Glb.delay_time);
						} catch (InterruptedException e) {							
						}
	        		}
		            draw_end = false ;
		            synchronized (sh) {
		            	cv = sh.lockCanvas() ;                	           		                		                		          		
		            	if (cv == null) continue ;	// no surface (not made yet, or gone): no frame
		            	// Menu bitmaps are loaded while the menu shows and recycled otherwise.
		            	// Drawing exceptions are logged and swallowed, so unlockCanvasAndPost is
		            	// still reached and the canvas is released.
		            	if (Glb.show_menu){//如果显示菜单	            		
		            		Bmp.f_load_menu() ;
		            		try {
		            			Draw.f_draw_menu(cv) ;
		        			} catch (Exception e) {
		        				Log.i("tst","show game draw menu error") ;
		        				Bmp.f_load_menu() ;
		        			}
	            			          			
		            	}else {
		            		Bmp.f_recycle_menu() ; 
		            		try {
		            			f_draw() ;
		        			} catch (Exception e) {
		        				Log.i("tst","show game draw error") ;
		        			}
	            			          			
		            	}
		            	sh.unlockCanvasAndPost(cv) ;             	
		            }
	            }    		 		
			}
		}
		
		/**
		 * Draw order sets layering: background, tombs, plants, ladders, bullets, zombies, effects,
		 * flag meter, shadows, then sun on top. Game logic also advances here: plant refresh, the
		 * frame counter, spawning, sun drops and cooldowns. Time therefore moves only while frames
		 * are drawn.
		 */
		void f_draw() {
        	Draw.f_draw_back(cv, true, true, true, true) ; 
        	pt.setARGB(255, 0, 0, 0) ;

        	// Tmp.i and Tmp.j are shared static counters used as loop indices for the tomb pass.
        	for (Tmp.i = 0 ; Tmp.i < Map.row_num ; Tmp.i++){//遍历场地上的每一个格子
				for (Tmp.j = 0 ; Tmp.j < Map.column_num ; Tmp.j++){					

					if (Glb.tomb_kind[Tmp.i][Tmp.j] != -1){
						cv.drawBitmap(Bmp.tomb_stone , null , Glb.r_map_cell[Tmp.i][Tmp.j] , pt) ; 
					}					
				}
			}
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
				f_draw_flag() ;				
    		}

    		
    		Draw.f_draw_shadow(cv) ; 
    		Draw.f_draw_sun(cv) ; 
    		
    		Glb.cur_time++ ;
    		
    		f_generate_zomb() ;    		

    		// Only day mode drops sky sun, one every 60 frames.
    		if (Glb.cur_mode == 1 && Glb.cur_time % 60 == 0){//生存模式，降落阳光
    			f_add_sun_drop() ; 	    			
    		}
    		
    		// Cooldowns of packet slots 0 to 5 fall by one per frame and stop at zero, which is
    		// the value planting requires.
    		for (i_cool_cal = 0 ; i_cool_cal < 6 ; i_cool_cal++){//点击某个卡片，冷却倒计时
    			if (Glb.seedpacket_cool_cur[i_cool_cal] > 0){
    				Glb.seedpacket_cool_cur[i_cool_cal]-- ; 
    			}	    			
    		}
    		
    		Func.f_adj_fps() ; 
        }
		
		/**
		 * Each time the offset reaches a multiple of zomb_biggroup_time, a new wave starts. The
		 * stage counters go up, the spawn count resets and the wave size and mix are set. Spawns
		 * are paced so that cur * 900 < set * phase. For example, with set 10 they occur at phases
		 * 1, 91, 181 and on up to 811, which gives 10 zombies per wave.
		 */
		void f_generate_zomb(){
			if (Glb.cur_time > Glb.zomb_start_time){
				if (Glb.cur_local_stage <= 3 && (Glb.cur_time - Glb.zomb_start_time) 
						% zomb_biggroup_time == 0){
					Glb.zomb_creat_num_cur = 0 ; 						
    				Glb.cur_stage++ ; 
    				Glb.cur_local_stage++ ; 
    				f_set_creat_zomb_data() ;    		    			
    			}
    			
    			if (Glb.cur_local_stage <= 3 && 
    					Glb.zomb_creat_num_cur * zomb_biggroup_time < Glb.zomb_creat_num_set * 
    					((Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time)){//在第 1小轮 2小轮 3小轮 可以出 僵尸
    				Add.f_add_random_zomb() ;  				
    				Glb.zomb_creat_num_cur++ ; 
    			}
			}
		}
		
		/**
		 * The bar grows leftward from the right edge as the wave's phase advances. With a
		 * 208-pixel meter and a margin of 4, the inner width is 200, and phase 450 of 900 puts the
		 * left edge at right - 100. After the third wave the bar stays full.
		 */
		void f_draw_flag(){//旗帜前进表
			pt.setARGB(255, 255, 255, 126) ;
			cv.drawBitmap(Bmp.bk_flagmeter , null , Glb.r_flagmeter_bk , pt) ; 
			margen_draw_flag = 4 ; 
			
			r_flag_pos.right = Glb.r_flagmeter_bk.right - margen_draw_flag ; 
			if (Glb.cur_local_stage <= 3){
				flag_left = (int) (r_flag_pos.right - (Glb.r_flagmeter_bk.width() - margen_draw_flag*2) * 
	    				((float)(Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time / zomb_biggroup_time));
			}else{
				flag_left = r_flag_pos.right - (Glb.r_flagmeter_bk.width() - margen_draw_flag*2) ; 
			}			
    		r_flag_pos.left = flag_left ; 
    		r_flag_pos.top = Glb.r_flagmeter_bk.top + margen_draw_flag ; 
    		r_flag_pos.bottom = Glb.r_flagmeter_bk.bottom - margen_draw_flag ; 
    		cv.drawRect(r_flag_pos, pt) ; 
    			
    		r_zombhead.top = Glb.r_flagmeter_bk.top - margen_draw_flag ; 
    		r_zombhead.bottom = Glb.r_flagmeter_bk.bottom ; 
    		// The zombie head is a square as tall as the meter plus the margin, and it rides just
    		// left of the bar's leading edge.
    		r_zombhead.right = r_flag_pos.left + margen_draw_flag ; 
    		r_zombhead.left = r_zombhead.right - r_zombhead.height() ; 
    		cv.drawBitmap(Bmp.zombhead , null , r_zombhead , pt) ;

    		pt.setARGB(255, 0, 0, 0) ; 
    		// cur_stage already went up at the boundary that ended the third wave, so the label
    		// subtracts one to keep showing the round just fought.
    		if (Glb.cur_local_stage <= 3){
        		txt_drraw_flag = "ROUND " + Glb.cur_stage ; 
    		}else{
    			txt_drraw_flag = "ROUND " + (Glb.cur_stage - 1) ;
    		}
    		 
    		pt.setTextSize(Glb.r_flagmeter_bk.height()) ; 
			// The label is right-aligned 10 pixels left of the meter, with its width measured at
			// the same text size.
			cv.drawText(txt_drraw_flag , Glb.r_flagmeter_bk.left - 10 - 
					Func.f_txt_widths(txt_drraw_flag,Glb.r_flagmeter_bk.height()) , 
					Glb.r_flagmeter_bk.bottom , pt) ; 
		}
		
		/**
		 * Uses the first free drop slot, with left == -1 meaning free, and gives up at index 45
		 * when none is free. The sun starts just above the screen at a random x inside the map.
		 * For example, with map left 100, width 700 and sun_w 60, left falls in [100, 740).
		 */
		void f_add_sun_drop(){		//空中出现连续的阳光
			i_add_sun_drop = 0 ;
			while (Glb.r_sun_drop[i_add_sun_drop].left != -1){//找到一个空闲的阳光位置
				i_add_sun_drop++ ;
	    		if (i_add_sun_drop >= 45)return ; 
	    	}    			
			Glb.r_sun_drop[i_add_sun_drop].left = (int) (Glb.r_map.left + (Glb.r_map.width()-Glb.sun_w)*Math.random()) ;
			Glb.r_sun_drop[i_add_sun_drop].right = Glb.r_sun_drop[i_add_sun_drop].left + Glb.sun_w ;
			Glb.r_sun_drop[i_add_sun_drop].top = - Glb.sun_h ;
			Glb.r_sun_drop[i_add_sun_drop].bottom = 0 ;					    			
		}
		
		/**
		 * Stages covered by a table use entry cur_stage-1. Past the table, the size grows by 6%
		 * per extra stage, for example last entry 30 and two stages past gives 30 * 1.06^2 ≈ 33.7.
		 */
		void f_set_creat_zomb_data(){		//更换新一大波 僵尸 时，更换本大波中僵尸的数量、本轮新上僵尸所占比率
			if (Glb.cur_mode == 1){//生存模式
	    		if (Glb.cur_stage <= Cst.survive_zomb_num.length){//不超过规定的数量
	    			Glb.zomb_creat_num_set = Cst.survive_zomb_num[Glb.cur_stage - 1] ; 
	    		}else{//超过规定的数量，按106%递增
	    			Glb.zomb_creat_num_set = 
	    				(float)(Cst.survive_zomb_num[Cst.survive_zomb_num.length - 1] * 
	    						Math.pow(1.06 , Glb.cur_stage - Cst.survive_zomb_num.length)) ; 
	    		}
	    	}else if (Glb.cur_mode == 2){//黑夜模式
	    		if (Glb.cur_stage <= Cst.survive_night_zomb_num.length){//不超过规定的数量
	    			Glb.zomb_creat_num_set = Cst.survive_night_zomb_num[Glb.cur_stage - 1] ; 
	    		}else{//超过规定的数量，按106%递增
	    			Glb.zomb_creat_num_set = (float)
	    			(Cst.survive_night_zomb_num[Cst.survive_night_zomb_num.length - 1] * 
	    					Math.pow(1.06 , Glb.cur_stage - Cst.survive_night_zomb_num.length)) ; 
	    		}
	    	}
    		if (Glb.cur_stage <= Cst.survive_zomb_rate.length){//不超过规定的数量
    			Zomb.f_set_zomb_rate(Cst.survive_zomb_rate[Glb.cur_stage - 1]) ; 
    		}else{//超过规定的数量，通过随机生成各类僵尸的比率
    			// d_rate falls in (-0.25, 0.25]. It moves weight between the sixth and fifteenth
    			// rates, and the sixth also gains 0.01 per stage above 20. At stage 30 with d_rate
    			// 0.1, those two are 0.3 and 0.0.
    			float d_rate = (float) (0.5 * (0.5 - Math.random())) ;
    			
    			Zomb.f_set_zomb_rate(0,0,0,0.35f,
	    				0.3f , 0.1f + (Glb.cur_stage - 20) / 100.0f + d_rate ,
	    	    		0.05f,0.05f,
	    	    		0,
	    	    		0,0,0,
	    	    		0.05f,0,
	    	    		0.1f - d_rate,0) ; 
    		}		
	    	
		}		

    }

}
