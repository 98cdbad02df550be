/*
 * Runs a slot-machine game mode on a full-screen SurfaceView whose own thread loops while
 * `looping` is set and draws a frame only while `is_drawing` is true. Pulling the handle costs 25
 * sun and spins three reels; once they stop, matching top symbols place seeds in row 0 of the
 * field, and the player drags those seeds onto grid cells. Lifecycle callbacks and the quit and
 * restart dialogs clear and set `is_drawing` to pause and resume the loop, so that flag and
 * `looping` are shared between the UI thread and the draw thread. Zombie waves and sun drops are
 * paced by Glb.cur_time, which advances once per drawn game frame. The activity finishes when
 * Glb.game_end is set or sun reaches 2000.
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

public class Show_mode_slotmachine extends Activity {
	
	/**
	 * Once false, run() leaves its loop and the draw thread ends.
	 */
	volatile boolean looping = true;
    /**
     * Makes the 2000-sun success branch fire only once.
     */
    boolean show_success = false;
	/**
	 * Pause flag: while false the draw thread sleeps one second per pass instead of drawing.
	 */
	volatile boolean is_drawing = false;
	/**
	 * Frames per zombie wave; each time this many frames pass after zomb_start_time, a new stage
	 * begins.
	 */
	int zomb_biggroup_time = 900;
	boolean handle_down = false;
	/**
	 * Frames the handle stays down after a pull; it also scales the reel speed in f_draw_cards.
	 */
	int handle_time_set = 70;
	/**
	 * Height of one reel symbol, scaled from the 44 design pixels of a slot on a 600-pixel-high
	 * layout; e.g. win_h 1200 gives 88.
	 */
	int card_h = 44*Glb.win_h/600;
	
	/**
	 * Plant kinds a reel can land on, each picked with equal chance.
	 */
	int[] kind_cards = {2,0,1,3,8};
	/**
	 * Set by a handle pull and consumed once the reels come to rest, so each pull pays out at most
	 * once.
	 */
	boolean bonus = false;
	/**
	 * Selects the banner in f_show_bonus_txt: 0 no match, 2 one pair, 3 all three; -1 during a
	 * spin matches no case, so no banner is drawn.
	 */
	int bonus_kind = 0;
	/**
	 * Flips on each 60-frame tick so a sun drops only on every other tick.
	 */
	boolean sun_creat_delay = false;
	/**
	 * Pixels the reels have scrolled toward the next symbol; 0 means the reels are at rest.
	 */
	int card_offset = 0;
	int card_adj = 10;
	/**
	 * Each reel shows an upper symbol, which is the result compared in f_add_bonus, and a lower
	 * symbol that scrolls up to replace it.
	 */
	int kind_left_up = 2;
	int kind_left_down = 2;
	int kind_middle_up = 0;
	int kind_middle_down = 0;
	int kind_right_up = 1;
	int kind_right_down = 1;
	/**
	 * Frames left with the handle down; counted down in f_draw_back.
	 */
	int handle_time = 0;
	
	Rect r_bonus_txt;
	
	/**
	 * Owns the surface and the render thread; all drawing goes through cv while the holder lock is
	 * held.
	 */
	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable {
		Thread m_thread = null;
    	SurfaceHolder sh;
    	Canvas cv;
    	Paint pt;
    	
		public DrawGame(Context context) {
			super(context);
			m_thread = new Thread(this);
			
			sh = this.getHolder();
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
			// Starting a Thread that is already running throws, so a recreated surface does not
			// start it twice.
			if (!m_thread.isAlive())
				m_thread.start();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			
		}

		@Override
		public void run() {
			while (looping) {
				// game end
				if( Glb.game_end ) {
					// After finish() the rest of this pass still runs, but with is_drawing false
					// it only sleeps, and the loop then exits.
					is_drawing = false;
					looping = false;
					Show_mode_slotmachine.this.finish();
				}
				
				// sun enough
				if( Glb.sun_num>=2000 && !show_success )
				{
					is_drawing = false;
					looping = false;
					show_success = true;
					Glb.game_success = true;
					Show_mode_slotmachine.this.finish();
				}
				
				// No frames are drawn while paused or after success.
				if( is_drawing && !Glb.game_success )
				{
					
					// cur_time only advances inside f_draw, so this check repeats on every pass
					// that does not advance it.
					if( Glb.cur_time%100 == 0 ){
						System.gc();
					}
					
					
					// A positive delay_time throttles each frame by sleeping before the canvas is
					// locked.
					if( Glb.delay_time>0 ){
						try {
				            Thread.sleep(Glb.delay_time);
				        }
				        catch(InterruptedException ex){ }
					}
					
					// Locking on the holder keeps lock, draw and post of one frame together.
					synchronized (sh) {
						// 得到一个Canvas实例
						cv = sh.lockCanvas();
						if (cv == null) continue;	// no surface (not made yet, or gone): no frame
						
						if( !Glb.show_menu ) {
				
						// seeds on the field fade out over time
						for( int i=0; i<Map.row_num; i++ )
							for( int j=0; j<Map.column_num; j++ ) {
								// Seed health drops by one per frame; at 0 the cell's seed is
								// cleared, so a bonus seed set to 80 disappears after about 80
								// frames unless picked up.
								if( Glb.seed_health[i][j] > 0 )
									Glb.seed_health[i][j]--;
								else
						    		Glb.seed_kind[i][j] = -1;
							}
						Bmp.f_recycle_menu();
						// A draw failure is only logged, so the locked canvas is still posted
						// below.
						try{
							f_draw();
						} catch (Exception e) {
							Log.i("tst", "slot machine draw error");
						}
						
						} else {
							
							Bmp.f_load_menu();
							Draw.f_draw_menu(cv);
						}
						sh.unlockCanvasAndPost(cv);
					}
					
				} else {
					try{
						Thread.sleep( 1000L );
					} catch( InterruptedException ex ) { }
				}
			}
		}
		
		/**
		 * Draws the field layers in order, then advances the clock; zombies and suns added after
		 * drawing first appear on the next frame.
		 */
		void f_draw()
		{
			Draw.f_draw_back(cv,false,false,true,true);
			f_draw_back();
			Draw.f_draw_plant(cv);
			Plants.f_refresh();
			Draw.f_draw_bullet(cv);
		    Draw.f_draw_zomb(cv);
		    Draw.f_draw_zomb_die(cv);
		    Draw.f_draw_seed(cv);
		    Draw.f_draw_shadow(cv);
		    Draw.f_draw_sun(cv);
			
		    Glb.cur_time++;
			f_generate_zomb();
			// With the toggle, suns drop at cur_time 60, 180, 300 and so on, and not at 120 or
			// 240.
			if( Glb.cur_time%60 == 0 ){
				if( !sun_creat_delay ) {
					Add.f_add_sun_drop();
					sun_creat_delay = true;
				}
				else
					sun_creat_delay = false;
			}
			
			Func.f_adj_fps();
		}
		
		
		void f_draw_back() {
			pt.setARGB(255, 0, 0, 0);
			f_draw_cards();
			
			// The body bitmap is drawn after the reels, so it is painted over them.
			cv.drawBitmap(Bmp.slotmachine_body, null, Glb.r_slotmachinebody, pt);
			// The handle shows down until handle_time counts to 0, one frame at a time.
			if( handle_down ) {
				cv.drawBitmap(Bmp.slotmachine_handle_down, null, Glb.r_slotmachine_handle, pt);
				handle_time--;
				if( handle_time<=0 )
					handle_down = false;
			} else {
				cv.drawBitmap(Bmp.slotmachine_handle_up, null, Glb.r_slotmachine_handle, pt);
			}
			
			f_show_bonus_txt();
		}
		
		/**
		 * Slot rectangles are rebuilt each frame from 900x600 design coordinates; upper slots span
		 * 21 to 65 and lower slots 65 to 109, one card_h each.
		 */
		void f_draw_cards()
		{
			Rect r_left_up = new Rect( Glb.win_w*379/900, Glb.win_h*21/600, Glb.win_w*421/900, Glb.win_h*65/600 );
			Rect r_left_down = new Rect( Glb.win_w*379/900, Glb.win_h*65/600, Glb.win_w*421/900, Glb.win_h*109/600 );
			
			Rect r_middle_up = new Rect( Glb.win_w*438/900, Glb.win_h*21/600, Glb.win_w*480/900, Glb.win_h*65/600 );
			Rect r_middle_down = new Rect( Glb.win_w*438/900, Glb.win_h*65/600, Glb.win_w*480/900, Glb.win_h*109/600 );
			
			Rect r_right_up = new Rect( Glb.win_w*497/900, Glb.win_h*21/600, Glb.win_w*539/900, Glb.win_h*65/600 );
			Rect r_right_down = new Rect( Glb.win_w*497/900, Glb.win_h*65/600, Glb.win_w*539/900, Glb.win_h*109/600 );
			
			// The spin continues after the handle rises until a scroll in progress finishes, so
			// the reels always stop on a whole symbol.
			if( handle_time>0 || card_offset>0 ) {
				// Speed slows as the handle timer runs out: handle_time 70 gives 70*5/70+2 = 7 px
				// per frame, and 13 gives 65/70 = 0, so 2 px.
				card_adj = handle_time * 5 / handle_time_set + 2;
				// When the next step would reach a full card height, the offset resets and each
				// lower symbol moves up while a new random lower symbol is drawn.
				if( card_offset + card_adj < card_h )
					card_offset += card_adj;
				else {
					card_offset = 0;
					kind_left_up = kind_left_down;
					kind_left_down = kind_cards[(int)(Math.random()*kind_cards.length)];
					kind_middle_up = kind_middle_down;
					kind_middle_down = kind_cards[(int)(Math.random()*kind_cards.length)];
					kind_right_up = kind_right_down;
					kind_right_down = kind_cards[(int)(Math.random()*kind_cards.length)];
				}
				// Both slots of each reel slide up by the offset, and the bottom is trimmed one
				// pixel more to leave a gap between symbols.
				int margen = 1;
				r_left_up.top -= card_offset;
				r_left_up.bottom = r_left_up.bottom - card_offset - margen;
				r_left_down.top -= card_offset;
				r_left_down.bottom = r_left_down.bottom - card_offset - margen;
				r_middle_up.top -= card_offset;
				r_middle_up.bottom = r_middle_up.bottom - card_offset - margen;
				r_middle_down.top -= card_offset;
				r_middle_down.bottom = r_middle_down.bottom - card_offset - margen;
				r_right_up.top -= card_offset;
				r_right_up.bottom = r_right_up.bottom - card_offset - margen;
				r_right_down.top -= card_offset;
				r_right_down.bottom = r_right_down.bottom - card_offset - margen;
			}
			
			// left
			pt.setARGB(255, 211, 232, 192);
			// Each slot is filled with the background colour, then plant frame 0; a negative kind
			// would draw the sun bitmap instead.
			cv.drawRect(r_left_up, pt);
			if( kind_left_up >= 0 ) {
				Bmp.f_load_plant(kind_left_up);
				cv.drawBitmap(Bmp.plant[kind_left_up], Bmp.f_rect_plant(kind_left_up, 0), r_left_up, pt);
			}
			else
				cv.drawBitmap(Bmp.sun, null, r_left_up, pt);
			cv.drawRect(r_left_down, pt);
			if( kind_left_down >= 0 ) {
				Bmp.f_load_plant(kind_left_down);
				cv.drawBitmap(Bmp.plant[kind_left_down], Bmp.f_rect_plant(kind_left_down, 0), r_left_down, pt);
			}
			else
				cv.drawBitmap(Bmp.sun, null, r_left_down, pt);
			
			// middle
			cv.drawRect(r_middle_up, pt);
			if( kind_middle_up >= 0 ) {
				Bmp.f_load_plant(kind_middle_up);
				cv.drawBitmap(Bmp.plant[kind_middle_up], Bmp.f_rect_plant(kind_middle_up, 0), r_middle_up, pt);
			}
			else
				cv.drawBitmap(Bmp.sun, null, r_middle_up, pt);
			cv.drawRect(r_middle_down, pt);
			if( kind_middle_down >= 0 ) {
				Bmp.f_load_plant(kind_middle_down);
				cv.drawBitmap(Bmp.plant[kind_middle_down], Bmp.f_rect_plant(kind_middle_down, 0), r_middle_down, pt);
			}
			else
				cv.drawBitmap(Bmp.sun, null, r_middle_down, pt);

			// right
			cv.drawRect(r_right_up, pt);
			if( kind_right_up >= 0 ) {
				Bmp.f_load_plant(kind_right_up);
				cv.drawBitmap(Bmp.plant[kind_right_up], Bmp.f_rect_plant(kind_right_up, 0), r_right_up, pt);
			}
			else
				cv.drawBitmap(Bmp.sun, null, r_right_up, pt);
			cv.drawRect(r_right_down, pt);
			if( kind_right_down >= 0 ) {
				Bmp.f_load_plant(kind_right_down);
				cv.drawBitmap(Bmp.plant[kind_right_down], Bmp.f_rect_plant(kind_right_down, 0), r_right_down, pt);
			}
			else
				cv.drawBitmap(Bmp.sun, null, r_right_down, pt);
			
			// Pays out only when the handle is up and the reels are at rest.
			if( handle_time==0 && bonus && card_offset==0 ) {
				f_add_bonus();
				bonus = false;
			}
		}
		
		/**
		 * Counts equal pairs among the three upper symbols; b can only be 0, 1 or 3, since two
		 * equal pairs force the third. E.g. 2,2,0 gives b=1 and kind 2, so one seed goes to row 0,
		 * column 4.
		 */
		void f_add_bonus() {
			int b = 0;
			int kind = 0;
			if( kind_left_up==kind_middle_up ) {
				b++;
				kind = kind_left_up;
			}
			if( kind_middle_up==kind_right_up ) {
				b++;
				kind = kind_middle_up;
			}
			if( kind_left_up==kind_right_up ) {
				b++;
				kind = kind_right_up;
			}
			switch ( b ) {
			case 0:
				bonus_kind = 0;
				break;
			case 1:
				if( kind==-1 )
					f_add_static_sun(0,4);
				else {
					f_add_seed(0,4, kind);
					bonus_kind = 2;
				}
				break;
			case 3:
				if( kind==-1 ) {
					f_add_static_sun(0,3);
					f_add_static_sun(0,4);
					f_add_static_sun(0,5);
				} else {
					f_add_seed(0,3, kind);
					f_add_seed(0,4, kind);
					f_add_seed(0,5, kind);
					bonus_kind = 3;
				}
				break;
			}
		}
		
		/**
		 * Places a sun at the bottom-right corner of the given cell.
		 */
		void f_add_static_sun(int i_gen, int j_gen) {
			Add.f_add_sun_static(Glb.r_map_cell[i_gen][j_gen].right, Glb.r_map_cell[i_gen][j_gen].bottom);
		}
		/**
		 * Overwrites any seed already in the cell and gives it 80 frames of health.
		 */
		void f_add_seed(int i_gen, int j_gen, int kind) {
			Glb.seed_kind[i_gen][j_gen] = kind;
			Glb.seed_health[i_gen][j_gen] = 80;
		}
		
		/**
		 * Values of bonus_kind other than 0, 2 and 3 draw no banner.
		 */
		void f_show_bonus_txt()
		{
			switch( bonus_kind ) {
			case 0:
				cv.drawBitmap(Bmp.slotmachine_bonus_txt_0, null, r_bonus_txt, pt);
				break;
			case 2:
				cv.drawBitmap(Bmp.slotmachine_bonus_txt_2, null, r_bonus_txt, pt);
				break;
			case 3:
				cv.drawBitmap(Bmp.slotmachine_bonus_txt_3, null, r_bonus_txt, pt);
				break;
			}
		}
		
		/**
		 * The count resets and the target grows at each wave boundary; within a wave, spawns
		 * follow a straight line. With zomb_creat_num_set 10, the first spawn comes at phase 1,
		 * since 0 < 10, and the next once 10*phase exceeds 900, so about one per 90 frames and at
		 * most one per frame.
		 */
		void f_generate_zomb() {
			if( Glb.cur_time > Glb.zomb_start_time ) {
				if( (Glb.cur_time - Glb.zomb_start_time)%zomb_biggroup_time==0 ) {
					Glb.zomb_creat_num_cur = 0;
					Glb.cur_stage++;
					
					f_set_creat_zomb_data();
				}
				if( Glb.zomb_creat_num_cur*zomb_biggroup_time < Glb.zomb_creat_num_set*((Glb.cur_time - Glb.zomb_start_time)%zomb_biggroup_time) ) {
					Add.f_add_random_zomb();
					Glb.zomb_creat_num_cur++;
					Log.i("tst","creat zomb num set:"+Glb.zomb_creat_num_set);
				}
			}
		}
		void f_set_creat_zomb_data()
		{
			// Grows the wave target by 20% each stage.
			Glb.zomb_creat_num_set *= 1.2;
			Func.f_change_zomb_rate(-0.2f,0.05f,0.05f,0.03f,0.03f,0.0f,0.0f, 0.05f,0f);
		}
	}
	

	DrawGame dg;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The rectangles and the drawing flag are set before the view exists, so the thread never
        // draws with r_bonus_txt unset.
        super.onCreate(savedInstanceState);
        f_set_rect();
        f_ini();
        // The title feature must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg = new DrawGame(this);
		this.setContentView(dg);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);       
        
        Toast.makeText(this, getResources().getString(R.string.msg_stage_require_sun), Toast.LENGTH_LONG).show();
	}

    
    void f_set_rect() {
    	// Banner area in 900x600 design coordinates, scaled to the window size.
    	r_bonus_txt = new Rect( Glb.r_win.width()*326/900, Glb.r_win.height()*77/600, Glb.r_win.width()*592/900, Glb.r_win.height()*101/600 );
    }
	
    /**
     * Also called after a confirmed restart to resume drawing.
     */
    void f_ini()
	{
		is_drawing = true;
		
	}
	
    @Override
    protected void onPause() {
        
		if( Glb.mplayer_bk.isPlaying() )
			Glb.mplayer_bk.pause();
    	
    	
    	// Stops frame drawing while the activity is not in front.
    	is_drawing = false;
    	
		// Any exception from releasing the wake lock is ignored.
		try {
    		Glb.wakeLock.release();
    	} catch(Exception e) {
    		
    	}
		DataManageGardenShop.f_save_auto_collect();

    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	
    	if( Glb.music_on && !Glb.mplayer_bk.isPlaying() ){
    		try{
        	Glb.mplayer_bk.start();
    		} catch( IllegalStateException e ) {}
    	}
    	
    	// Bitmaps for this mode are loaded on every resume, before drawing can restart.
    	Bmp.f_load_slotmachine_mode();
    	
    	// A finished or won game stays paused on return.
    	if( !Glb.game_end && !Glb.game_success )
    		is_drawing = true;
    	
    	try{
    		Glb.wakeLock.acquire();
    	} catch(Exception e) { }
    	
    	super.onResume();
    }
    
    @Override
    protected void onDestroy() {
		// The toast is shown here because the draw thread ends a won game by calling finish().
		if( Glb.game_success ){
    		f_show_success();
		}
		
    	is_drawing = false;
    	looping = false;
		// A positive score is recorded and the score list is opened, with CLEAR_TOP clearing
		// activities above it in the task.
		if( Glb.cur_score>0 ) {
			Func.f_add_local_list();
			Intent i = new Intent();
		    i.setClass(this, LocalList.class);
		    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(i);
		}

		super.onDestroy();
	}

	void f_show_success()
	{
		Toast.makeText(this, getResources().getString(R.string.msg_stage_complete), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true, so the default back handling does not also close the activity.
		boolean result = true;
		
		switch (keyCode ) {
		case KeyEvent.KEYCODE_BACK:    
			// Drawing pauses while the quit dialog is open; cancel or dismiss resumes it, and OK
			// ends the loop and finishes.
			is_drawing = false;
			new AlertDialog.Builder(Show_mode_slotmachine.this)    
            .setTitle("")    
            .setMessage(getResources().getString(R.string.msg_quit))   
            .setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener(){    
  
                @Override  
                public void onClick(DialogInterface dialog, int which) {    
                    looping = false;
                    Show_mode_slotmachine.this.finish();  
                }    
            })    
            .setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener(){    

				@Override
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
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			if( !Glb.show_menu ){
			// Func.f_touch_down gets the touch first; a true result consumes it.
			if( Func.f_touch_down(x,y, false, true) ) {
				return result;
			}
			else // select plant
			{
				// A tapped falling sun moves into the first free r_sun_move slot (left == -1 marks
				// a slot free), and its drop rect is marked free; with no free slot the touch is
				// not consumed.
				for( int i=0; i<Glb.r_sun_drop.length; i++ )
					if( Glb.r_sun_drop[i].contains(x, y) ) {
						for( int j=0; j<Glb.r_sun_move.length; j++ )
							if( Glb.r_sun_move[j].left == -1 ) {
								Glb.r_sun_move[j] = new Rect(Glb.r_sun_drop[i]);
								Glb.r_sun_drop[i].left = -1;
								Glb.r_sun_drop[i].right = -1;
								return result;
							}
						return false;
					}
				// The pull zone runs from the handle's top down to y = bottom/2.
				Rect pull = new Rect( Glb.r_slotmachine_handle.left, Glb.r_slotmachine_handle.top, Glb.r_slotmachine_handle.right, Glb.r_slotmachine_handle.bottom/2 );
				// A pull needs the handle up, the reels at rest and at least 25 sun.
				if( !handle_down && card_offset==0 && Glb.sun_num >= 25 && pull.contains(x, y) ) {
					handle_down = true;
					handle_time = handle_time_set;
					Glb.sun_num -= 25;
					bonus = true;
					bonus_kind = -1;
				}
				else
				for( int i=0; i<Map.row_num; i++ )
					for( int j=0; j<Map.column_num; j++ )
					if( Glb.r_map_cell[i][j].contains(x, y) ) {
						// Picking up a seed removes it from the field at once; it is held in
						// seed_selected_kind until the finger lifts.
						if( Glb.seed_kind[i][j] != -1 ) {
							Glb.seed_selected_kind = Glb.seed_kind[i][j];
							Glb.mouse_x = x;Glb.mouse_y = y;
							Glb.seed_kind[i][j] = -1;
						}
					}
			}
			
			} else {
				// menu
				if (Glb.r_menu_quit.contains(x, y)) {
					// Same pause-and-confirm flow as the back key, but cancel also closes the
					// menu.
					is_drawing = false;
				
				new AlertDialog.Builder(Show_mode_slotmachine.this)    
	            .setTitle("")        
	            .setMessage(getResources().getString(R.string.msg_quit))   
	            .setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener(){    
	  
	                @Override  
	                public void onClick(DialogInterface dialog, int which) {    
	                	looping = false;
	        			Show_mode_slotmachine.this.finish();
	                }    
	            })    
	            .setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener(){    
	                @Override  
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
				return result;
				} else if( Glb.r_menu_restart.contains(x, y) ) {
					is_drawing = false;
					
					new AlertDialog.Builder(Show_mode_slotmachine.this)    
		            .setTitle("")        
		            .setMessage(getResources().getString(R.string.msg_restart))   
		            .setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener(){    
		                @Override  
		                public void onClick(DialogInterface dialog, int which) {    
		            		Glb.show_menu = false;
		                	is_drawing = true;
		        			
		                }   
		            })    
		            .setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener(){    
		  
		                @Override  
		                public void onClick(DialogInterface dialog, int which) {    
		                	// Restart reinitialises the mode and resumes drawing with the menu
		                	// closed.
		                	GameIni.f_slotmachine_ini();
		                	f_ini();
		                	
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
					return result;
				} else {
					Func.f_touch_down(x,y, false, true);
				}

			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if( Glb.seed_selected_kind != -1 ) {
				int x_adj = 0;
				int y_adj = 0;
				// Map cell from the touch point: column i from x, row j from y; e.g. x =
				// r_map.left + 2.5*map_cell_w gives i = 2. Results are clamped to the 9-column,
				// 5-row grid.
				int i = (x-x_adj-Glb.r_map.left) / Glb.map_cell_w;
				int j = (y-y_adj-Glb.r_map.top) / Glb.map_cell_h;
				if( i < 0 )
					i = 0;
				if( j < 0 )
					j = 0;
				if( i>8 )
					i = 8;
				if( j>4 )
					j = 4;
				
				// 1000 is the shovel
				if( Glb.seed_selected_kind == 1000 )
					Glb.plant_kind[j][i] = -1;
				else
				if( Glb.plant_kind[j][i] == -1 && Glb.pot_kind[j][i]==-1 ) {
					Add.f_add_plant(j, i, Glb.seed_selected_kind);
				}
				
				// Selection clears whether or not a plant was placed, so a seed dropped on an
				// occupied cell is lost.
				Glb.seed_selected_kind = -1;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Keeps the dragged seed's position up to date.
			Glb.mouse_x = x;Glb.mouse_y = y;
		}
	
		// Every path that does not return early returns the superclass result, replacing the true
		// set above.
		result = super.onTouchEvent(event);
		return result;
	}
    
}
