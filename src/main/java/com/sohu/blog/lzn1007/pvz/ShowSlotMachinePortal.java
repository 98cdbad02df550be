/*
 * Runs a slot-machine game mode with linked portals: the Activity holds the game flags, and a
 * SurfaceView inner class runs its own thread that draws and updates every frame. Touches on the
 * UI thread spend sun to pull the lever, collect falling suns and drag bonus seeds onto the lawn.
 * Meanwhile the loop thread scrolls three reels, pays out seeds or suns when they stop, spawns
 * zombies in waves, and moves zombies and bullets between paired portals. The two threads share
 * state through Glb and the volatile looping and is_drawing flags; dialogs clear is_drawing to
 * freeze the loop and set it again on cancel. Reaching 2000 sun or an ended game finishes the
 * Activity, and onDestroy then records any score.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class ShowSlotMachinePortal extends Activity 
{
	DrawGame dg;
	Rect r_bonus_txt;
	/**
	 * Portal images indexed by a portal's kind: 0 for the first linked pair, 1 for the second.
	 */
	Bitmap[] bmp_portal=new Bitmap[2];
	/**
	 * Keeps the loop thread alive; once false the run loop exits and is not restarted.
	 */
	volatile boolean looping=true;
	boolean show_success=false;
	/**
	 * Gates frame work: while false the loop thread only sleeps a second per pass. It is written
	 * from the UI thread by dialogs and lifecycle calls, hence volatile.
	 */
	volatile boolean is_drawing=false;
	/**
	 * portal_position_index picks the current row of the Cst portal and zombie-row tables;
	 * zomb_biggroup_time is the wave length in frames.
	 */
	int portal_position_index, zomb_biggroup_time=900;
	boolean handle_down=false;
	/**
	 * Frames the lever stays down after a pull; handle_time counts them down and also sets the
	 * reel speed.
	 */
	int handle_time_set=70, handle_time=0;
	/**
	 * card_h equals one card slot's height (44 of 600 design units); card_offset is how far the
	 * reels have scrolled within the current card, and card_adj is the step per frame.
	 */
	int card_h=Glb.win_h*44/600, card_offset=0, card_adj=10;
	/**
	 * Pool of kinds a reel can draw at random; a kind below zero would be shown as a sun.
	 */
	int[] kind_cards=new int[]{2, 0, 1, 3, 8}; 
	/**
	 * Current card on each reel: the upper card is the one scored, and the lower one scrolls up to
	 * replace it.
	 */
	int kind_left_up=2, kind_left_down=2,
	kind_middle_up=0, kind_middle_down=0,
	kind_right_up=1, kind_right_down=1;
	/**
	 * Factor applied to the per-wave zombie count at each new wave.
	 */
	final float zomb_increase_rate=1.25f;
	/**
	 * bonus marks a pull whose payout is still pending; sun_creat_delay toggles so suns drop on
	 * every other 60-frame tick.
	 */
	boolean bonus=false, sun_creat_delay=false;
	/**
	 * Selects the result text: 0, 2 or 3 draw a bitmap, and -1, set on each pull, draws none.
	 */
	int bonus_kind=0;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Rectangles are built from Glb screen sizes, so those must already be set when this
        // Activity starts.
        f_set_rect();
        f_ini();
        f_load_bmp();
        
        // Window features must be requested before setContentView, so this call precedes it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg=new DrawGame(this);
        setContentView(dg);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);        
        
        Toast.makeText(ShowSlotMachinePortal.this, 
  				   getResources().getString(R.string.msg_stage_require_sun), 
  				   Toast.LENGTH_LONG).show();
    }
	
    void f_set_rect()
    {
    	// Scaled from a 900x600 layout: for example, a window 1800 wide gives a left edge of
    	// 1800*326/900 = 652.
    	r_bonus_txt=new Rect(
    			Glb.r_win.width()*326/900,
    			Glb.r_win.height()*77/600,
    			Glb.r_win.width()*592/900,
    			Glb.r_win.height()*101/600);
    }
    
    void f_ini()
    {
    	// Starts at the first portal layout and enables drawing; the restart dialog reuses this.
    	portal_position_index=0;
    	is_drawing=true;
    	f_set_portal_position();
    }
    
    void f_increase_portal_index()
    {
    	// Wraps to 0 after the last layout, so the layouts cycle.
    	portal_position_index++;
    	if(portal_position_index>=Cst.portal_position_i.length)
    		portal_position_index=0;
    }
    
    void f_set_portal_position()
    {
    	// Portals 0 and 1 form one kind-0 pair, and 2 and 3 a kind-1 pair. Each is rebuilt from
    	// the i and j tables at the current index, replacing the old objects in Glb.cur_portal.
    	Glb.cur_portal[0]=new Glb.portal(0,
    			Cst.portal_position_i[portal_position_index][0], Cst.portal_position_j[portal_position_index][0]);
    	Glb.cur_portal[1]=new Glb.portal(0,
    			Cst.portal_position_i[portal_position_index][1], Cst.portal_position_j[portal_position_index][1]);
    	Glb.cur_portal[2]=new Glb.portal(1,
    			Cst.portal_position_i[portal_position_index][2], Cst.portal_position_j[portal_position_index][2]);
    	Glb.cur_portal[3]=new Glb.portal(1,
    			Cst.portal_position_i[portal_position_index][3], Cst.portal_position_j[portal_position_index][3]);
    }
    
	@Override
	protected void onPause() 
	{
		// Stops the music and the frame work while hidden; errors from releasing the wake lock are
		// ignored.
		if(Glb.mplayer_bk.isPlaying())
			Glb.mplayer_bk.pause();
		is_drawing=false;
		try
		{
			Glb.wakeLock.release();
		}catch(Exception e){}
		
		DataManageGardenShop.f_save_auto_collect();
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		// If the player is in the wrong state to start, the exception is ignored and music stays
		// off.
		if(Glb.music_on)
			if(!Glb.mplayer_bk.isPlaying())
				try
				{
					Glb.mplayer_bk.start();
				}catch(IllegalStateException e){}
		// Loads this mode's slot machine bitmaps on every resume, before the loop can draw them.
		Bmp.f_load_slotmachine_mode();
		
		// Drawing resumes only for a game still in play, so a finished game stays frozen.
		if((!Glb.game_end) && (!Glb.game_success))
			is_drawing=true;
		try
		{
			Glb.wakeLock.acquire();
		}catch(Exception e){}
		super.onResume();
	}

	@Override
	protected void onDestroy() 
	{
		// The loop thread only sets Glb.game_success and calls finish; the toast is shown here on
		// the UI thread.
		if(Glb.game_success)
			f_show_success();
		is_drawing=false;
		looping=false;
		// A positive score is added to the local list, and that list screen is opened with any
		// activities above it cleared from the stack.
		if(Glb.cur_score>0)
		{
			Func.f_add_local_list();
			Intent i=new Intent();
			i.setClass(ShowSlotMachinePortal.this, LocalList.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		super.onDestroy();
	}
	
	void f_load_bmp()
	{
		// Assumes both drawables are bitmaps; the cast fails otherwise.
		bmp_portal[0]=((BitmapDrawable)getResources().getDrawable(R.drawable.pvz_portal_0)).getBitmap();
		bmp_portal[1]=((BitmapDrawable)getResources().getDrawable(R.drawable.pvz_portal_1)).getBitmap();
	}
	
	void f_show_success()
	{
		Toast.makeText(ShowSlotMachinePortal.this, 
  				   getResources().getString(R.string.msg_stage_complete), 
  				   Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Back freezes the game and asks to quit. OK ends the loop and finishes, while Cancel or
	 * dismissing resumes drawing. Returning true consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean ret=true;

		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			is_drawing=false;
			new AlertDialog.Builder(ShowSlotMachinePortal.this)
	        .setTitle("")
	        .setMessage(getResources().getString(R.string.msg_quit))
	        .setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int which) 
	            {
	            	looping=false;	
	            	ShowSlotMachinePortal.this.finish();
	            }
	        })
	        .setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int which) 
	            {
	            	is_drawing=true;
	            }
	        })
	        .setOnCancelListener(new DialogInterface.OnCancelListener()
	        {
	        	public void onCancel(DialogInterface dialog)
	        	{
	        		is_drawing=true;
	        	}
	        })
	        .show(); 
		}
		else
			ret=super.onKeyDown(keyCode, event);

		return ret;
	}
	
	public boolean onTouchEvent(MotionEvent event) 
	{
		boolean ret=true;
		int i=0,j=0, x=(int)event.getX(), y=(int)event.getY();
		
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
	    	// In play, a touch goes first to Func.f_touch_down, then to falling suns, then to the
	    	// lever, and otherwise to a bonus seed on the lawn.
	    	if(!Glb.show_menu)
	    	{
		    	if(Func.f_touch_down(x, y, false, true))
		    		return ret;
		    	
	    		// A touched falling sun moves into the first free slot of r_sun_move (left==-1),
	    		// and its drop slot is freed by setting left and right to -1. With no free slot
	    		// the sun stays and false is returned.
	    		for(i=0; i<Glb.r_sun_drop.length; i++)
	        	{
	        		if(Glb.r_sun_drop[i].contains(x, y))
	        		{
	        			for(j=0; j<Glb.r_sun_move.length; j++)
	        				if(Glb.r_sun_move[j].left==-1)
	        				{
	        					Glb.r_sun_move[j]=new Rect(Glb.r_sun_drop[i]);
	        					
	        					Glb.r_sun_drop[i].left=-1;
	            				Glb.r_sun_drop[i].right=-1;
	            				break;
	        				}
	        			
	        			if(j>=Glb.r_sun_move.length)
	        				return false;
	        			else
	        				return ret;
	        		}
	        	}
	    		
	    		
	    		// Only the span from the lever's top down to y = bottom/2 counts: with top 100 and
	    		// bottom 300, that is y 100 to 150.
	    		Rect pull=new Rect(Glb.r_slotmachine_handle.left, Glb.r_slotmachine_handle.top, 
	    				Glb.r_slotmachine_handle.right, Glb.r_slotmachine_handle.bottom/2);
	    		// A pull needs the lever up, the reels at rest and at least 25 sun, which it
	    		// spends. bonus stays set until the reels stop and f_add_bonus pays out.
	    		if(!handle_down && card_offset==0 && Glb.sun_num>=25 && pull.contains(x, y))
	    		{
	    			handle_down=true;
	    			handle_time=handle_time_set;
	    			Glb.sun_num-=25;
	    			
	    			bonus=true;
	    			bonus_kind=-1;
	    		}
	    		else
	    		{
		    		// Touching a cell that holds a bonus seed picks the seed up for dragging and
		    		// empties the cell; the seed is placed on release.
		    		for(i=0; i<Map.row_num; i++)
		    		{
		    			for(j=0; j<Map.column_num; j++)
		    			{
		    				if(Glb.r_map_cell[i][j].contains(x, y))
			    			{
			    				if(Glb.seed_kind[i][j]!=-1)
			    				{
			    					Glb.seed_selected_kind=Glb.seed_kind[i][j];
			    					Glb.mouse_x=x; Glb.mouse_y=y;
			    					Glb.seed_kind[i][j]=-1;
			    				}
			    			}
		    			}
		    		}	    			
	    		}
	    	}
	    	else
	    	{
	    		// With the menu open, quit and restart each freeze drawing behind a confirmation
	    		// dialog; any other touch goes to Func.f_touch_down.
	    		if(Glb.r_menu_quit.contains(x, y))
				{
	    			is_drawing=false;
					new AlertDialog.Builder(ShowSlotMachinePortal.this)
	 		        .setTitle("")
	 		        .setMessage(getResources().getString(R.string.msg_quit))
	 		        .setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() 
	 		        {
	 		            public void onClick(DialogInterface dialog, int which) 
	 		            {
	 		            	looping=false;	
	 		            	ShowSlotMachinePortal.this.finish();
	 		            }
	 		        })
	 		        .setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() 
	 		        {
	 		            public void onClick(DialogInterface dialog, int which) 
	 		            {
	 		            	Glb.show_menu=false;
	 		            	is_drawing=true;
	 		            }
	 		        })
	 		        .setOnCancelListener(new DialogInterface.OnCancelListener()
	 		        {
	 		        	public void onCancel(DialogInterface dialog)
	 		        	{
	 		        		Glb.show_menu=false;
	 		        		is_drawing=true;
	 		        	}
	 		        })
	 		        .show(); 
					return ret;
				}
	    		else if(Glb.r_menu_restart.contains(x, y))
	    		{
	    			is_drawing=false;
	    			new AlertDialog.Builder(ShowSlotMachinePortal.this)
            		.setTitle("")
            		.setMessage(getResources().getString(R.string.msg_restart))
            		.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() 
            		{
            			public void onClick(DialogInterface dialog, int which) 
            			{
            				Glb.show_menu=false;
            				is_drawing=true;
            			}
            		})
            		.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() 
            		{
            			public void onClick(DialogInterface dialog, int which) 
            	        {
    	            		// Resets the mode's global state, then the portal index and layout,
    	            		// and closes the menu before drawing resumes.
    	            		GameIni.f_slotmachine_portal_ini();
    	            		f_ini();
    	        			f_set_portal_position();
            	            
            	            Glb.show_menu=false;
            	            is_drawing=true;
            	        }
            		})
            		.setOnCancelListener(new DialogInterface.OnCancelListener()
            		{
            			public void onCancel(DialogInterface dialog)
            			{
            				Glb.show_menu=false;
            				is_drawing=true;
            			}
            		})
            		.show();
	    			return ret;
	    		}
	    		else
	    			Func.f_touch_down(x, y, false, true);
	    	}
		}
		else if(event.getAction()==MotionEvent.ACTION_UP)
		{
			// The drop cell comes from the release point, clamped to the 9x5 lawn: x = r_map.left
			// + 2.5 cell widths gives column i=2. Here i is the column and j the row, the reverse
			// of the pick-up loop.
			if(Glb.seed_selected_kind!=-1)
			{
				i=(x-Glb.r_map.left)/Glb.map_cell_w;
				j=(y-Glb.r_map.top)/Glb.map_cell_h;
				if(i<0)i=0;if(j<0)j=0;if(i>8)i=8;if(j>4)j=4;
				// 1000 marks the shovel: remove the plant instead of placing one
				if(Glb.seed_selected_kind==1000)
				{
					Glb.plant_kind[j][i]=-1;
				}
				else
				{
					// A seed only lands on an empty cell; otherwise it is dropped, and since its
					// cell was cleared on pick-up it is gone.
					if(Glb.plant_kind[j][i]==-1)
						Add.f_add_plant(j, i, Glb.seed_selected_kind);					
				}
				
				Glb.seed_selected_kind=-1;
			}			
		}
		else if(event.getAction()==MotionEvent.ACTION_MOVE)
		{
			// Tracks the finger so the dragged seed follows it.
			Glb.mouse_x=x; Glb.mouse_y=y;
		}
		// Paths that did not return early report the base class result.
		ret=super.onTouchEvent(event);
		
		return ret;
	}

	
 	/**
 	 * Surface that owns the game thread; one pass of run draws and updates one frame.
 	 */
 	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable
	{
		Thread m_thread = null; // 声明线程
		SurfaceHolder sh;
		Canvas cv;
		Paint pt;
		
		public DrawGame(Context context)
		{
			super(context);
			// The thread is created here but started only from surfaceCreated.
			m_thread = new Thread(this);
			sh = this.getHolder();
			sh.addCallback(this);
			this.setFocusable(true);
			pt = new Paint();
		}
		                                                                                                                                                                        
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height)
		{
			
		}
		
		/**
		 * Starts the loop once the surface exists; the isAlive check keeps a later surfaceCreated
		 * from starting it again while it runs.
		 */
		public void surfaceCreated(SurfaceHolder holder)
		{			
			// 线程开始
    		if(!m_thread.isAlive())
    			m_thread.start();
		}
		
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			
		}
		
		/**
		 * Each pass first checks the end conditions, then either renders one frame or, while
		 * drawing is off, sleeps a second.
		 */
		public void run()
		{
			while (looping)
			{
				// Finishing does not leave the loop at once: the rest of this pass still runs, but
				// with is_drawing off it only sleeps before the loop ends.
				if(Glb.game_end)
				{
					is_drawing=false;
					looping=false;
					ShowSlotMachinePortal.this.finish();
				}
				
				// Reaching 2000 sun wins. show_success keeps this from firing twice, and
				// Glb.game_success makes onDestroy show the success toast.
				if(Glb.sun_num>=2000 && !show_success)
		    	{
		    		is_drawing=false;
		    		looping=false;
		    		show_success=true;
		    		Glb.game_success=true;
		    		ShowSlotMachinePortal.this.finish();
		    	}
					
				if (is_drawing && (!Glb.game_success))
				{
					if(Glb.cur_time%100==0)
						System.gc();
					// Every 1000 frames of play the portals move to the next layout, which also
					// changes the row zombies spawn in.
					if(Glb.cur_time%1000==0 && !Glb.show_menu)
					{
						f_increase_portal_index();
						f_set_portal_position();
					}
					
					if(Glb.delay_time>0)
						try
						{
							Thread.sleep(Glb.delay_time);
						}catch(InterruptedException e){}
						
					synchronized(sh)
					{
						cv=sh.lockCanvas();
						if(cv==null) continue;	// no surface (not made yet, or gone): no frame
						
						if(!Glb.show_menu)
						{
							// Each bonus seed loses one health per frame and its cell is cleared
							// at 0, so a seed lasts 80 frames after f_add_seed.
							for(int i=0; i<Map.row_num; i++)
			    	    	{
			    	    		for(int j=0; j<Map.column_num; j++)
			    	    		{
			    	    			if(Glb.seed_health[i][j]>0)
			    	    				Glb.seed_health[i][j]--;
			    	    			else
			    	    				Glb.seed_kind[i][j]=-1;
			    	    		}
			    	    	}
							
							// Menu bitmaps are released during play and reloaded below when the
							// menu opens.
							Bmp.f_recycle_menu();
							// An exception while drawing is swallowed; the frame is still posted
							// and the updates below still run.
							try
							{
								f_draw();
							}catch(Exception e){}
				    	    
				    	    // Plant, zombie and bullet updates follow drawing, so portal moves
				    	    // show on the next frame.
				    	    Plants.f_refresh();
				    	    f_portal_zomb();
				    	    f_portal_bullet();
						}
						else
						{
				    		Bmp.f_load_menu();
				    		Draw.f_draw_menu(cv);
						}

						sh.unlockCanvasAndPost(cv);
					}
				}
				else
					try
					{
						Thread.sleep(1000);
					}catch (InterruptedException e){}	
			}
		}
		
		void f_draw()
		{
			// Layers are drawn back to front: lawn, slot machine, plants, portals, bullets,
			// zombies, then seeds, shadows and suns on top.
			Draw.f_draw_back(cv, false, false, true, true);
			
			f_draw_back();
			
			Draw.f_draw_plant(cv);
			f_draw_portal(cv, pt);
	  	    Draw.f_draw_bullet(cv);
	  	    Draw.f_draw_zomb(cv);
	  	    Draw.f_draw_zomb_die(cv);
	  	    Draw.f_draw_seed(cv);
	  	    Draw.f_draw_shadow(cv);
	  	    Draw.f_draw_sun(cv);
	    	    
	  	    // cur_time counts drawn frames and is the clock for portals, waves and sun drops.
	  	    Glb.cur_time++;
	  	    f_generate_zomb();
	  	    
			// The toggle flips every 60 frames, so one sun drops per 120 frames.
			if(Glb.cur_time%60==0)
			{
				if(!sun_creat_delay)
				{
					Add.f_add_sun_drop();
					sun_creat_delay=true;
				}
				else
					sun_creat_delay=false;
			}
	    	    
	  	    Func.f_adj_fps();
		}
		
		void f_draw_back()
		{
			pt.setARGB(255, 0, 0, 0);
			f_draw_cards();
			cv.drawBitmap(Bmp.slotmachine_body, null, Glb.r_slotmachinebody, pt);
			
			// The lever shows as down for handle_time_set frames after a pull, counted here once
			// per frame.
			if(handle_down)
			{
				cv.drawBitmap(Bmp.slotmachine_handle_down, null, Glb.r_slotmachine_handle, pt);
				handle_time--;
				if(handle_time<=0)
					handle_down=false;
			}
			else
				cv.drawBitmap(Bmp.slotmachine_handle_up, null, Glb.r_slotmachine_handle, pt);
			
			f_show_bonus_txt();
		}
		
		/**
		 * Reel slots sit on the 900x600 design grid: three columns, each with an upper and a lower
		 * card 44 units tall.
		 */
		void f_draw_cards()
		{
			Rect r_left_up=new Rect(
					Glb.win_w*379/900,
					Glb.win_h*21/600,
					Glb.win_w*421/900,
					Glb.win_h*65/600);
			Rect r_left_down=new Rect(
					Glb.win_w*379/900,
					Glb.win_h*65/600,
					Glb.win_w*421/900,
					Glb.win_h*109/600);
			Rect r_middle_up=new Rect(
					Glb.win_w*438/900,
					Glb.win_h*21/600,
					Glb.win_w*480/900,
					Glb.win_h*65/600);
			Rect r_middle_down=new Rect(
					Glb.win_w*438/900,
					Glb.win_h*65/600,
					Glb.win_w*480/900,
					Glb.win_h*109/600);
			Rect r_right_up=new Rect(
					Glb.win_w*497/900,
					Glb.win_h*21/600,
					Glb.win_w*539/900,
					Glb.win_h*65/600);
			Rect r_right_down=new Rect(
					Glb.win_w*497/900,
					Glb.win_h*65/600,
					Glb.win_w*539/900,
					Glb.win_h*109/600);
			
			// Reels scroll while the lever is down and until the current card finishes its move,
			// so they always stop aligned at offset 0.
			if(handle_time>0 || card_offset>0)
			{
				// Speed falls with handle_time: 70*5/70+2 = 7 pixels per frame just after a pull,
				// down to 2 once the lever is up.
				card_adj=handle_time*5/handle_time_set+2;
				
				if(card_offset+card_adj<card_h)
					card_offset+=card_adj;
				else
				{
					// After a full card height has scrolled, each lower card becomes the upper one
					// and a new random lower card is drawn from kind_cards.
					card_offset=0;
					
					kind_left_up=kind_left_down;
					kind_left_down=kind_cards[(int)(Math.random()*kind_cards.length)];
					kind_middle_up=kind_middle_down;
					kind_middle_down=kind_cards[(int)(Math.random()*kind_cards.length)];
					kind_right_up=kind_right_down;
					kind_right_down=kind_cards[(int)(Math.random()*kind_cards.length)];
				}
				
				// Both cards move up by the offset; the 1-pixel margin leaves a gap between them.
				int margen=1;
				r_left_up.top-=card_offset; r_left_up.bottom-=card_offset; r_left_up.bottom-=margen;
				r_left_down.top-=card_offset; r_left_down.bottom-=card_offset; r_left_down.bottom-=margen;
				r_middle_up.top-=card_offset; r_middle_up.bottom-=card_offset; r_middle_up.bottom-=margen;
				r_middle_down.top-=card_offset; r_middle_down.bottom-=card_offset; r_middle_down.bottom-=margen;
				r_right_up.top-=card_offset; r_right_up.bottom-=card_offset; r_right_up.bottom-=margen;
				r_right_down.top-=card_offset; r_right_down.bottom-=card_offset; r_right_down.bottom-=margen;
			}
			
			// Each slot gets a plain background, then its plant's first frame, or the sun image
			// for a negative kind.
			pt.setARGB(255, 211, 232, 192);
			cv.drawRect(r_left_up, pt);
			if(kind_left_up>=0)
			{
				Bmp.f_load_plant(kind_left_up);
				cv.drawBitmap(Bmp.plant[kind_left_up], Bmp.f_rect_plant(kind_left_up, 0), r_left_up, pt);
			}
			else
				cv.drawBitmap(Bmp.sun, null, r_left_up, pt);
			cv.drawRect(r_left_down, pt);
			if(kind_left_down>=0)
			{
				Bmp.f_load_plant(kind_left_down);
				cv.drawBitmap(Bmp.plant[kind_left_down], Bmp.f_rect_plant(kind_left_down, 0), r_left_down, pt);
			}
			else
				cv.drawBitmap(Bmp.sun, null, r_left_down, pt);
			
			cv.drawRect(r_middle_up, pt);
			if(kind_middle_up>=0)
			{
				Bmp.f_load_plant(kind_middle_up);
				cv.drawBitmap(Bmp.plant[kind_middle_up], Bmp.f_rect_plant(kind_middle_up, 0), r_middle_up, pt);
			}
			else
				cv.drawBitmap(Bmp.sun, null, r_middle_up, pt);
			cv.drawRect(r_middle_down, pt);
			if(kind_middle_down>=0)
			{
				Bmp.f_load_plant(kind_middle_down);
				cv.drawBitmap(Bmp.plant[kind_middle_down], Bmp.f_rect_plant(kind_middle_down, 0), r_middle_down, pt);
			}
			else
				cv.drawBitmap(Bmp.sun, null, r_middle_down, pt);
			
			cv.drawRect(r_right_up, pt);
			if(kind_right_up>=0)
			{
				Bmp.f_load_plant(kind_right_up);
				cv.drawBitmap(Bmp.plant[kind_right_up], Bmp.f_rect_plant(kind_right_up, 0), r_right_up, pt);
			}
			else
				cv.drawBitmap(Bmp.sun, null, r_right_up, pt);
			cv.drawRect(r_right_down, pt);
			if(kind_right_down>=0)
			{
				Bmp.f_load_plant(kind_right_down);
				cv.drawBitmap(Bmp.plant[kind_right_down], Bmp.f_rect_plant(kind_right_down, 0), r_right_down, pt);
			}
			else
				cv.drawBitmap(Bmp.sun, null, r_right_down, pt);			
			
			// Pays out once the reels have come to rest after a pull; clearing bonus prevents a
			// second payout.
			if(handle_time==0 && bonus && card_offset==0)
			{
				f_add_bonus();		
				bonus=false;
			}
		}
		
		/**
		 * Each portal is drawn with the image of its kind at its own rectangle.
		 */
		void f_draw_portal(Canvas cv, Paint pt)
		{
			pt.setAlpha(255);
			for(int i=0; i<Glb.cur_portal.length; i++)
				cv.drawBitmap(bmp_portal[Glb.cur_portal[i].kind], null, 
						Glb.cur_portal[i].rect, pt);
		}
		
		/**
		 * Scores the three upper cards by counting equal pairs: b is 0 when all differ, 1 when
		 * exactly two match and 3 when all match, and 2 cannot occur. Cards 1,1,3 give b=1 and
		 * kind=1, so one seed lands at row 0, column 4; cards 2,2,2 fill columns 3 to 5. A matched
		 * sun kind gives static suns and no text.
		 */
		void f_add_bonus()
		{
			int b=0, kind=0, i_gen=0, j_gen=4;
			if(kind_left_up==kind_middle_up)
			{
				b++;
				kind=kind_left_up;
			}
			if(kind_middle_up==kind_right_up)
			{
				b++;
				kind=kind_middle_up;
			}
			if(kind_left_up==kind_right_up)
			{
				b++;
				kind=kind_right_up;
			}
			switch(b)
			{
			case 0:
				bonus_kind=0;
				break;
			case 1:
				if(kind==-1)
					f_add_static_sun(i_gen, j_gen);
				else
				{
					f_add_seed(i_gen, j_gen, kind);
					bonus_kind=2;
				}
				break;
			case 3:
				if(kind==-1)
				{
					f_add_static_sun(i_gen, j_gen-1);
					f_add_static_sun(i_gen, j_gen);
					f_add_static_sun(i_gen, j_gen+1);
				}
				else
				{
					f_add_seed(i_gen, j_gen-1, kind);
					f_add_seed(i_gen, j_gen, kind);
					f_add_seed(i_gen, j_gen+1, kind);
					bonus_kind=3;
				}				
				break;
			}
		
		}
		
		void f_add_static_sun(int i_gen, int j_gen)
		{
			Add.f_add_sun_static(Glb.r_map_cell[i_gen][j_gen].right, Glb.r_map_cell[i_gen][j_gen].bottom);
		}
		
		/**
		 * Places a bonus seed that the loop removes after 80 frames unless picked up; it replaces
		 * any seed already in that cell.
		 */
		void f_add_seed(int i_gen, int j_gen, int kind)
		{
			Glb.seed_kind[i_gen][j_gen]=kind;
			Glb.seed_health[i_gen][j_gen]=80;
		}
		
		/**
		 * Draws the result text for the last payout; -1 draws nothing.
		 */
		void f_show_bonus_txt()
		{
			switch(bonus_kind)
			{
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
		 * Waves start after zomb_start_time and last zomb_biggroup_time frames; each new wave
		 * resets the count, advances the stage and raises the rate.
		 */
		void f_generate_zomb()
		{
			if(Glb.cur_time>Glb.zomb_start_time)
			{
				if((Glb.cur_time-Glb.zomb_start_time)%zomb_biggroup_time==0)
				{
					Glb.zomb_creat_num_cur=0;
					Glb.cur_stage++;
					f_set_creat_zomb_data();
				}

				// Spreads the wave's zomb_creat_num_set zombies evenly over its frames, at most
				// one per frame. With 10 set, halfway through (450 of 900) 10*450 exceeds cur*900
				// while cur<5, so five have spawned by then. Spawns use the current layout's
				// zombie row.
				if(Glb.zomb_creat_num_cur*zomb_biggroup_time
						<Glb.zomb_creat_num_set*((Glb.cur_time-Glb.zomb_start_time)%zomb_biggroup_time))
				{
					Zomb.f_add_random_zomb(Cst.row_generate_zomb[portal_position_index]);
					Glb.zomb_creat_num_cur++;
				}
			}
		}
		
		void f_set_creat_zomb_data()
		{
			// The count grows by 1.25 per wave; for example, 8 becomes 10.
			Glb.zomb_creat_num_set*=zomb_increase_rate;
			Func.f_change_zomb_rate(-0.2f, 0.1f, 0.02f, 0, 0.01f, 0, 0, 0, 0);
		}
		
		/**
		 * A live zombie whose x lies strictly inside a portal on its row is moved to the partner
		 * portal (0 with 1, 2 with 3). The partner's row and partner.left minus this portal's
		 * right go to Zomb.f_change_position; with portal 0 at 100..150 and portal 1 at 400..450,
		 * that value is 250.
		 */
		void f_portal_zomb()
		{
			for(int i=0; i<Map.row_num; i++)
	        {
				for(int z=0; z<Zomb.zomb_num_max; z++)
	        	{
					if(Glb.zomb_kind[i][z]!=-1)
		        	{
						for(int p=0; p<Glb.cur_portal.length; p++)
						{
							if(i==Glb.cur_portal[p].row 
									&& Glb.zomb_position_x[i][z]>Glb.cur_portal[p].rect.left 
									&& Glb.zomb_position_x[i][z]<Glb.cur_portal[p].rect.right)
							{
								switch(p)
								{
								case 0:
									Zomb.f_change_position(i, z,
											Glb.cur_portal[1].row,
											Glb.cur_portal[1].rect.left-Glb.cur_portal[0].rect.right);
									break;
								case 1:
									Zomb.f_change_position(i, z,
											Glb.cur_portal[0].row,
											Glb.cur_portal[0].rect.left-Glb.cur_portal[1].rect.right);
									break;
								case 2:
									Zomb.f_change_position(i, z,
											Glb.cur_portal[3].row,
											Glb.cur_portal[3].rect.left-Glb.cur_portal[2].rect.right);
									break;
								case 3:
									Zomb.f_change_position(i, z,
											Glb.cur_portal[2].row,
											Glb.cur_portal[2].rect.left-Glb.cur_portal[3].rect.right);
									break;
								}
							}
						}
		        	}
	        	}
	        }
		}
		
		/**
		 * Bullets use the same pairing, but the value is partner.right minus this portal's left,
		 * 450-100 = 350 for the portals above. Each row's 72 bullet slots are scanned.
		 */
		void f_portal_bullet()
		{
			for(int i=0; i<Map.row_num; i++)
	        {
				for(int b=0; b<72; b++)
	        	{
					if(Glb.bullet_kind[i][b]!=-1)
		        	{
						for(int p=0; p<Glb.cur_portal.length; p++)
						{
							if(i==Glb.cur_portal[p].row 
									&& Glb.bullet_position_x[i][b]>Glb.cur_portal[p].rect.left 
									&& Glb.bullet_position_x[i][b]<Glb.cur_portal[p].rect.right)
							{
								switch(p)
								{
								case 0:
									Bullet.f_change_position(i, b,
											Glb.cur_portal[1].row,
											Glb.cur_portal[1].rect.right-Glb.cur_portal[0].rect.left);
									break;
								case 1:
									Bullet.f_change_position(i, b,
											Glb.cur_portal[0].row,
											Glb.cur_portal[0].rect.right-Glb.cur_portal[1].rect.left);
									break;
								case 2:
									Bullet.f_change_position(i, b,
											Glb.cur_portal[3].row,
											Glb.cur_portal[3].rect.right-Glb.cur_portal[2].rect.left);
									break;
								case 3:
									Bullet.f_change_position(i, b,
											Glb.cur_portal[2].row,
											Glb.cur_portal[2].rect.right-Glb.cur_portal[3].rect.left);
									break;
								}
							}
						}
		        	}
	        	}
	        }
		}
	}
}
