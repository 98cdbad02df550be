package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

/**
 * Beat mini game (Glb.cur_mode 15, set by Select_mini_game): zombies walk onto the night lawn and
 * a tap brings the hammer down on one. The game ends when a zombie reaches the house
 * (Glb.game_end); the score goes to rank table 3.
 */
public class Show_mode_beat extends Activity{

	DrawGame dg;
	volatile boolean is_drawing=false;
	volatile boolean looping=true;
	int zomb_biggroup_time=900;
	// 锤子砸的僵尸(行, 序号), -1 表示没有
	int i_hit=-1,j_hit=0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		f_ini();
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg=new DrawGame(this);
		setContentView(dg);
		getWindow().setFlags
		(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
	}

	void f_ini()
	{
		Glb.f_ini();
		Plants.f_ini();
		Glb.hamer_frame=-1;
		i_hit=-1;
		is_drawing=true;
	}

	protected void onPause() 
	{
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
	}

	@Override
	protected void onResume() {
		if(Glb.music_on && Glb.mplayer_bk.isPlaying() == false)
		{
			try{
				Glb.mplayer_bk.start();
			}catch(IllegalStateException e){}
		}
		// Drawing does not resume once a zombie has reached the house.
		if(Glb.game_end == false)
		{
			is_drawing=true;
		}
		try{
			Glb.wakeLock.acquire();
		}catch(Exception e){}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		is_drawing=false;
		looping=false;
		// A positive score goes to rank table 3 (Func.f_add_local_list, mode 15), and the local
		// list opens on top with CLEAR_TOP.
		if(Glb.cur_score>0)
		{
			Func.f_add_local_list();
			Intent i=new Intent();
			i.setClass(this, LocalList.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			f_finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Drawing stops while the dialog is shown. OK ends the render loop, and Cancel resumes it.
	 */
	void f_finish()
	{
		is_drawing=false;
		new AlertDialog.Builder(Show_mode_beat.this)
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
		int x=(int)event.getX();
		int y=(int)event.getY();
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			if(Glb.show_menu == false)
			{
				if(Func.f_touch_down(x, y, false, false))
				{
					return true;
				}
				// The tap must fall inside a zombie as Draw.f_draw_zomb draws it. The hammer's
				// bottom-right corner goes on the zombie's top-right, and f_draw hits it once
				// hamer_frame reaches 0.
				for(int i=0;i<Map.row_num;i++)
				{
					for(int j=0;j<Zomb.zomb_num_max;j++)
					{
						int k=Glb.zomb_kind[i][j];
						if(k != -1
								&& Math.abs(x-Glb.zomb_position_x[i][j]) <= Glb.zomb_w[k]/2
								&& Math.abs(y-Glb.zomb_position_y[i]) <= Glb.zomb_h[k]/2)
						{
							i_hit=i;
							j_hit=j;
							Glb.hamer_x=(int)Glb.zomb_position_x[i][j]+Glb.zomb_w[k]/2;
							Glb.hamer_y=Glb.zomb_position_y[i]-Glb.zomb_h[k]/2;
							Glb.hamer_frame=2;
							if(Glb.music_on)
							{
								try{
									Glb.mplayer_pot.start();
								}catch(IllegalStateException e){}
							}
							return true;
						}
					}
				}
			}else{
				if(Glb.r_menu_quit.contains(x, y))
				{
					f_finish();
					return true;
				}
				if(Glb.r_menu_restart.contains(x, y))
				{
					is_drawing=false;
					new AlertDialog.Builder(Show_mode_beat.this)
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
									// Glb.f_ini also clears show_menu.
									f_ini();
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
					return true;
				}
				// return, music and vibration switches
				Func.f_touch_down(x, y, false, false);
			}
		}
		return super.onTouchEvent(event);
	}

	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable
	{
		SurfaceHolder sh;
		Canvas cv;
		Thread m_thread=null;

		public DrawGame(Context context) {
			super(context);
			m_thread=new Thread(this);
			sh=this.getHolder();
			sh.addCallback(this);
			setFocusable(true);
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		public void surfaceCreated(SurfaceHolder holder) {
			// A Thread may be started only once.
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
				// 僵尸进屋, 游戏结束
				if(Glb.game_end)
				{
					is_drawing=false;
					looping=false;
					finish();
				}
				// While drawing is off, the thread polls once a second instead of rendering.
				if(is_drawing == false)
				{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {}
					continue;
				}
				if(Glb.delay_time>0)
				{
					try {
						Thread.sleep(Glb.delay_time);
					} catch (InterruptedException e) {}
				}
				// Errors are caught inside so that every locked canvas is posted.
				synchronized (sh) 
				{
					cv=sh.lockCanvas();
					if(cv==null) continue;	// no surface (not made yet, or gone): no frame
					try{
						if(Glb.show_menu)
						{
							Bmp.f_load_menu();
							Draw.f_draw_menu(cv);
						}else{
							Bmp.f_recycle_menu();
							f_draw();
						}
					}catch(Exception e)
					{
						Log.i("tst","show beat draw error");
					}
					sh.unlockCanvasAndPost(cv);
				}
			}
		}

		void f_draw()
		{
			Draw.f_draw_back(cv, false, false, false, true);
			Draw.f_draw_zomb(cv);
			Draw.f_draw_zomb_die(cv);
			Draw.f_draw_hamer(cv);
			// 锤子落下
			if(Glb.hamer_frame == 0 && i_hit != -1)
			{
				f_hit_zomb(i_hit, j_hit);
				i_hit=-1;
			}
			Glb.cur_time++;
			f_generate_zomb();
			Func.f_adj_fps();
		}

		/**
		 * A blow takes a plain zombie's whole health (Zomb.zomb_health_set[0]); Draw.f_beat_zomb,
		 * as for a pea, takes one point more, flashes the zombie, turns a near-dead armoured one
		 * into its plain kind and kills it through Zomb.f_kill_zomb, which adds the score. So a
		 * plain zombie dies at one blow and armoured ones take more. The slot may have emptied
		 * since the tap. No plant is on this lawn, so bullet slot 0, which f_beat_zomb clears, is
		 * empty.
		 */
		void f_hit_zomb(int i, int j)
		{
			if(Glb.zomb_kind[i][j] == -1)return;
			Glb.zomb_health[i][j] -= Zomb.zomb_health_set[0];
			Draw.f_beat_zomb(0, i, 0, j);
		}

		/**
		 * As in the slot machine: every zomb_biggroup_time frames after zomb_start_time a new wave
		 * starts, larger and with more armoured kinds, and its zombies are spread evenly over it.
		 */
		void f_generate_zomb()
		{
			if(Glb.cur_time > Glb.zomb_start_time)
			{
				if((Glb.cur_time - Glb.zomb_start_time)%zomb_biggroup_time==0)
				{
					Glb.zomb_creat_num_cur=0;
					Glb.cur_stage++;
					Glb.zomb_creat_num_set *= 1.2;
					Func.f_change_zomb_rate(-0.2f,0.05f,0.05f,0.03f,0.03f,0.0f,0.0f,0.05f,0f);
				}
				if(Glb.zomb_creat_num_cur*zomb_biggroup_time < Glb.zomb_creat_num_set*((Glb.cur_time - Glb.zomb_start_time)%zomb_biggroup_time))
				{
					Add.f_add_random_zomb();
					Glb.zomb_creat_num_cur++;
				}
			}
		}
	}
}
