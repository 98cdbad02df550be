/*
 * Runs a full-screen pot-breaking game mode. A SurfaceView's own thread redraws the board every
 * pass, while the activity handles touches, dialogs and lifecycle. Tapping a pot aims the hammer
 * at it, and the draw loop opens the pot once the hammer's frame reads 0. Touching a seed on the
 * board and lifting the finger plants it. The volatile flags are shared by the UI thread and the
 * render thread, and the caller gets RESULT_OK on a win or RESULT_CANCELED otherwise.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

public class Show_mode_pot extends Activity{

	DrawGame dg;
	/**
	 * Row and column of the pot last struck. They are kept until the hammer finishes so that
	 * f_draw knows which pot to open.
	 */
	int i_gen=0,j_gen=0;

	/**
	 * The render thread reads this and UI callbacks write it. When false, the loop sleeps one
	 * second per pass and touches are ignored.
	 */
	volatile boolean is_drawing=true;
	/**
	 * Once this is false, the render thread's loop ends. It is cleared when quitting is confirmed
	 * and in onDestroy.
	 */
	volatile boolean looping=true;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg=new DrawGame(this);
		setContentView(dg);
		getWindow().setFlags
		(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);

		super.onCreate(savedInstanceState);



		// An IllegalStateException from a player that cannot start now is swallowed, so music is
		// simply skipped.
		if(Glb.music_on)
		{
			try{
				Glb.mplayer_bk.start();
			}catch(IllegalStateException e){}
		}
	}

	void f_ini()
	{
		// Resets the frame counter that f_draw increments each frame.
		Glb.cur_time=0;
	}



	protected void onPause() 
	{
		// Stops drawing and input while paused; onResume turns them back on.
		is_drawing=false;
		if(Glb.mplayer_bk.isPlaying())
		{
			
			Glb.mplayer_bk.pause();
		}
		
		try{
			Glb.wakeLock.release();
		}catch(Exception e){}
		
		
		DataManageGardenShop.f_save_auto_collect();
		
		
		super.onPause();
	};

	@Override
	protected void onResume() {
		is_drawing=true;
		
		if(Glb.music_on)
		{
			if(Glb.mplayer_bk.isPlaying() == false)
			{
				try{
					Glb.mplayer_bk.start();
				}catch(IllegalStateException e){}
			}
		}
		
		try{
			Glb.wakeLock.acquire();
		}catch(Exception e){}
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Leaving without a win or a loss reports cancellation to the caller.
		if((Glb.game_end==false) && (Glb.game_success==false))
		{
			Intent i=getIntent();
			setResult(RESULT_CANCELED, i);
		}
		looping=false;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret_val=false;
		
		// Back asks before quitting instead of closing at once, and returning true consumes the
		// key.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			f_finish();
			ret_val=true;
		}else{
			ret_val= super.onKeyDown(keyCode, event);
		}		
		
		return ret_val;
	}

	void f_finish()
	{		
		// Freezes drawing and input while the dialog is up. Cancel and dismissal both clear
		// show_menu and resume.
		is_drawing=false;
		
		new AlertDialog.Builder(Show_mode_pot.this)
		.setTitle("")
		.setMessage(getResources().getString(R.string.msg_quit))
		.setPositiveButton
		(
				getResources().getString(R.string.str_ok) , 
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						looping=false;
						finish();											
					}
				}
		)
		.setNegativeButton
		(
				getResources().getString(R.string.str_cancel), 
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						Glb.show_menu=false;
						is_drawing=true;
					}
				}				
		)
		.setOnCancelListener
		(
				new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						Glb.show_menu=false;
						is_drawing=true;
					}
				}
		)
		.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		boolean ret_val=true;
		// After a win or loss, any touch finishes with the matching result. The render thread also
		// clears is_drawing once either flag is set, so normally the rest is skipped.
		if(Glb.game_success)
		{
			Intent i=getIntent();
			setResult(RESULT_OK, i);
			finish();
		}else if(Glb.game_end)
		{
			Intent i=getIntent();
			setResult(RESULT_CANCELED,i);
			finish();
		}		
		
		
		if(is_drawing)
		{
			int x=(int)event.getX();
			int y=(int)event.getY();

			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				if(Glb.show_menu == false)
				{
					// Each cell is checked, and a pot in a cell takes priority over a seed there.
					// A struck pot puts the hammer at the cell's top-right corner with frame 2.
					for(int i=0;i<Map.row_num;i++)
					{
						for(int j=0;j<Map.column_num;j++)
						{
							if(Glb.r_map_cell[i][j].contains(x, y))
							{
								if(Glb.pot_kind[i][j] != -1)
								{
									i_gen=i;
									j_gen=j;
									Glb.hamer_x=Glb.r_map_cell[i][j].right;
									Glb.hamer_y=Glb.r_map_cell[i][j].top;
									Glb.hamer_frame=2;
									if(Glb.music_on)
									{
										Glb.mplayer_pot.start();
									}
								}else
								if(Glb.seed_kind[i][j] != -1)
								{
									// Picking up a seed removes it from the board and starts a
									// drag at the finger's position.
									Glb.seed_selected_kind = Glb.seed_kind[i][j];									
									Glb.mouse_x=x;
									Glb.mouse_y=y;
									Glb.seed_kind[i][j]=-1;
								}								
							}
						}					
					}
					Func.f_touch_down(x, y, false, true);					
				}else{
					// With the menu open, the quit and restart areas open dialogs, and other
					// touches fall through to Func.f_touch_down.
					if(Glb.r_menu_quit.contains(x, y))
					{
						f_finish();
						return ret_val;
					}
					if(Glb.r_menu_restart.contains(x, y))
					{
						is_drawing=false;
						new AlertDialog.Builder(Show_mode_pot.this)
						.setTitle("")
						.setMessage(getResources().getString(R.string.msg_restart))
						.setNegativeButton
						(
								getResources().getString(R.string.str_cancel), 
								new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog, int which) 
									{
										Glb.show_menu=false;
										is_drawing=true;										
									}
								}
						)
						.setPositiveButton
						(
								getResources().getString(R.string.str_ok) ,
								
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which) 
									{
										
										// Restart resets globals, plants and pots. hamer_frame -1
										// keeps f_draw from opening a pot at the old i_gen, j_gen.
										Glb.f_ini();
										Plants.f_ini();
										Glb.hamer_frame = -1;
										Glb.f_pot_ini();
										
										Glb.show_menu=false;
										is_drawing=true;
									}
								}
						)
						.setOnCancelListener
						(
								new DialogInterface.OnCancelListener()
								{
									public void onCancel(DialogInterface dialog)
									{
										Glb.show_menu=false;
										is_drawing=true;
									}
								}
						)
						.show();
						
						return ret_val;
					}
					
					
					Func.f_touch_down(x, y, false, true);
				}
			}else
			if(event.getAction()==MotionEvent.ACTION_UP)
			{
				if(Glb.seed_selected_kind != -1)
				{
					int i,j;
					// i is the column and j the row, clamped to a 9 by 5 grid. For example, with
					// r_map.left 40 and map_cell_w 80, x=300 gives (300-40)/80 = 3. The arrays are
					// then indexed [j][i], which is [row][column].
					i=(x-Glb.r_map.left)/Glb.map_cell_w;
					j=(y-Glb.r_map.top)/Glb.map_cell_h;
					if(i<0)i=0;
					if(j<0)j=0;
					if(i>8)i=8;
					if(j>4)j=4;

					// Kind 1000 clears the cell's plant. Any other kind is planted only on a cell
					// with no plant and no pot.
					if(Glb.seed_selected_kind == 1000)
					{
						Glb.plant_kind[j][i] = -1;
					}else{
						if((Glb.plant_kind[j][i] == -1) && (Glb.pot_kind[j][i] == -1) )
						{
							Add.f_add_plant(j, i, Glb.seed_selected_kind);
						}
					}												
					// The drag ends whether or not anything was planted.
					Glb.seed_selected_kind = -1;

				}
			}else if(event.getAction()==MotionEvent.ACTION_MOVE)
			{
				Glb.mouse_x=x;
				Glb.mouse_y=y;
			}

			ret_val = super.onTouchEvent(event);			
		}		
		return ret_val;
	}

	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable
	{
		SurfaceHolder sh;
		Paint pt;
		/**
		 * Canvas locked for the current frame. The loop sets it and f_draw draws on it.
		 */
		Canvas cv;
		Thread m_thread=null;

		public DrawGame(Context context) {
			super(context);
			// The thread is made once, and surfaceCreated starts it only if it is not already
			// running.
			m_thread=new Thread(this);

			sh=this.getHolder();
			sh.addCallback(this);				
			pt=new Paint();
			setFocusable(true);
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		public void surfaceCreated(SurfaceHolder holder) {
			if(m_thread.isAlive()==false)
			{
				m_thread.start();
			}			
		}

		public void surfaceDestroyed(SurfaceHolder holder) {

		}
		@Override
		public void run() {

			while(looping)
			{	
				// A win or loss stops drawing, so the last frame stays on screen.
				if(Glb.game_success || Glb.game_end)
				{
					is_drawing=false;
				}
				
				if(is_drawing == false)
				{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						
					}
					continue;
				}
				
				if(Glb.delay_time>0)
				{
					try {
						Thread.sleep(Glb.delay_time);
					} catch (InterruptedException e) {

					}
				}
				f_check_success();

				synchronized (sh) 
				{
					cv=sh.lockCanvas();
					if(cv==null) continue;	// no surface (not made yet, or gone): no frame

					if(Glb.show_menu==true)
					{					
						// Menu bitmaps are loaded every menu frame. After a drawing error they are
						// loaded again so the next frame can succeed.
						Bmp.f_load_menu();

						try
						{
							Draw.f_draw_menu(cv);
						}catch(Exception e)
						{
							Bmp.f_load_menu();
						}	

					}else
					{
						// A frame that throws is logged and the pot bitmaps are reloaded. The
						// canvas is still posted.
						try{
							f_draw();
						}catch(Exception e)
						{
							Log.i("tst","show pot draw error");
							Bmp.f_load_pot();
						}
					}
					sh.unlockCanvasAndPost(cv);	
				}	      

			}			
		}
		
		/**
		 * Sets game_success only when no cell holds a pot and no zombie slot, zomb_num_max per
		 * row, is occupied.
		 */
		void f_check_success()
		{
			int num_pot=0;
			for(int i=0;i<Map.row_num;i++)
			{
				for(int j=0;j<Map.column_num;j++)
				{
					if(Glb.pot_kind[i][j] != -1)
					{
						num_pot++;
					}
				}
			}

			if(num_pot == 0)
			{				
				int num_zomb=0;
				for(int i=0;i<Map.row_num;i++)
				{
					for(int j=0;j<Zomb.zomb_num_max;j++)
					{
						if(Glb.zomb_kind[i][j] != -1)
						{
							num_zomb++;
						}
					}
				}
				if(num_zomb == 0)
				{
					Glb.game_success=true;
				}
			}
		}

		void f_draw()
		{
			Glb.cur_time++;

			Draw.f_draw_back(cv, false, false, false, false);
			for(int i=0;i<Map.row_num;i++)
			{
				for(int j=0;j<Map.column_num;j++)
				{
					if(Glb.pot_kind[i][j] != -1)
					{
						Bmp.f_load_pot();
						if(Glb.pot_green[i][j] == false)
						{
							cv.drawBitmap(Bmp.pot, null, Glb.r_map_cell[i][j], pt);
						}else{
							cv.drawBitmap(Bmp.pot_green, null, Glb.r_map_cell[i][j], pt);
						}
					}	
					
					// An uncollected seed loses one point of health per frame and is removed at 0.
					// With the 20*8 set below, it lasts 160 frames.
					if(Glb.seed_health[i][j]>0)
					{
						Glb.seed_health[i][j]--;
					}else
					{
						Glb.seed_kind[i][j] = -1;
					}
				}
			}		
			
			Draw.f_draw_plant(cv);
			Plants.f_refresh();
			Draw.f_draw_zomb(cv);
			Draw.f_draw_zomb_die(cv);
			Draw.f_draw_seed(cv);
			Draw.f_draw_bullet(cv);
			Draw.f_draw_shadow(cv);
			Draw.f_draw_hamer(cv);
			
			// hammer finished: open the pot; kinds of 100 and above hold a zombie
			if(Glb.hamer_frame == 0)
			{
				if(Glb.pot_kind[i_gen][j_gen] >= 100)
				{
					// The zombie kind is the pot kind minus 100, placed at the cell's horizontal
					// centre. For example, kind 103 gives zombie kind 3 in row i_gen.
					Add.f_add_zomb
					(
							i_gen,
							Glb.r_map_cell[i_gen][j_gen].left+Glb.r_map_cell[i_gen][j_gen].width()/2,
							Glb.pot_kind[i_gen][j_gen]-100
					);
				}else
				{
					// Any lower kind becomes a seed of that kind, which the player can pick up.
					Glb.seed_kind[i_gen][j_gen]=Glb.pot_kind[i_gen][j_gen];
					Glb.seed_health[i_gen][j_gen]=20*8;
					
				}
				// The emptied cell no longer counts as a pot for the touch handler or
				// f_check_success.
				Glb.pot_kind[i_gen][j_gen] = -1;
			}
			
			if(Glb.game_success)
			{
				// Sentence 1 is shown on a win and 2 on a loss. The remaining count is reset to 10
				// on each frame that draws it.
				Bmp.f_load_sentence(1);
				Glb.sentence_remain_frame=10;
				Draw.f_draw_sentence(cv);
			}else if(Glb.game_end)
			{
				Bmp.f_load_sentence(2);
				Glb.sentence_remain_frame=10;
				Draw.f_draw_sentence(cv);
			}	
			
			Func.f_adj_fps();
		}

	}
}
