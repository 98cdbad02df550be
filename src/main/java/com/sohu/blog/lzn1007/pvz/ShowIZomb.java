/*
 * Runs a full-screen level in which the player drags zombie cards from a conveyor belt onto the
 * lawn grid, paying sun, until every row's brain is eaten. A SurfaceView owns a background thread
 * that repeatedly draws a frame and advances the game state held in Glb and other static helper
 * classes, while touch and key events on the UI thread select cards, place zombies and open quit
 * or restart dialogs. The volatile flags is_drawing and looping are shared by both threads.
 * Lifecycle callbacks and dialogs pause the loop by clearing is_drawing, and onDestroy or the quit
 * dialog ends it by clearing looping.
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
import android.widget.Toast;

public class ShowIZomb extends Activity {
	/**
	 * Centre of the sun count text, set in f_set_pos from the window size.
	 */
	int sun_num_x, sun_num_y; //显示数量的坐标
	boolean show_end = false;
	boolean draw_end = true;
	/**
	 * Volatile because the UI thread writes it and the drawing thread reads it: clearing it ends
	 * the run loop for good.
	 */
	volatile boolean looping = true;
	/**
	 * While false the drawing thread idles in one-second sleeps instead of rendering, so dialogs
	 * and paused states freeze the game.
	 */
	volatile boolean is_drawing = false; 
	
	int zomb_biggroup_time = 900;
	
	DrawGame dg;  
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        
    	// Must run before the view exists, since the first frame reads r_sunnum_bk and
    	// sun_num_x/y.
    	f_set_pos();
        
        //去除标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg = new DrawGame(this);  
        setContentView(dg);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        WindowManager.LayoutParams.FLAG_FULLSCREEN); //去除上面活动条
        
        //获得最高分
        int best_score = Data.f_i_zomb_get_max_sun(Glb.i_zomb_stage_playing);
        // A best score of zero or less means no score is stored yet, so no toast is shown.
        if (best_score > 0){
        	Toast.makeText(this,  Glb.res.getString(R.string.msg_best_score).toString() + best_score, Toast.LENGTH_SHORT).show();
        }
    }   
    
    /**
     * Scales positions from a 900x600 layout (and a 320-high one for the text baseline) with
     * integer division. For a 900x600 window the box spans x 91..169 and y 0..89, and the text
     * centre is x 127, y 600*45/320 = 84.
     */
    void f_set_pos(){
    	///按比例设置显示数量的坐标
        Glb.r_sunnum_bk.left		= Glb.win_w * 91 / 900;
        Glb.r_sunnum_bk.right		= Glb.win_w * 169 / 900;
        Glb.r_sunnum_bk.top			= 0;
        Glb.r_sunnum_bk.bottom		= Glb.win_h * 89 / 600;
        
        sun_num_x = Glb.win_w * 127 /900;
        sun_num_y = Glb.win_h * 45 /320;
    }
    
    @Override  
    protected void onPause() {
    	// Pausing only when playing avoids touching a player that is already stopped.
    	if (Glb.mplayer_bk.isPlaying()){ 
    		Glb.mplayer_bk.pause();
    	}
    	is_drawing = false;
    	// Errors from release are swallowed, for example when the lock is not currently held.
    	try{
    		Glb.wakeLock.release();
    	}catch(Exception e){}
    	
    	//存储自动收集
        DataManageGardenShop.f_save_auto_collect();
    	
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
		// Music resumes only if enabled, and an IllegalStateException from a player in the wrong
		// state is ignored.
		if (Glb.music_on && !Glb.mplayer_bk.isPlaying()){
			try{
				Glb.mplayer_bk.start();
			}catch (IllegalStateException e){
			}
		}
		// Drawing resumes only for a game still in progress, so a won or ended game stays frozen
		// after returning.
		if (!Glb.game_end && !Glb.game_success) {
			is_drawing = true;
		}
		try{
    		Glb.wakeLock.acquire();
    	}catch(Exception e){}
		super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	is_drawing = false;
    	// Ends the run loop so the drawing thread exits before the bitmaps below are recycled
    	// under it.
    	looping = false;
    	if (Glb.mplayer_bk.isPlaying()){ 
    		Glb.mplayer_bk.pause();
    	}
    	Bmp.f_recycle_bmp();
    	super.onDestroy();
    }
    
  //对回退键进行处理,finish这个activity  
    public boolean onKeyDown(int key, KeyEvent event){ 
    	boolean b_ret = false;
    	// Back is consumed (returns true) and the frame loop is paused while the dialog is open.
    	// OK finishes the activity, and Cancel or dismissing the dialog resumes drawing.
    	if(key == KeyEvent.KEYCODE_BACK){ 
    		is_drawing = false;
              new AlertDialog.Builder(this)
              .setTitle("")
              .setMessage(getResources().getString(R.string.msg_quit))
              .setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                	  ShowIZomb.this.finish();
                  }
              })
              .setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                	  ShowIZomb.this.is_drawing = true;
                  }
              })
              .setOnCancelListener(new DialogInterface.OnCancelListener() {
              	public void onCancel(DialogInterface dialog) {
              		ShowIZomb.this.is_drawing = true;
              	}
              })
              .show();  
              b_ret = true;
    		} else { 
    			b_ret = super.onKeyDown(key, event); 
    		} 
    		return b_ret;
    	} 
    
    public boolean onTouchEvent(MotionEvent event) {
    	boolean b_ret = false;
    	// On a won game any touch returns RESULT_OK with the launching intent and finishes, but
    	// the event is still handled below.
    	if (Glb.game_success){
    		Intent intent = getIntent();
			setResult(Activity.RESULT_OK, intent);
			finish();
    	}
    	if (!is_drawing){
    		b_ret = super.onTouchEvent(event);
    	}else{
    		int x = (int)event.getX();
    		int y = (int)event.getY();
    		int column, row;
    		if(event.getAction()==MotionEvent.ACTION_DOWN){
    			// With the menu open, a touch on quit or restart opens a confirm dialog and
    			// returns at once, while any other touch goes to the normal handler. Without the
    			// menu, the touch may first pick a card from the belt.
    			if (Glb.show_menu){
    				if (Glb.r_menu_quit.contains(x, y)){
    					is_drawing = false;
    					 new AlertDialog.Builder(this)
  		              .setTitle("")
  		              .setMessage(getResources().getString(R.string.msg_quit))
  		              .setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
  		                  public void onClick(DialogInterface dialog, int whichButton) {
  		                	  // Clearing looping before finish stops the drawing thread rather
  		                	  // than leaving it sleeping.
  		                	  looping = false;
  		                      finish();
  		                  }  
  		              })  
  		              .setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
  		                  public void onClick(DialogInterface dialog, int whichButton) {
  		                      //取消后关闭菜单，继续游戏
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
    				}else if (Glb.r_menu_restart.contains(x, y)){
    					is_drawing = false;
    					new AlertDialog.Builder(this)
		              .setTitle("")
		              .setMessage(getResources().getString(R.string.msg_restart))
		              .setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int whichButton) {
		                      //取消后关闭菜单，继续游戏
		                	  Glb.show_menu = false;
		                	  is_drawing = true;
		                  }  
		              })  
		              .setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int whichButton) {
		                	  // OK reinitialises the current stage, then re-applies f_set_pos so
		                	  // the sun counter box is set again. The menu closes and drawing
		                	  // resumes.
		                	  GameIni.f_i_zomb_ini(Glb.i_zomb_stage_playing);
		                	  f_set_pos();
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
    				}else{
    					Func.f_touch_down(x, y, false, false);
    				}
    			}else{
    				Seed.f_touch_belt_zomb(x, y);
    				
    				//点击
    				Func.f_touch_down(x, y, false, false);
    			}
    		}else if(event.getAction()==MotionEvent.ACTION_UP){
    			// On release, a selected card becomes a zombie only when the finger is inside the
    			// map.
    			if (Seed.zomb_seed_selected_kind != -1){
    				if (Glb.r_map.contains(x, y)){
    					// Cell index is the offset into the map divided by cell size, clamped to
    					// the 9x5 grid. With r_map.left 100, cell width 80 and x 350, the column
    					// is 250/80 = 3.
    					column = (x - Glb.r_map.left) / Glb.map_cell_w;
        				row = (y - Glb.r_map.top) / Glb.map_cell_h;
        				if (column < 0)
        					column = 0;
        				if (row < 0)
        					row = 0;
        				if (column > 8)
        					column = 8;
        				if (row > 4)
        					row = 4;
        				// Zombies may only be placed at or right of the stage's wallnut column. On
        				// success the price is deducted and the zombie enters at the cell's
        				// horizontal centre.
        				if (column >= Cst.i_zomb_wallnut_column[Glb.i_zomb_stage_playing]){
        					//太阳足够
    				    	if (Glb.sun_num >= Zomb.zomb_price[Seed.zomb_seed_selected_kind]){
    				    		Add.f_add_zomb(row, Glb.r_map_cell[row][column].centerX(), Seed.zomb_seed_selected_kind);
    				    		Glb.sun_num -= Zomb.zomb_price[Seed.zomb_seed_selected_kind];
        						Seed.zomb_seed_selected_kind = - 1;
        					
    				    	}else{
    				    		Toast.makeText(this,  Glb.res.getString(R.string.msg_not_enough_sun).toString(), Toast.LENGTH_SHORT).show();
    				    	}
        				}else{
        					Toast.makeText(this, Glb.res.getString(R.string.msg_put_zomb_right).toString(), Toast.LENGTH_SHORT).show();
        				}
    				}
    			}
    			// The selection is cleared on every release, so a failed or out-of-map drop still
    			// drops the card.
    			Seed.zomb_seed_selected_kind = -1;
    		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
    			Glb.mouse_x = x;
    			Glb.mouse_y = y;
    		}
    		b_ret = super.onTouchEvent(event);
    	}
    	return b_ret;
    }
    
    //绘图和逻辑处理
    private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable{
        Canvas cv;
        Context m_context = null;
        /**
         * Created once in the constructor and started only when the surface first appears, guarded
         * by isAlive so a recreated surface does not start it twice.
         */
        Thread m_thread = null;
        SurfaceHolder sh;  
        Paint pt;
        int margen_draw_flag = 0;
        int flag_left = 0;
        String txt_drraw_flag = "";
        int num_zombs = 0;
        int i_zombs = 0;
        
        int i_cool_cal = 0;
        int i_add_sun_drop = 0;      
        
        //进度旗
        Rect r_flag_pos = new Rect();
        Rect r_zombhead = new Rect();
        
        public DrawGame(Context context) {  
            super(context);  
            
            //初始化：初始化大小等数据
        	m_context = context;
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

    	public void run() {
    		while(looping) {
    	    	// Stage completion is handed off here. Drawing stops, the flag is reset so the
    	    	// switch happens once, and SelectPlant is opened for a result.
    	    	if (Glb.stage_complete){
    	    		is_drawing = false;
    	    		Glb.stage_complete = false;
    	    		Intent intent = new Intent();
    	    		intent.setClass(m_context, SelectPlant.class);        
    	    		ShowIZomb.this.startActivityForResult(intent, 0);
    	    	}
    			// Paused frames poll once per second, then re-check looping and stage completion.
    			if (is_drawing == false){
    				try{
    			    	Thread.sleep(1000);
    			    }catch(InterruptedException e){}
    			    continue;
    			}
    			
    			//回收内存
				if (Glb.cur_time % 100 == 0){
					System.gc();
				}
				
    			// Stages above 3 end when no row has a zombie left and none is climbing a ladder.
    			// This resets cur_local_stage and cur_time and raises stage_complete, which the
    			// next pass handles.
    			if (Glb.cur_local_stage > 3){
    				num_zombs = 0;
    				for (i_zombs = 0; i_zombs < Map.row_num; i_zombs++){
    					num_zombs += Glb.zomb_num_row[i_zombs];
    				}
    				if (num_zombs == 0 && SpecialFunction.f_get_zomb_climb_ladder_num() == 0){
    					Glb.cur_local_stage = 1;
    					Glb.cur_time = 1;
    					Glb.stage_complete = true;
    				}
    			}
    			
    			if (Glb.delay_time > 0){
    				try{
    					Thread.sleep(Glb.delay_time);
    			    }catch(InterruptedException e){}
    			}
    			
    			draw_end = false;
            	// Locking on the holder keeps drawing and posting of one frame together.
            	synchronized (sh){
            		cv = sh.lockCanvas();
            		if (cv == null) continue;	// no surface (not made yet, or gone): no frame
    	    		// While the menu shows, only the menu is drawn and the game state does not
    	    		// advance. On a menu draw failure the menu bitmaps are reloaded for the next
    	    		// try.
    	    		if (Glb.show_menu){
    	    			//绘制菜单
    	    			Bmp.f_load_menu();
    	    			try{
    	    				Draw.f_draw_menu(cv);
    	    			}catch (Exception e){
        		    		Log.i("tst", "show game draw menu error");
    	    				Bmp.f_load_menu(); 
    	    			}
    	    		}else{
    	    			// Menu bitmaps are freed whenever the game view is drawn and are loaded
    	    			// again on demand.
    	    			Bmp.f_recycle_menu();
    	        		//绘图
    	    			try{
    	    				f_draw();
    	    			}catch (Exception e){
        		    		Log.i("tst", "i zomb draw error");
    	    			}
    	    			
    	    			//刷新传送带
    	    			Seed.f_refresh_conveyor_zomb();
    	    			
        		    	
        		    	//自动收集,在draw之后
    	        		Func.f_auto_collect_sun();
    	    		}
    		    	sh.unlockCanvasAndPost(cv);
            	}
    		}
    	}

    	/**
    	 * Draws one frame and advances the game by one tick. Plants refresh after they are drawn.
    	 * When all brains are gone the game is marked won, drawing stops, and the win sentence is
    	 * drawn into this last frame.
    	 */
    	void f_draw(){
    		//绘制背景
    		Glb.r_src.left = 0;
    		Glb.r_src.top = 0;	
    		Glb.r_src.bottom = Bmp.bk_day.getHeight();
    		// Crops a 480:320 (3:2) region of the background. A 600-high bitmap yields a source
    		// 900 wide.
    		Glb.r_src.right = Glb.r_src.bottom * 480 / 320;
    		cv.drawBitmap(Bmp.bk_day, Glb.r_src, Glb.r_win, pt);   	    	
    		
    		
    		
    		//绘制当前阳光的底图
    		pt.setARGB(255, 0, 0, 0);
    		cv.drawBitmap(Bmp.bk_sunbank, null, Glb.r_sunnum_bk, pt);
    		//绘制当前阳光的数值
    		Tmp.n = Glb.win_h*10/320;
    		pt.setTextSize(Tmp.n);
    		pt.setARGB(255, 0, 0, 0);
    		String txt = Glb.sun_num + "";
    		// Subtracting half the text width centres the number on sun_num_x.
    		cv.drawText(txt, sun_num_x - Func.f_txt_widths(txt, Tmp.n)/2.0f, sun_num_y, pt);
    		//绘制菜单按钮
    		cv.drawBitmap(Bmp.menu_bn, null, Glb.r_menu_bn, pt);
    		//绘制旗子
    		f_draw_flag();
    		
    		//绘制坚果保龄球
    		cv.drawBitmap(Bmp.wallnut_bowlingstripe, null, Glb.r_wallnut_bowlingstripe, pt);
    		//绘制脑子
    		for (int i = 0; i < Map.row_num; i++){
    			if (Glb.brain_exist[i]){
    				cv.drawBitmap(Bmp.brain, null, Glb.r_brain[i], pt);
    			}
    		}
    		
    		//绘制传送带卡片
    		Seed.f_draw_conveyor_belt_zomb(cv, pt);
    		
    		//绘制植物
        	Draw.f_draw_plant(cv);
        	//刷新植物状态，在绘制之后
        	Plants.f_refresh();
        	
        	Draw.f_draw_ladder(cv, pt);
        	
        	SpecialFunction.f_draw_zomb_climb_ladder(cv, pt);
        	
        	Draw.f_draw_bullet(cv);
        	
        	Draw.f_draw_zomb(cv);
    		
    		//僵尸死亡
    		Draw.f_draw_zomb_die(cv);
    		
    		SpecialFunction.f_draw_blast(cv, pt);
    		
    		SpecialFunction.f_draw_squash_smash(cv, pt);
    		
    		Draw.f_draw_zomb_seed_shadow(cv);
    		
    		Draw.f_draw_shadow(cv);
    		
    		//掉阳光
    		Draw.f_draw_sun(cv);
    		
    		//统计被吃掉的脑子
    		int brain_eat = 0;
    		for (int i = 0; i < Map.row_num; i++){
    			if (!Glb.brain_exist[i]){
    				brain_eat ++;
    			}
    		}
    		
    		//僵尸获胜
    		if (brain_eat == Map.row_num){
    			Glb.game_success = true;
    			is_drawing = false;
    			Bmp.f_load_sentence(1);
    			Glb.sentence_remain_frame = 10;
    			Draw.f_draw_sentence(cv);
    		}
    		 
    		// The tick counter advances only on game frames, and the periodic gc check above reads
    		// it.
    		Glb.cur_time ++;
    		
    		//孢子套子冷却时间减一
    		for (i_cool_cal = 0; i_cool_cal < 6; i_cool_cal++){
    			if (Glb.seedpacket_cool_cur[i_cool_cal] > 0){
    				Glb.seedpacket_cool_cur[i_cool_cal] --;
    			}
    		}
    		
	        //调整帧率
	        Func.f_adj_fps();
    	}
    	
    	//绘制旗子
    	void f_draw_flag(){
    		pt.setARGB(255, 255, 255, 126);
    		cv.drawBitmap(Bmp.bk_flagmeter, null, Glb.r_flagmeter_bk, pt);
    		
    		int brain_eat = 0;
    		for (int i = 0; i < Map.row_num; i++){
    			if (!Glb.brain_exist[i])
    				brain_eat ++;
    		}
    		
    		margen_draw_flag = 4;
    		r_flag_pos.right = Glb.r_flagmeter_bk.right - margen_draw_flag;
		    // With meter width 108, the inner width is 100. Two brains eaten give 100*0.4 = 40, so
		    // the bar spans from right-44 to right-4.
		    flag_left = (int)(r_flag_pos.right - (Glb.r_flagmeter_bk.width() - margen_draw_flag*2) * (brain_eat/5.0f));
		    r_flag_pos.left = flag_left;
		    r_flag_pos.top = Glb.r_flagmeter_bk.top + margen_draw_flag;
		    r_flag_pos.bottom = Glb.r_flagmeter_bk.bottom - margen_draw_flag;
		    cv.drawRect(r_flag_pos, pt);
		    
		    r_zombhead.top = Glb.r_flagmeter_bk.top - margen_draw_flag;
		    r_zombhead.bottom = Glb.r_flagmeter_bk.bottom;
		    r_zombhead.right = r_flag_pos.left + margen_draw_flag;
		    // The head is a square as tall as the meter plus the margin, its right edge 4 pixels
		    // past the bar's left edge, so it rides the bar's leading end.
		    r_zombhead.left = r_zombhead.right - r_zombhead.height();
		    cv.drawBitmap(Bmp.zombhead, null, r_zombhead, pt);
		    
		    pt.setARGB(255, 0, 0, 0);
		    txt_drraw_flag = brain_eat + "/" + Map.row_num;
		    pt.setTextSize(Glb.r_flagmeter_bk.height());
		    // The eaten/rows count is drawn right-aligned 10 pixels left of the meter, at the
		    // meter's height as text size.
		    cv.drawText(txt_drraw_flag, Glb.r_flagmeter_bk.left - 10 - Func.f_txt_widths(txt_drraw_flag, Glb.r_flagmeter_bk.height()), Glb.r_flagmeter_bk.bottom, pt);
    	}
    	
    	// WINDOW被创建时调用本函数   
        @Override  
        public void surfaceCreated(SurfaceHolder holder) {
        	// A Thread can be started only once, so the check keeps a second surfaceCreated from
        	// throwing.
        	if (!m_thread.isAlive()){
        		m_thread.start();
        	}
		}

        // WINDOW消毁时调用本函数   
        @Override  
        public void surfaceDestroyed(SurfaceHolder holder) {  
        	  
        } 
    }
}
