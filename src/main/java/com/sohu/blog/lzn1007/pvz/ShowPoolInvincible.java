/*
 * Runs a pool-level game in a full-screen activity: a SurfaceView's background thread loops while
 * looping is true, generating zombies, advancing waves and drawing one frame per pass, while the
 * UI thread handles touches, keys and lifecycle events. Both threads coordinate through the
 * volatile flags here and the static fields in Glb, Plants and Map. Clearing a wave below stage 10
 * makes the loop pause and start SelectPlant for a result; onActivityResult then resumes drawing
 * on RESULT_OK and finishes the activity otherwise. Clearing the tenth wave sets Glb.game_success
 * and finishes.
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

//泳池无尽游戏
public class ShowPoolInvincible extends Activity {
	DrawGame dg;
	/**
	 * Volatile because the UI thread and the draw thread both read and write these. show_end makes
	 * the end-of-game branch in run() execute once, looping ends run(), and draw_complete is false
	 * only while a canvas is locked.
	 */
	volatile boolean show_end = false,draw_end = true,draw_complete = true,looping = true;
	/**
	 * When false, run() sleeps one second per pass without drawing and onTouchEvent ignores input.
	 */
	volatile boolean is_drawing = false;//是否绘图
	/**
	 * Length in frames of one zombie-release cycle, used by f_generate_zomb and f_draw_flag.
	 */
	int zomb_biggroup_time = 1000;//大僵尸群间隔
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		dg = new DrawGame(this);
		setContentView(dg);
		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A failed start of the shared player is logged and the game goes on without music.
		if(Glb.music_on)
		{
			try {
				Glb.mplayer_bk.start();
			} catch (IllegalStateException e) {
				Log.i("tst", "music on error");
			}
		}
		// Lets run() start drawing as soon as surfaceCreated starts the thread.
		is_drawing = true;
	}	
	
	@Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);        
        switch (resultCode) 
        {   
            // Coming back from SelectPlant: every row's 72 bullet slots are reset to -1 before the
            // next wave is drawn.
            case RESULT_OK:{//植物选择完毕，继续游戏
            	for(int i = 0 ; i < Map.row_num ; i ++)
            	for(int j = 0 ; j < 72 ; j ++)
            		Glb.bullet_kind[i][j] = -1;
            	is_drawing = true;
            }break;
            // Any other result, such as backing out of SelectPlant, stops the draw loop and closes
            // the game.
            default:{
            	looping = false;
            	is_drawing = false;
            	finish();
            }break;
        }        
    }
	
	@Override
	protected void onPause() {		
		// Stopping drawing here freezes game time, because Glb.cur_time only advances inside
		// f_draw.
		if(Glb.mplayer_bk.isPlaying())
			Glb.mplayer_bk.pause();
		is_drawing = false;
		try {
			// Any exception from releasing the wake lock is ignored.
			Glb.wakeLock.release();
		} catch (Exception e) {
		}
		
		//保存菜园商店自动收币设置
		DataManageGardenShop.f_save_auto_collect();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(Glb.music_on == true && !Glb.mplayer_bk.isPlaying())
		{
			try {
				Glb.mplayer_bk.start();
			} catch (IllegalStateException e) {
			}
		}		
		// Drawing is not resumed once the game has ended or been won, so run()'s finishing path is
		// not undone.
		if(!Glb.game_end && !Glb.game_success)
			is_drawing = true;
		try {
			// Exceptions from acquiring the wake lock are ignored so resuming cannot fail on them.
			Glb.wakeLock.acquire();
		} catch (Exception e) {
		}
		Func.f_log_zomb_rate();
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clearing looping lets the draw thread leave its while loop.
		super.onDestroy();
		is_drawing = false;
		looping = false;
		if(Glb.mplayer_bk.isPlaying())
			Glb.mplayer_bk.pause();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean re_value = false;
		// Back pauses the game behind a confirm dialog: OK ends the loop and finishes, while
		// Cancel or dismissing the dialog resumes drawing. Returning true consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	is_drawing = false;
        	new AlertDialog.Builder(ShowPoolInvincible.this).setTitle("")
				.setMessage(getResources().getString(R.string.msg_quit))
				.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						looping = false;
						finish();	
					}
				}).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						is_drawing = true;
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						is_drawing = true;
					}
				}).show();	
            re_value = true;
        }
        else
        {
        	re_value = super.onKeyDown(keyCode, event);
        }
		return re_value;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean re_value = false;
		// Touches are ignored while paused, including while a dialog or SelectPlant is open.
		if(!is_drawing)
		{
			re_value = false;
		}
		else
		{
    			int x = (int)event.getX(),y = (int)event.getY();
			if(event.getAction() == MotionEvent.ACTION_DOWN)// touch down
			{	
				if(!Glb.show_menu)
				{
					// Tapping a falling sun moves it into the first free collecting slot (left ==
					// -1) and frees the drop slot. If every collecting slot is taken, it returns
					// false and the sun keeps falling.
					for(int i = 0 ; i < Glb.r_sun_drop.length ;i ++)
					{
						if(Glb.r_sun_drop[i].contains(x, y))
						{
							int j = 0;
							do 
							{
								if(Glb.r_sun_move[j].left == -1)
								{
									Glb.r_sun_move[j] = new Rect(Glb.r_sun_drop[i]);
									Glb.r_sun_drop[i].left = -1;
									Glb.r_sun_drop[i].right= -1;
									return true;
								}
								j++;
							} while (j<Glb.r_sun_move.length);
							return false;
						}
					}
					// Tap planting: the cell is the touch offset divided by the cell size, clamped
					// to columns 0–8 and rows 0–4. Example: r_map.left 100, map_cell_w 80, x 350
					// gives col 3.
					if(Plants.seed_selected_index != -1 && Glb.r_map.contains(x, y))//选中了可种植物 且在种植区域内
					{
						int col,row;
						col = (x - Glb.r_map.left)/Glb.map_cell_w;
						row = (y - Glb.r_map.top)/Glb.map_cell_h;
						if(col < 0) col = 0;
						if(row < 0) row = 0;
						if(col > 8) col = 8;
						if(row > 4) row = 4;						
						int temp = Plants.seed_selected_index;
						// Index 10 is the shovel; it removes the cell's plant and clears the
						// selection.
						if(temp == 10)//铲子
						{
							Plants.f_remove_plant(row, col);
							Plants.seed_selected_index = -1;
							return true;
						}
						int s_kind = Plants.seedpacket_kind[temp];
						int m_kind = Glb.plant_kind[row][col];
						// Always true here, so cost and cooldown never block planting in this
						// mode.
						boolean money_time_enough = true;//无尽模式不限金币和冷却时间
						// Kinds 4, 14, 16 and 21 are placed only on top of a required existing
						// plant or a tomb, and then the packet's cooldown is set. Otherwise they
						// break out and the tap goes to Func.f_touch_down.
						switch (s_kind) 
						{
						case 4://南瓜头
							if(m_kind == 2 && money_time_enough)//普通植物上种南瓜头
							{									
								Add.f_add_plant(row, col, 4);
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[4];
								return true;
							}
							break;
						case 14://墓碑吞噬者
							if(Glb.tomb_kind[row][col] != -1 && money_time_enough)//在墓碑上
							{	
								Add.f_add_plant(row, col, 14);
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[14];
								return true;
							}
							break;
						case 16://玉米加农炮
							if(m_kind == 13 && money_time_enough)//在玉米投手上
							{									
								Add.f_add_plant(row, col, 16);
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[16];
								return true;
							}
							break;
						case 21://金盏花
							if(m_kind == 0 && money_time_enough)//在向日葵上
							{									
								Add.f_add_plant(row, col, 21);
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[21];
								return true;
							}
							break;
						// Other kinds are handled here only in shadow_mode. Placement rejected for
						// water or lily pad rules returns true without further handling.
						default:
							if(Glb.shadow_mode)
							{
								if(s_kind == 22 && (!Map.row_is_water[row] || Map.cell_has_lilypad[row][col] || Map.cell_has_lilypad_quadrate[row][col]))
									return true;
								// A non-water plant on a water cell without a lily pad is allowed
								// only as kind 15 on a quadrate lily pad.
								if(Map.row_is_water[row] && !Plants.water_plant[s_kind] && !Map.cell_has_lilypad[row][col])
								{
									if(!Map.cell_has_lilypad_quadrate[row][col])
										return true;
									else
									{
										if(s_kind != 15)
											return true;
									}
								}
								// A tap on an empty cell with no tomb or ice stores the kind plus
								// 100. A second tap with the same seed finds m_kind - 100 equal to
								// it and plants the real kind with its cooldown. Example: seed 3
								// stores 103, then tapping again plants 3; a different seed
								// instead replaces 103 with its own +100 value.
								if(m_kind == -1)//没有植物
								{
									if(Glb.tomb_kind[row][col] == -1 && !Glb.ice[row][col])
									{
										Add.f_add_plant(row, col, s_kind+100);
										return true;
									}
								}
								else if(m_kind >= 100)
								{
									if(s_kind != (m_kind-100))
									{
										Add.f_add_plant(row, col, s_kind+100);
										return true;
									}
									else if(money_time_enough)
									{									
										Add.f_add_plant(row, col, s_kind);
										Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[s_kind];
										return true;
									}
								}							
								break;
							}
							break;
						}
					}
					// Reached by every tap not consumed above, including failed placements outside
					// shadow_mode.
					Func.f_touch_down(x, y,true,true);//处理其他点击
				}
				else
				{
					// Menu open: quit and restart each pause behind a confirm dialog. Restart OK
					// reinitialises the pool game through GameIni.f_pool_invincible and closes the
					// menu.
					if(Glb.r_menu_quit.contains(x, y))
					{
						is_drawing = false;
						new AlertDialog.Builder(ShowPoolInvincible.this).setTitle("")
							.setMessage(getResources().getString(R.string.msg_quit))
							.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									looping = false;
									finish();	
								}
							}).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Glb.show_menu = false;
									is_drawing = true;
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									Glb.show_menu = false;
									is_drawing = true;
								}
							}).show();									
						return true;
					}
					else if(Glb.r_menu_restart.contains(x, y))
					{
						is_drawing = false;
						new AlertDialog.Builder(ShowPoolInvincible.this).setTitle("")
							.setMessage(getResources().getString(R.string.msg_restart))
							.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Glb.show_menu = false;
									is_drawing = true;
								}
							})
							.setPositiveButton(getResources().getString(R.string.str_ok),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									GameIni.f_pool_invincible();
									Glb.show_menu = false;
									is_drawing = true;
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									Glb.show_menu = false;
									is_drawing = true;
								}
							}).show();									
						return true;
					}
					Func.f_touch_down(x, y,true,true);//菜单界面的其他点击
				}
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)//touch up
			{
				// Drag planting is completed on release using Glb.seed_selected_kind. 1000 means
				// remove the plant, and the cell is computed and clamped as for taps.
				if(Glb.seed_selected_kind != -1 && Glb.r_map.contains(x, y))//选中了可种植物 且在种植区域内
				{
					int col,row;
					col = (x - Glb.r_map.left)/Glb.map_cell_w;
					row = (y - Glb.r_map.top )/Glb.map_cell_h;
					if(col < 0) col = 0;
					if(row < 0) row = 0;
					if(col > 8) col = 8;
					if(row > 4) row = 4;
					if(Glb.seed_selected_kind == 1000)
					{
						Plants.f_remove_plant(row, col);
					}
					else
					{
						// Checked before any kind-specific rule, so every kind must be a water
						// plant or have a lily pad under it on water rows.
						if(Map.row_is_water[row] && !Plants.water_plant[Glb.seed_selected_kind] && !Map.cell_has_lilypad[row][col])//水路上无睡莲不能种非水生植物
						{
							Glb.seed_selected_kind = -1;
							return true;
						}
						int m_kind = Glb.plant_kind[row][col];
						if(Glb.seed_selected_kind == 4)//南瓜头
						{
							if(m_kind == 2)//普通植物上
							{									
								Add.f_add_plant(row, col, 4);
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[4];								
							}
						}
						else if(Glb.seed_selected_kind == 16)//玉米加农炮
						{
							if(m_kind == 13)//在玉米投手上
							{									
								Add.f_add_plant(row, col, 16);
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[16];								
							}
						}
						else if(Glb.seed_selected_kind == 14)//墓碑吞噬者
						{
							if(Glb.tomb_kind[row][col] != -1)//在墓碑上面
							{
								Add.f_add_plant(row, col, Glb.seed_selected_kind);
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[Glb.seed_selected_kind];									
							}
						}
						else if(Glb.seed_selected_kind == 21)//金盏花
						{
							if(m_kind == 0)//在向日葵上
							{									
								Add.f_add_plant(row, col, 21);
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[21];								
							}
						}
						else if(Glb.seed_selected_kind == 22)//睡莲
						{
							// A lily pad is not added as a plant. It only sets the cell's lily pad
							// flag and health, leaving plant_kind untouched.
							if(Map.row_is_water[row] && !Map.cell_has_lilypad[row][col])//有河
							{
								Map.cell_has_lilypad[row][col] = true;//将睡莲放到水面
								Map.cell_lilypad_health[row][col] = Plants.health_set[22];
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[Glb.seed_selected_kind];								
							}
						}
						else//普通植物
						{
							// Ordinary plants go only into an empty cell that has no tomb or ice;
							// otherwise the release does nothing.
							if(m_kind == -1)//没有植物，直接种植
							{
								if(Glb.tomb_kind[row][col] == -1 && !Glb.ice[row][col])//且不是墓碑地区
								{
									Add.f_add_plant(row, col, Glb.seed_selected_kind);
									Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[Glb.seed_selected_kind];
								}									
							}
						}
					}
					Plants.seed_selected_index = -1;
				}
				Glb.seed_selected_kind = -1;//此句不能漏
			}
			else if(event.getAction() == MotionEvent.ACTION_MOVE)//touch move
			{
				// Keeps the latest pointer position in Glb while dragging.
				Glb.mouse_x = x;
				Glb.mouse_y = y;			
			}
			// Reached for down touches not consumed above and for every up and move event.
			re_value = super.onTouchEvent(event);
		}
		return re_value;
	}
	
	/**
	 * Surface view that owns the draw thread. The fields below are scratch values reused on every
	 * frame by f_draw_flag, f_draw and f_add_sun_drop.
	 */
	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback,Runnable
	{
		SurfaceHolder sh;
		Paint pt;
		Canvas cv;		
		Thread m_thread = null;
		int margen_draw_flag = 0;//进度框边距
		int flag_left = 0;
		String txt_drraw_flag = "";
		float []widths_flag = new float[10];
		float w_flag = 0;
		long num_flag = 0;
		int i_flag = 0;
		int i_cool_cal = 0;
		int i_add_sun_drop = 0;
		Rect r_flag_pos = new Rect();//变化的flag位置
		Rect r_zombhead = new Rect();
		
		public DrawGame(Context context) {
			super(context);
			// The thread is created here but started only in surfaceCreated.
			m_thread = new Thread(this);//创建一个绘图线程
			sh = this.getHolder();
			sh.addCallback(this);
	        this.setFocusable(true);
		    pt = new Paint();
		}		

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {	
		}

		@Override
		public void run() {
			// Each pass checks for the game's end, wave completion and pause, then does wave logic
			// unless the menu is shown, then draws either the game or the menu.
			while(looping)
			{
				if((Glb.game_end || Glb.game_success) && !show_end)
				{
					is_drawing = false;
					show_end = true;
					looping = false;
					finish();
					break;
				}
				// stage_complete is set at the end of a wave below 10. Drawing stays off until
				// onActivityResult sets is_drawing again.
				if(Glb.stage_complete && Glb.cur_stage <= 10)//过一波僵尸后弹出植物选择界面
				{
					is_drawing = false;
					Glb.stage_complete = false;					
					Intent i = new Intent();                  
					i.setClass(ShowPoolInvincible.this, SelectPlant.class);                  
		         	ShowPoolInvincible.this.startActivityForResult(i,0); 
				}
				if(!is_drawing)//暂停时停止绘图
				{
					try {						
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						
					}
					continue;
				}
				// Runs when the frame counter is a multiple of 100.
				if(Glb.cur_time%100 == 0)//100帧清理下内存
				{
					System.gc();
				}
				if(!Glb.show_menu)//不在菜单界面
				{
					// A wave ends once all of its zombies have been generated and none remain in
					// any row or on a ladder.
					if(Glb.zomb_creat_num_cur >= Glb.zomb_creat_num_set)//僵尸已生成完毕
					{
						int t_z_num = 0;
						for(int i = 0 ; i < Map.row_num ; i ++)
							t_z_num += Glb.zomb_num_row[i];						
						if(t_z_num==0 && SpecialFunction.f_get_zomb_climb_ladder_num() == 0)//僵尸已经死完
						{
							if(Glb.cur_stage >= 10)//第十波僵尸已经死完
							{
								Glb.game_success = true;
								is_drawing = false;
								looping = false;
								finish();
								return;
							}
							else				
							{
								// Time restarts at 1 and the creation count at 0 so the next
								// stage's release cycle starts over with its own counts and rates.
								Glb.cur_local_stage = 1;
								Glb.cur_time = 1;//重新开始计时
								Glb.stage_complete = true;//本波完成
								Glb.zomb_creat_num_cur = 0;
								Glb.cur_stage ++;
								f_set_creat_zomb_data();				
							}	
						}	
					}
					else//生成僵尸
					{
						f_generate_zomb();		
					}
					// Extra per-pass delay taken from Glb when it is positive.
					if(Glb.delay_time > 0)
					{
						try {
							Thread.sleep(Glb.delay_time);
						} catch (InterruptedException e) {
						}
					}
				}
				draw_end = false;
				// Locking on the holder keeps each lock/draw/post sequence whole; continue
				// releases the monitor and retries on the next pass.
				synchronized(sh)
				{				
					draw_complete = false;
					cv=sh.lockCanvas();//锁定画布
					if(cv==null) continue;	// no surface (not made yet, or gone): no frame
					if(!Glb.show_menu)//非菜单界面
					{
						// The game view frees the menu bitmaps, and the menu view loads them back.
						Bmp.f_recycle_menu();
						// An exception in a frame is logged, and the canvas is still posted so the
						// loop keeps running.
						try {
							f_draw();		
						} catch (Exception e) {
							Log.i("tst", "pool invincible draw error");
						}						
					}
					else
					{						
						Bmp.f_load_menu();	
						Draw.f_draw_menu(cv);//绘制菜单
					}					
					sh.unlockCanvasAndPost(cv);// 更新屏幕显示内容
					draw_complete = true;
				}
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if(!m_thread.isAlive())
			{
				// The isAlive check stops a second start if the surface is recreated while the
				// thread runs.
				m_thread.start();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
		
		void f_draw()
		{
			// Later calls paint over earlier ones, so the flag meter, shadow and collected suns
			// end up on top of plants and zombies.
			Draw.f_draw_back(cv, true,true,true,false);	
			Draw.f_draw_plant(cv);
			Plants.f_refresh();
			Draw.f_draw_ladder(cv,pt);
			SpecialFunction.f_draw_zomb_climb_ladder(cv, pt);
			Draw.f_draw_bullet(cv);
			Draw.f_draw_zomb(cv);
			Draw.f_draw_zomb_die(cv);		
			SpecialFunction.f_draw_blast(cv,pt);
			SpecialFunction.f_draw_squash_smash(cv, pt);
			if(Glb.cur_time > Glb.zomb_start_time)
				f_draw_flag();
			Draw.f_draw_shadow(cv);
			Draw.f_draw_sun(cv);//绘制收集动画
			// Advanced after drawing. Every 60th frame also tries to drop a sun.
			Glb.cur_time ++;
			if(Glb.cur_time%60 == 0)//每60帧掉一个阳光
				f_add_sun_drop();
			// The first six packets' cooldowns are cleared every frame, so cooldowns set when
			// planting never hold here.
			for(i_cool_cal = 0 ; i_cool_cal < 6 ; i_cool_cal ++)
			{
				if(Glb.seedpacket_cool_cur[i_cool_cal] > 0)
					Glb.seedpacket_cool_cur[i_cool_cal] = 0;				
			}
			Func.f_adj_fps();//控制帧率
		}
		
		void f_generate_zomb()//生成僵尸
		{
			// Releases at most one zombie per call, while created × T < total × (elapsed mod T).
			// With T 1000 and a total of 20, at elapsed 500 the bound is 10000, so zombies come
			// out until 10 have been made.
			if(Glb.cur_time > Glb.zomb_start_time && ((Glb.zomb_creat_num_cur*zomb_biggroup_time) < (Glb.zomb_creat_num_set*((Glb.cur_time - Glb.zomb_start_time)%zomb_biggroup_time))))
			{
				Zomb.f_add_random_zomb_pool();
				Glb.zomb_creat_num_cur ++;
			}
		}
		
		void f_draw_flag()//绘制进度框
		{			
			pt.setARGB(255, 255, 255, 126);
			cv.drawBitmap(Bmp.bk_flagmeter, null, Glb.r_flagmeter_bk, pt);
			
			// The bar grows leftward from the right edge in proportion to elapsed time in the
			// first cycle and stays full after it. Example: meter width 208 and margin 4 give 200
			// inner pixels, so 250 of 1000 frames makes a 50-pixel bar.
			margen_draw_flag = 4;
			r_flag_pos.right = Glb.r_flagmeter_bk.right - margen_draw_flag;
			if((Glb.cur_time - Glb.zomb_start_time) < zomb_biggroup_time)//第一个大僵尸群间隔内
			{
				flag_left = (int)(r_flag_pos.right - (Glb.r_flagmeter_bk.width() - margen_draw_flag*2)*((float)(Glb.cur_time-Glb.zomb_start_time)%zomb_biggroup_time/zomb_biggroup_time));
			}
			else
			{
				flag_left =  r_flag_pos.right - (Glb.r_flagmeter_bk.width() - margen_draw_flag*2);
			}
			r_flag_pos.left = flag_left;
			r_flag_pos.top = Glb.r_flagmeter_bk.top + margen_draw_flag;
			r_flag_pos.bottom = Glb.r_flagmeter_bk.bottom - margen_draw_flag;
			cv.drawRect(r_flag_pos, pt);
			
			r_zombhead.top = Glb.r_flagmeter_bk.top - margen_draw_flag;
			r_zombhead.bottom = Glb.r_flagmeter_bk.bottom;
	        r_zombhead.right = r_flag_pos.left + margen_draw_flag;
	        // The zombie head is a square as tall as the meter, placed at the bar's moving left
	        // edge.
	        r_zombhead.left = r_zombhead.right - r_zombhead.height();
			cv.drawBitmap(Bmp.zombhead, null, r_zombhead, pt);
			
			pt.setARGB(255, 0, 0, 0);
			txt_drraw_flag = "ROUND " + Glb.cur_stage;
			pt.setTextSize(Glb.r_flagmeter_bk.height());
			// widths_flag holds 10 entries, which is room for "ROUND " plus four digits. The
			// summed widths right-align the text 10 pixels left of the meter.
			num_flag=pt.getTextWidths(txt_drraw_flag, widths_flag);
			w_flag = 0;
			for(i_flag=0 ; i_flag<num_flag ; i_flag++)
				w_flag += widths_flag[i_flag];
			cv.drawText(txt_drraw_flag, Glb.r_flagmeter_bk.left-10-w_flag, Glb.r_flagmeter_bk.bottom, pt);
		}
		
		void f_add_sun_drop()//增加阳光
		{
			//取一个可用的阳光入口，没有则不掉落
			i_add_sun_drop = 0;
			// Searches the first 45 drop slots for a free one (left == -1). If none is free, no
			// sun drops this time.
			while(Glb.r_sun_drop[i_add_sun_drop].left != -1)
			{
				i_add_sun_drop++;
				if(i_add_sun_drop >= 45)
					return;
			}
			// Math.random is in [0,1), so the sun stays inside the map. Example: left 100, width
			// 720 and sun_w 60 give left in [100,760) and right at most 820. It starts just above
			// the screen top.
			Glb.r_sun_drop[i_add_sun_drop].left = (int)(Glb.r_map.left + (Glb.r_map.width() - Glb.sun_w)*Math.random());
			Glb.r_sun_drop[i_add_sun_drop].right = Glb.r_sun_drop[i_add_sun_drop].left + Glb.sun_w;
			Glb.r_sun_drop[i_add_sun_drop].top = -Glb.sun_h;
			Glb.r_sun_drop[i_add_sun_drop].bottom = 0;
		}
		
		//设置僵尸数据
		void f_set_creat_zomb_data()
		{	
			// Stage n reads entry n-1: a base count multiplied by a per-stage coefficient, then
			// that stage's zombie rates. Stages past a table's length keep the previous values.
			if(Glb.cur_stage <= Cst.pool_1_zomb_num.length)
			{
				Glb.zomb_creat_num_set = Cst.pool_1_zomb_num[Glb.cur_stage-1]
				               *Data.f_pool_1_get_coe(Glb.cur_stage-1);
			}	
			if(Glb.cur_stage <= Cst.pool_1_zomb_rate.length)
			{
				Zomb.f_set_zomb_rate(Cst.pool_1_zomb_rate[Glb.cur_stage-1]);
			}
		}
	}
}
