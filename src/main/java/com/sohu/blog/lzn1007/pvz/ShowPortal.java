/*
 * Runs the portal stage: an Activity whose full-screen SurfaceView thread draws each frame,
 * advances Glb.cur_time up to stage_total_time, spawns zombies in waves and moves four portals
 * every 800 ticks. Any zombie or bullet inside a portal is sent to its paired portal (0 with 1, 2
 * with 3) on that portal's row. Touch, key, dialog and lifecycle callbacks run on the UI thread
 * and steer the draw thread only through the volatile flags looping and is_drawing and through
 * static Glb state. The stage ends when Glb.game_end is set, or when time is up and no zombies
 * remain; onDestroy then shows a toast on success and opens the score list when the score is
 * positive.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class ShowPortal extends Activity {

	/**
	 * The surface view set as content in onCreate; its own thread runs the whole game loop.
	 */
	DrawGame dg;
	/**
	 * Indexed by portal kind (0 or 1), which f_set_portal_position assigns and f_draw_portal
	 * reads.
	 */
	Bitmap[] bmp_portal = new Bitmap[2];

	/* 控制量 */
	volatile boolean looping = true;

	/**
	 * Keeps the success branch in run from firing more than once.
	 */
	boolean show_success = false;
	/**
	 * While false, run skips drawing and sleeps 1 s per iteration, so dialogs and onPause freeze
	 * the game without ending the thread.
	 */
	volatile boolean is_drawing = false;

	/**
	 * Ticks per wave: 60 * 15 = 900.
	 */
	int zomb_biggroup_time = 60 * 15;
	
	/* 处理拉动摇杆效果相关变量 */
	boolean handle_down = false;
	int handle_time_set = 70;
	int card_h = 44 * Glb.win_h / 600;
	int[] kind_cards = new int[] { 2, 0, 1, 3, 8 };
	boolean bonus = false;
	String bonus_txt = "请拉动摇杆";
	boolean sun_creat_delay = false;
	// card_offset 从头开始显示卡片，卡片悬浮高度(负数) , card_adj 每次递增高度
	int card_offset = 0, card_adj = 10;
	// 拉动摇杆时，卡片数值
	int kind_left_up = 2, kind_left_down = 2, kind_middle_up = 0,
			kind_middle_down = 0, kind_right_up = 1, kind_right_down = 1;
	int handle_time = 0;

	/* 如果有波次的话，使用增长倍率扩大数量 */
	final float zomb_increase_rate = 1.1f;

	/* 传送门关卡总时间 */
	final int stage_total_time = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// f_ini runs before DrawGame exists, so Glb.cur_portal is filled before the thread can
		// draw or test portals; requestWindowFeature must come before setContentView.
		super.onCreate(savedInstanceState);
		f_ini();
		f_load_bmp();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg = new DrawGame(this);
		setContentView(dg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}	

	int portal_position_index;
	
	/**
	 * Also used by the restart dialog, so a restart begins again at the first portal layout and
	 * resumes drawing.
	 */
	void f_ini() {
		portal_position_index = 0;
		is_drawing = true;
		f_set_portal_position();
	}
	
	/**
	 * Cycles through the layouts in Cst; with 3 layouts the index goes 0, 1, 2, 0.
	 */
	void f_increase_portal_index() {
		portal_position_index++;
		if (portal_position_index >= Cst.portal_position_i.length)
			portal_position_index = 0;
	}
	
	/**
	 * Slots 0 and 1 form the kind-0 pair and slots 2 and 3 the kind-1 pair; f_portal_zomb and
	 * f_portal_bullet rely on this slot pairing.
	 */
	void f_set_portal_position() {
		Glb.cur_portal[0] = new Glb.portal(0, Cst.portal_position_i[portal_position_index][0], Cst.portal_position_j[portal_position_index][0]);
		Glb.cur_portal[1] = new Glb.portal(0, Cst.portal_position_i[portal_position_index][1], Cst.portal_position_j[portal_position_index][1]);
		Glb.cur_portal[2] = new Glb.portal(1, Cst.portal_position_i[portal_position_index][2], Cst.portal_position_j[portal_position_index][2]);
		Glb.cur_portal[3] = new Glb.portal(1, Cst.portal_position_i[portal_position_index][3], Cst.portal_position_j[portal_position_index][3]);
	}
	
	@Override
	protected void onPause() {
		if (Glb.mplayer_bk.isPlaying())
			Glb.mplayer_bk.pause();
		// Stops the draw thread from rendering while the activity is hidden.
		is_drawing = false;
		// release throws if the lock is not held; the empty catch lets onPause carry on to the
		// save.
		try {
			Glb.wakeLock.release();
		} catch (Exception e) {

		}
		DataManageGardenShop.f_save_auto_collect();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 再次启动背景音乐
		if (Glb.music_on == true) {
			if (!Glb.mplayer_bk.isPlaying())
				try {
					Glb.mplayer_bk.start();
				} catch (IllegalStateException e) {

				}
		}
		Bmp.f_load_slotmachine_mode();

		// A finished or failed stage stays paused, so returning to the activity does not restart a
		// game that has ended.
		if (Glb.game_end == false && Glb.game_success == false)
			is_drawing = true;
		try {
			Glb.wakeLock.acquire();
		} catch (Exception e) {

		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// finish() from run leads here, so the success toast and the switch to LocalList happen
		// only after the loop has stopped.
		super.onDestroy();
		if (Glb.game_success)
			f_show_success();
		is_drawing = false;
		looping = false;
		if (Glb.mplayer_bk.isPlaying())
			Glb.mplayer_bk.pause();
		
		/* 转入记分榜 */
		if (Glb.cur_score > 0) {
			Func.f_add_local_list();
			Intent i = new Intent();
			i.setClass(this, LocalList.class);
			// CLEAR_TOP removes activities above an existing LocalList instead of stacking a new
			// one.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	void f_load_bmp() {
		bmp_portal[0] = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.pvz_portal_0)).getBitmap();
		bmp_portal[1] = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.pvz_portal_1)).getBitmap();
	}

	void f_show_success() {
		Toast.makeText(this,
				getResources().getString(R.string.msg_stage_complete),
				Toast.LENGTH_SHORT).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent e) {
		boolean returnValue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Freezes the game while the quit dialog is open; OK stops the loop and closes, while
			// Cancel or dismissing the dialog resumes drawing.
			is_drawing = false;
			new AlertDialog.Builder(ShowPortal.this)
					.setTitle("")
					.setMessage(
							getResources().getString(R.string.msg_quit))
					.setPositiveButton(
							getResources().getString(R.string.str_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									looping = false;
									finish();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.str_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									is_drawing = true;
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									is_drawing = true;
								}
							}).show();
			break;
		default:
			returnValue = super.onKeyDown(keyCode, e);
			break;
		}
		return returnValue;
	}

	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		boolean returnValue = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// With the menu open, quit and restart each open a confirm dialog and return early,
			// skipping super.onTouchEvent; any other tap goes to Func.f_touch_down.
			if (Glb.show_menu) {
				if (Glb.r_menu_quit.contains(x, y)) {
					is_drawing = false;
					new AlertDialog.Builder(ShowPortal.this)
							.setTitle("")
							.setMessage(
									getResources().getString(R.string.msg_quit))
							.setPositiveButton(
									getResources()
											.getString(R.string.str_ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											looping = false;
											finish();
										}
									})
							.setNegativeButton(
									getResources().getString(
											R.string.str_cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											Glb.show_menu = false;
											is_drawing = true;
										}
									}).setOnCancelListener(new DialogInterface.OnCancelListener() {
										public void onCancel(DialogInterface dialog) {
											Glb.show_menu = false;
											is_drawing = true;
										}
									}).show();
					return returnValue;
				} 
				
				else if (Glb.r_menu_restart.contains(x, y)) {
					is_drawing = false;	
					new AlertDialog.Builder(ShowPortal.this)
							.setTitle("")
							.setMessage(
									getResources().getString(
											R.string.msg_restart))
							.setNegativeButton(
									getResources().getString(
											R.string.str_cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											Glb.show_menu = false;
											is_drawing = true;
										}
									})
							.setPositiveButton(
									getResources().getString(R.string.str_ok),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											// Resets stage data first, then f_ini puts the portals
											// back at layout 0 before drawing resumes.
											GameIni.f_portal_ini();
											f_ini();
											Glb.show_menu = false;
											is_drawing = true;
										}
									}).setOnCancelListener(new DialogInterface.OnCancelListener() {
										public void onCancel(DialogInterface dialog) {
											Glb.show_menu = false;
											is_drawing = true;
										}
									}).show();
					return returnValue;
				}

				else {
					Func.f_touch_down(x, y, false, true);
				}
			}

			else {
				// If Func.f_touch_down handles the tap it returns at once, so the seed belt only
				// sees taps it left unhandled.
				if (Func.f_touch_down(x, y, false, true))
					return returnValue;
				Seed.f_touch_belt(x, y);
			}
			break;

		case MotionEvent.ACTION_UP:
			// On release, a held seed is dropped onto the grid cell under the finger, clamped to
			// the 9×5 grid.
			if (Glb.seed_selected_kind != -1) {
				// Example: r_map.left 100, map_cell_w 80, x 350 gives (350−100)/80 = 3; a finger
				// left of the map gives a negative column, which becomes 0.
				int column = (x - Glb.r_map.left) / Glb.map_cell_w;
				int row = (y - Glb.r_map.top) / Glb.map_cell_h;
				if (column < 0)
					column = 0;
				if (row < 0)
					row = 0;
				if (column > 8)
					column = 8;
				if (row > 4)
					row = 4;
				// 铲除植物
				if (Glb.seed_selected_kind == 1000)
					Glb.plant_kind[row][column] = -1;
				else {
					// A plant is added only to an empty cell (-1); a non-shovel seed dropped on an
					// occupied cell is discarded.
					if (Glb.plant_kind[row][column] == -1)
						Add.f_add_plant(row, column,
								Glb.seed_selected_kind);
				}
				// Clearing the selection here means each drag places at most one plant.
				Glb.seed_selected_kind = -1;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Kept so drawing code can follow the dragged seed.
			Glb.mouse_x = x;
			Glb.mouse_y = y;
			break;
		}
		returnValue = super.onTouchEvent(event);
		return returnValue;
	}

	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback,
			Runnable {
		/**
		 * Created in the constructor and started once, in surfaceCreated; isAlive stops a second
		 * start when the surface is created again.
		 */
		Thread m_thread = null;
		SurfaceHolder sh;
		Paint pt;
		Canvas cv;

		public DrawGame(Context context) {
			super(context);
			m_thread = new Thread(this);
			sh = getHolder();
			sh.addCallback(this);

			setFocusable(true);

			pt = new Paint();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		public void surfaceCreated(SurfaceHolder holder) {
			if (!m_thread.isAlive()) {
				m_thread.start();
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		public void run() {
			while (looping) {
				// 游戏失败
				if (Glb.game_end) {
					is_drawing = false;
					looping = false;
					finish();
				}

				// 游戏可以结束
				if (Glb.cur_time >= stage_total_time
						&& Zomb.f_get_cur_zomb_num() == 0 && show_success == false) {
					is_drawing = false;
					looping = false;
					show_success = true;
					Glb.game_success = true;
					finish();
				}

				if (is_drawing && Glb.game_success == false) {
					if (Glb.cur_time % 100 == 0)
						System.gc();
					
					/* 调整传送门位置 */
					if (Glb.cur_time % 800 == 0 && !Glb.show_menu) {
						f_increase_portal_index();
						f_set_portal_position();
					}
					
					// 游戏帧数调整
					if (Glb.delay_time > 0) {
						try {
							Thread.sleep(Glb.delay_time);
						} catch (InterruptedException e) {

						}
					}
					// Locking on the holder serialises canvas use with any other code that
					// synchronises on it.
					synchronized (sh) {
						cv = sh.lockCanvas();
						if (cv == null) continue;	// no surface (not made yet, or gone): no frame

						// 载入菜单资源图片
						if (Glb.show_menu) {
							Bmp.f_load_menu();
							Draw.f_draw_menu(cv);
						} 
						
						// 游戏中
						else {
							// Order per frame: draw and advance time, update plants, then move
							// things through portals, then the conveyor.
							Bmp.f_recycle_menu();
							try {
								f_draw();
							} catch (Exception e) {

							}
							Plants.f_refresh();							
							f_portal_zomb();
							f_portal_bullet();
							Seed.f_refresh_conveyor();
							// 准备显示一些提示信息
							if (Glb.cur_time == stage_total_time -100) {
								Glb.sentence_kind = 0;
								Glb.sentence_remain_frame = 50;
							}
						}
						sh.unlockCanvasAndPost(cv);
					}
				} else
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
			}
		}

		void f_draw() {
			// Drawn back to front: board, progress flag, plants, belt, portals, then bullets and
			// zombies over them, and the held seed and shadow last.
			Draw.f_draw_back(cv, false, false, true, true);
			// Progress fraction, e.g. 5000/10000 = 0.5.
			Draw.f_draw_flag(cv, pt, (float) Glb.cur_time
					/ stage_total_time);
			Draw.f_draw_plant(cv);
			Seed.f_draw_conveyor_belt(cv, pt);
			f_draw_portal(cv, pt);
			Draw.f_draw_bullet(cv);
			Draw.f_draw_zomb(cv);
			Draw.f_draw_zomb_die(cv);
			Draw.f_draw_seed(cv);
			Draw.f_draw_shadow(cv);
			if (Glb.sentence_remain_frame > 0) {
				try {
					Bmp.f_load_sentence(Glb.sentence_kind);
					Draw.f_draw_sentence(cv);
				} catch (Exception e) {

				}
			} else
				Bmp.f_recycle_sentence();		
			// 游戏进行中
			if (Glb.cur_time < stage_total_time)
				Glb.cur_time++;
			
			f_generate_zomb();

			// FPS
			Func.f_adj_fps();
		}
		
		void f_draw_portal(Canvas cv, Paint pt) {
			pt.setAlpha(255);
			for (int i = 0; i < Glb.cur_portal.length; i++) {
				cv.drawBitmap(bmp_portal[Glb.cur_portal[i].kind],
						null, Glb.cur_portal[i].rect, pt);
			}	
		}

		/**
		 * At the last tick (stage_total_time − 1) one final call adds random zombies; otherwise
		 * each multiple of zomb_biggroup_time after zomb_start_time begins a new wave with a reset
		 * count and a higher stage.
		 */
		void f_generate_zomb() {
			if (Glb.cur_time > Glb.zomb_start_time) {
				if (Glb.cur_time == stage_total_time -1) {
					Zomb.f_add_random_zomb(10);
				} else if ((Glb.cur_time - Glb.zomb_start_time)
						% zomb_biggroup_time == 0) {
					Glb.zomb_creat_num_cur = 0;
					Glb.cur_stage++;
					f_set_creat_zomb_data();
				}
				// Spreads zomb_creat_num_set spawns evenly over the wave, at most one per tick:
				// with a target of 9 and 900 ticks, phase 100 gives 0 < 900 and spawns, phase 101
				// gives 900 < 909 and spawns a second, then 1800 < 1800 fails until phase 201.
				if (Glb.zomb_creat_num_cur * zomb_biggroup_time < Glb.zomb_creat_num_set
						* ((Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time)) {
					// The row passed in depends on the current portal layout.
					Zomb.f_add_random_zomb(Cst.row_generate_zomb[portal_position_index]);
					Glb.zomb_creat_num_cur++;
				}
			}
		}

		void f_set_creat_zomb_data() {
			// The spawn target grows by zomb_increase_rate (10%) at each wave.
			Glb.zomb_creat_num_set *= zomb_increase_rate;
			Func.f_change_zomb_rate(-0.2f, 0.08f, 0.02f, 0f, 0.015f, 0, 0.005f, 0.01f, 0f);
		}
		
		/**
		 * A live zombie (kind not −1) whose x lies strictly inside a portal on its own row is
		 * handed to Zomb.f_change_position with the partner's row and the offset partner.left −
		 * own.right.
		 */
		void f_portal_zomb() {
			for (int i = 0; i < Map.row_num; i++) {
				for (int z = 0; z < Zomb.zomb_num_max; z++) {
					if (Glb.zomb_kind[i][z] != -1) {
						for (int p = 0; p < Glb.cur_portal.length; p++) {
							if (i == Glb.cur_portal[p].row &&
									Glb.zomb_position_x[i][z] > Glb.cur_portal[p].rect.left &&
										Glb.zomb_position_x[i][z] < Glb.cur_portal[p].rect.right) {
								switch (p) {
								case 0:
									Zomb.f_change_position(i, z, Glb.cur_portal[1].row, Glb.cur_portal[1].rect.left - Glb.cur_portal[0].rect.right);
									break;
								case 1:
									Zomb.f_change_position(i, z, Glb.cur_portal[0].row, Glb.cur_portal[0].rect.left - Glb.cur_portal[1].rect.right);
									break;
								case 2:
									Zomb.f_change_position(i, z, Glb.cur_portal[3].row, Glb.cur_portal[3].rect.left - Glb.cur_portal[2].rect.right);
									break;
								case 3:
									Zomb.f_change_position(i, z, Glb.cur_portal[2].row, Glb.cur_portal[2].rect.left - Glb.cur_portal[3].rect.right);
									break;
								}
							}
						}
					}
				}
			}
		}
		
		/**
		 * Same test as f_portal_zomb, over 72 bullet slots per row, but the offset is
		 * partner.right − own.left, the opposite edges from the zombie case.
		 */
		void f_portal_bullet() {
			for (int i = 0; i < Map.row_num; i++) {
				for (int b = 0; b < 72; b++) {
					if (Glb.bullet_kind[i][b] != -1) {
						for (int p = 0; p < Glb.cur_portal.length; p++) {
							if (i == Glb.cur_portal[p].row &&
									Glb.bullet_position_x[i][b] > Glb.cur_portal[p].rect.left &&
										Glb.bullet_position_x[i][b] < Glb.cur_portal[p].rect.right) {
								switch (p) {
								case 0:
									Bullet.f_change_position(i, b, Glb.cur_portal[1].row, Glb.cur_portal[1].rect.right - Glb.cur_portal[0].rect.left);
									break;
								case 1:
									Bullet.f_change_position(i, b, Glb.cur_portal[0].row, Glb.cur_portal[0].rect.right - Glb.cur_portal[1].rect.left);
									break;
								case 2:
									Bullet.f_change_position(i, b, Glb.cur_portal[3].row, Glb.cur_portal[3].rect.right - Glb.cur_portal[2].rect.left);
									break;
								case 3:
									Bullet.f_change_position(i, b, Glb.cur_portal[2].row, Glb.cur_portal[2].rect.right - Glb.cur_portal[3].rect.left);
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
