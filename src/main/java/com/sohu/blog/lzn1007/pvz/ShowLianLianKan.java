/*
 * Runs the pair-matching game mode on the lawn. The activity handles taps on a 5 by 8 grid of
 * plants, and a background thread draws every frame. That thread also removes matched pairs,
 * reshuffles the board when no pair can be linked, and spawns zombie waves. A first tap stores a
 * cell in the pre_ fields. A second tap on another cell of the same kind asks
 * Glb.lianliankan_llk.f_check whether the two connect; on success it sets linked, which the draw
 * thread consumes under the same SurfaceHolder lock. is_drawing gates frame production and looping
 * ends the thread.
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
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

public class ShowLianLianKan extends Activity {
	DrawGame dg;

	/**
	 * show_end makes sure the End activity is started only once. draw_complete is false while a
	 * frame is being drawn inside the holder lock and becomes true once the frame is posted.
	 */
	boolean show_end = false, draw_end = true, draw_complete = true;
	/**
	 * Volatile because the UI thread writes these flags and the draw thread reads them. Clearing
	 * is_drawing pauses frames, with the thread polling once a second; clearing looping ends the
	 * thread.
	 */
	volatile boolean looping = true, is_drawing = false;

	/**
	 * Length of one zombie wave, counted in drawn frames, since Glb.cur_time advances once per
	 * frame.
	 */
	int zomb_biggroup_time = 500;

	/**
	 * The first selected cell. All three set to -1 means nothing is selected; a row indexes the
	 * first grid dimension (0 to 4) and a column the second (0 to 7).
	 */
	int pre_row, pre_column, pre_kind;
	/**
	 * The second cell, filled only when its kind matches the first selection.
	 */
	int cur_row, cur_column, cur_kind;
	/**
	 * Set by the touch handler when two cells connect, and cleared by the draw thread once it has
	 * removed the pair; while it is true, grid taps are refused.
	 */
	boolean linked = false;
	/**
	 * Hint pair filled by f_search_pair, with x as the column and y as the row, matching how they
	 * index map_hole and r_map_cell.
	 */
	Point p_suggest_1 = new Point(), p_suggest_2 = new Point();
	/**
	 * Corner cells of the connecting path, filled by f_check in grid units. f_draw_link converts
	 * them to pixel centres.
	 */
	Point p_connect_1 = new Point(0, 0), p_connect_2 = new Point(0, 0);

	/**
	 * Written by Func.f_repair_hole, with x as the column and y as the row of the cleared cell.
	 */
	Point repaired_pos = new Point();

	int mouse_x = 0, mouse_y = 0;

	/**
	 * Time of the win in milliseconds; taps in the next 500 ms are ignored so the win overlay is
	 * not skipped at once.
	 */
	long success_time = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Glb.cur_mode = 10;
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg = new DrawGame(this);
		setContentView(dg);
		// 全屏实现
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 音乐开始
		if (Glb.music_on) {
			// start throws IllegalStateException when the shared player is in a state that cannot
			// start; the music is then simply skipped.
			try {
				Glb.mplayer_bk.start();
			} catch (IllegalStateException e) {
			}
		}
		// Frames begin once the surface exists and the thread is started from surfaceCreated.
		is_drawing = true;
	}

	@Override
	protected void onPause() {
		if (Glb.mplayer_bk.isPlaying()) {
			Glb.mplayer_bk.pause();
		}
		// The draw thread keeps running but only sleeps until onResume sets this again.
		is_drawing = false;

		// Releasing a wake lock that is not held throws, so the exception is ignored.
		try {
			Glb.wakeLock.release();
		} catch (Exception ex) {
		}
		
		DataManageGardenShop.f_save_auto_collect();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The selection is cleared on every resume, so a half-made pair does not survive a pause; a
		// linked pair is left for the draw thread to remove.
		if (!linked) {
			pre_row = pre_column = pre_kind = -1;
			cur_row = cur_column = cur_kind = -1;
		}
		
		if (Glb.music_on && !Glb.mplayer_bk.isPlaying()) {
			try {
				Glb.mplayer_bk.start();
			} catch (IllegalStateException e) {
			}
		}

		// A finished or won game stays on its last frame after resume.
		if (!Glb.game_end && !Glb.game_success) {
			is_drawing = true;
		}

		// Restarts the hint countdown, so the hint stays hidden for the set number of frames after
		// each resume.
		Glb.lianliankan_suggest_time_remain = Glb.lianliankan_suggest_time_set;
		
		try {
			Glb.wakeLock.acquire();
		} catch (Exception ex) {
		}
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both flags are cleared so the draw loop stops at its next check.
		is_drawing = false;
		looping = false;
		if (Glb.mplayer_bk.isPlaying()) {
			Glb.mplayer_bk.pause();
		}
		
		// Nulls the mode's bitmaps; f_load_bmp decodes them again if the activity draws once more.
		f_recycle_bmp();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Drawing is paused while the dialog is up. OK ends the loop and finishes the
			// activity; Cancel or dismissing the dialog resumes drawing.
			is_drawing = false;
			AlertDialog.Builder quit_builder = new AlertDialog.Builder(ShowLianLianKan.this);
			quit_builder
					.setTitle("")
					.setMessage(getResources().getString(R.string.msg_quit))
					.setPositiveButton(
							getResources().getString(R.string.str_ok),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									looping = false;
									finish();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.str_cancel),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									is_drawing = true;
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									is_drawing = true;
								}
							}).show();
			// Consuming the key stops the default back action from finishing the activity without
			// the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		// After a win, any tap at least 500 ms later returns RESULT_OK to the caller and finishes
		// the activity.
		if (Glb.game_success) {
			if (System.currentTimeMillis() - success_time < 500) {
				return false;
			}
			Intent i = getIntent();
			setResult(Activity.RESULT_OK, i);
			finish();
		}
		
		this.mouse_x = x;
		this.mouse_y = y;

		// Only ACTION_DOWN is handled; other actions go straight to the superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!Glb.show_menu) {
				// 投放阳光
				for (int i = 0; i < Glb.r_sun_drop.length; i++) {
					if (Glb.r_sun_drop[i].contains(x, y)) {
						for (int j = 0; j < Glb.r_sun_move.length; j++) {
							if (Glb.r_sun_move[j].left == -1) {
								Glb.r_sun_move[j] = new Rect(Glb.r_sun_drop[i]);
								Glb.r_sun_drop[i].left = -1;
								Glb.r_sun_drop[i].right = -1;
								return true;
							}
						}
						return false;
					}
				}

				// Grid taps wait for a frame being drawn, and are refused while a linked pair waits for
				// the draw thread to remove it.
				synchronized (dg.sh) {
					if (!is_drawing || Glb.lianliankan_plant_refilling || linked) {
						return false;
					}

					// Rows and columns are hard-coded as 5 and 8 here, while f_draw reads them
					// from r_map_cell.
					for (int i = 0; i < 5; i++) {
						for (int j = 0; j < 8; j++) {
							if (Glb.r_map_cell[i][j].contains(x, y)) {
								// Empty cells (kind -1) and holes cannot be selected; the scan
								// moves on to the next cell.
								if (Glb.plant_kind[i][j] == -1 || Glb.map_hole[i][j]) {
									continue;
								}
								
								// Example: pre is (1,2) with kind 3 and the tap hits (4,7), also
								// kind 3. cur becomes (4,7) and f_check decides; if the cells do
								// not connect, (4,7) becomes the new first selection. Tapping the
								// same cell or another kind goes to the else branch and just
								// replaces the selection.
								if (pre_kind != -1 && pre_kind == Glb.plant_kind[i][j] && (pre_row != i || pre_column != j)) {
									cur_row = i;
									cur_column = j;
									cur_kind = Glb.plant_kind[i][j];
									linked = Glb.lianliankan_llk.f_check(pre_row,
											pre_column, cur_row, cur_column,
											p_connect_1, p_connect_2);
									if (!linked) {
										pre_row = cur_row;
										pre_column = cur_column;
										pre_kind = cur_kind;
									}
								} else {
									pre_row = i;
									pre_column = j;
									pre_kind = Glb.plant_kind[i][j];
								}
								// A tap on an occupied cell is consumed here, so the seed packets
								// below are not tested.
								return true;
							}
						}
					}
				}

				// 补充植物
				if (Glb.sun_num >= Cst.lianliankan_plants_cost[0]
						&& Glb.r_seedpacket[0].contains(x, y)) {
					f_refill_plants();
					Glb.sun_num -= Cst.lianliankan_plants_cost[0];
				}
				// 清理障碍
				if (Glb.sun_num >= Cst.lianliankan_plants_cost[1]
						&& Glb.r_seedpacket[1].contains(x, y)) {
					// The sun is charged only when a hole was actually cleared. The grid is then
					// reloaded, and the revealed plant gets its kind's full health when that kind
					// is within range.
					if (Func.f_repair_hole(repaired_pos)) {
						Func.f_get_data_lianliankan();
						try {
							if (Glb.plant_kind[repaired_pos.y][repaired_pos.x] >= 0
									&& Glb.plant_kind[repaired_pos.y][repaired_pos.x] < Plants.kind_num) {
								Glb.plant_health[repaired_pos.y][repaired_pos.x] = Plants.health_set[Glb.plant_kind[repaired_pos.y][repaired_pos.x]];
							}
						} catch (Exception ex) {

						}
						Glb.sun_num -= Cst.lianliankan_plants_cost[1];
					}
				}

				// Every remaining down tap also goes to Func.f_touch_down; with the menu open,
				// both flags are passed as true instead.
				Func.f_touch_down(x, y, false, false);
			} else {
				// Works like the back-key dialog, but Cancel also closes the menu.
				if (Glb.r_menu_quit.contains(x, y)) {
					is_drawing = false;
					AlertDialog.Builder quit_builder = new AlertDialog.Builder(
							ShowLianLianKan.this);
					quit_builder
							.setTitle("")
							.setMessage(
									getResources().getString(R.string.msg_quit))
							.setPositiveButton(
									getResources()
											.getString(R.string.str_ok),
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											looping = false;
											finish();
										}
									})
							.setNegativeButton(
									getResources().getString(
											R.string.str_cancel),
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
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
				if (Glb.r_menu_restart.contains(x, y)) {
					AlertDialog.Builder restart_builder = new AlertDialog.Builder(
							ShowLianLianKan.this);
					restart_builder
							.setTitle("")
							.setMessage(
									getResources().getString(
											R.string.msg_restart))
							.setPositiveButton(
									getResources()
											.getString(R.string.str_ok),
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Resets globals, plants and this mode at the current
											// difficulty, then clears the selection before drawing
											// resumes.
											Glb.f_ini();
											Plants.f_ini();
											Func
													.f_lianliankan_ini(Glb.cur_difficulty);
											pre_row = pre_column = pre_kind = -1;
											cur_row = cur_column = cur_kind = -1;
											Glb.show_menu = false;
											is_drawing = true;
										}
									})
							.setNegativeButton(
									getResources().getString(
											R.string.str_cancel),
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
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
				Func.f_touch_down(x, y, true, true);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Used both by packet 0 and by f_draw_link when the board runs out of plants. Builds new board
	 * data, copies it into the grid globals, restores plant health, and clears zombies and
	 * bullets.
	 */
	void f_refill_plants() {
		Glb.lianliankan_llk.f_data_ini();
		Func.f_get_data_lianliankan();
		// 重置为最大生命值
		Func.f_reset_plants_health();

		Func.f_kill_all_zomb();
		Func.f_clear_bullets();
	}

	void f_load_bmp() {

		// Called every frame, so each bitmap is decoded only once while it is non-null.
		if (Bmp.lianliankan_seeds == null) {
			Bmp.lianliankan_seeds = BitmapFactory.decodeResource(getResources(),
					R.drawable.pvz_lianliankan_seedpackets);
		}
		if (Bmp.map_hole == null) {
			Bmp.map_hole = BitmapFactory.decodeResource(getResources(),
					R.drawable.pvz_map_hole);
		}
	}

	void f_recycle_bmp() {

		// Each bitmap is nulled after being recycled so the null checks in f_load_bmp reload it.
		if (Bmp.lianliankan_seeds != null) {
			if (!Bmp.lianliankan_seeds.isRecycled()) {
				Bmp.lianliankan_seeds.recycle();
			}
			Bmp.lianliankan_seeds = null;
		}
		if (Bmp.map_hole != null) {
			if (!Bmp.map_hole.isRecycled()) {
				Bmp.map_hole.recycle();
			}
			Bmp.map_hole = null;
		}
	}

	/**
	 * Surface view whose own thread runs the frame loop in run; the touch handler synchronizes on
	 * sh.
	 */
	private class DrawGame extends SurfaceView implements
			SurfaceHolder.Callback, Runnable {
		SurfaceHolder sh;
		Paint pt;
		Canvas cv;
		Thread m_thread = null;

		public DrawGame(Context context) {
			super(context);
			
			Bmp.plant_select = ((BitmapDrawable) getResources().getDrawable(
			R.drawable.pvz_plant_select)).getBitmap();

			// Created here but started in surfaceCreated, so it never runs before a surface
			// exists.
			m_thread = new Thread(this);

			sh = this.getHolder();
			sh.addCallback(this);
			this.setFocusable(true);
			
			pt = new Paint();
		}

		public void surfaceCreated(SurfaceHolder holder) {
			// The draw thread starts when the surface is first created and is not started again,
			// also after a won game has ended it.
			if (m_thread.getState() == Thread.State.NEW) {
				m_thread.start();
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		public void run() {
			while (looping) {
				// A win ends the loop; the frame that set game_success already drew the win
				// sentence.
				if (Glb.game_success) {
					looping = false;
					break;
				}
				// Ending the game opens the End screen once and closes this activity.
				if (Glb.game_end && !show_end) {
					is_drawing = false;
					show_end = true;
					looping = false;
					Intent i = new Intent();
					i.setClass(ShowLianLianKan.this, End.class);
					startActivity(i);
					finish();
				}

				if (is_drawing) {
					// Forces a collection on every frame count that is a multiple of 100.
					if (Glb.cur_time % 100 == 0)
						System.gc();
					if (Glb.delay_time > 0)
						try {
							Thread.sleep(Glb.delay_time);
						} catch (InterruptedException e) {
						}

					// When no linkable pair exists, the board is swapped until f_search_pair finds
					// one. The grid globals and plant health are then refreshed from the shuffled
					// data.
					if (!Glb.lianliankan_llk.f_search_pair(p_suggest_1,
							p_suggest_2)) {
						while (!Glb.lianliankan_llk.f_search_pair(p_suggest_1,
								p_suggest_2)) {
							Glb.lianliankan_llk.f_data_swap();
						}
						Func.f_get_data_lianliankan();
						// 重置为最大生命值
						Func.f_reset_plants_health();
					}

					draw_end = false;
					// Holding the same lock as the touch handler means the selection and linked
					// only change between frames.
					synchronized (sh) {
						draw_complete = false;

						cv = sh.lockCanvas();
						if (cv == null) continue;	// no surface (not made yet, or gone): no frame

						f_load_bmp();

						// Menu bitmaps are loaded only while the menu is shown and freed
						// otherwise.
						if (Glb.show_menu) {
							Bmp.f_load_menu();
							Draw.f_draw_menu(cv);
						} else {
							Bmp.f_recycle_menu();
							// Any exception while drawing is dropped so the canvas is still
							// unlocked and posted.
							try {
								f_draw();
								if (Glb.game_success) {
									Bmp.f_load_sentence(1);
									Glb.sentence_remain_frame = 10;
									Draw.f_draw_sentence(cv);
								}
							} catch (Exception ex) {
							}
						}
						sh.unlockCanvasAndPost(cv);

						draw_complete = true;
					}
				} else {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}

		/**
		 * Draw order sets stacking: later calls paint over earlier ones. The method ends by
		 * advancing the frame count, spawning zombies and adjusting the frame rate.
		 */
		void f_draw() {
			pt.setAlpha(255);
			Draw.f_draw_back(cv, false, false, true, false);

			// 种子袋
			cv.drawBitmap(Bmp.bk_seedbank, null, Glb.r_bk_info, pt);
			// Packets the player cannot afford are drawn at alpha 100 instead of 255.
			for (int i = 0; i <= 1; i++) {
				if (Glb.sun_num >= Cst.lianliankan_plants_cost[i]) {
					pt.setAlpha(255);
				} else {
					pt.setAlpha(100);
				}
				cv.drawBitmap(Bmp.lianliankan_seeds, Bmp
						.f_rect_lianliankan_seeds(i), Glb.r_seedpacket[i], pt);
			}

			// 连线
			f_draw_link();
			
			// Score box: for a box 40 px high, the corner radius is 10, the text size 20, and the
			// baseline sits 10 px above the bottom.
			pt.setARGB(255, 255, 211, 156);
			cv.drawRoundRect(Glb.r_score, Glb.r_score.height()/4f, Glb.r_score.height()/4f, pt);
			Glb.pt.setARGB(255, 0, 0, 0);
			Glb.pt.setTextSize(Glb.r_score.height() / 2f);
			String pair_txt = Glb.res.getString(R.string.str_pair_num)
					.toString();
			pair_txt += Glb.lianliankan_match_num + "/"
					+ Glb.lianliankan_match_num_set;
			cv
					.drawText(pair_txt, Glb.r_score.left + 2, Glb.r_score.bottom-Glb.r_score.height()/4f,
							Glb.pt);
			// 植物
			Draw.f_draw_plant(cv);
			
			Plants.f_refresh();

			pt.setAlpha(255);
			for (int i = 0; i < Glb.r_map_cell.length; i++)
				for (int j = 0; j < Glb.r_map_cell[0].length; j++) {
					if (Glb.map_hole[i][j]) {
						cv.drawBitmap(Bmp.map_hole, null, Glb.r_map_cell[i][j],
								pt);
					}
				}

			// 子弹
			Draw.f_draw_bullet(cv);

			// 僵尸
			Draw.f_draw_zomb(cv);
			// 僵尸死亡
			Draw.f_draw_zomb_die(cv);

			// 阳光、掉落的阳光
			Draw.f_draw_sun(cv);
			
			if (pre_kind != -1) {
				cv
						.drawBitmap(Bmp.plant_select, null,
								Glb.r_map_cell[pre_row][pre_column], pt);
			}
			// Counts down one per frame. At zero, the hint pair is drawn faintly every frame until
			// a match or a resume resets the count; holes are skipped.
			if (Glb.lianliankan_suggest_time_remain>0) {
				Glb.lianliankan_suggest_time_remain--;
			} else {
				pt.setAlpha(100);
				if (!Glb.map_hole[p_suggest_1.y][p_suggest_1.x]) {
					cv.drawBitmap(Bmp.plant_select, null,
							Glb.r_map_cell[p_suggest_1.y][p_suggest_1.x], pt);
				}
				if (!Glb.map_hole[p_suggest_2.y][p_suggest_2.x]) {
					cv.drawBitmap(Bmp.plant_select, null,
							Glb.r_map_cell[p_suggest_2.y][p_suggest_2.x], pt);
				}
			}

			Glb.cur_time++;
			f_generate_zomb();
			Func.f_adj_fps();
		}

		/**
		 * Removes a linked pair, counts it, and then either draws the link and resets the
		 * selection or declares the win. On a win, linked stays true, so further grid taps are
		 * refused.
		 */
		void f_draw_link() {
			if (linked) {
				pt.setARGB(255, 0, 0, 255);
				pt.setStrokeWidth(2f);

				Glb.lianliankan_llk.f_remove_icon(pre_row, pre_column);
				Glb.lianliankan_llk.f_remove_icon(cur_row, cur_column);
				Func.f_get_data_lianliankan();
				Glb.lianliankan_match_num++;

				// Example: with a target of 20, the 20th match makes the count 20, which is not
				// below 20, so the game is won.
				if (Glb.lianliankan_match_num < Glb.lianliankan_match_num_set) {
					if (Glb.lianliankan_llk.f_get_num()<=0) 
					{
						f_refill_plants();
					}
					int[] x = new int[4], y = new int[4];
					x[0] = Glb.r_map_cell[pre_row][pre_column].centerX();
					y[0] = Glb.r_map_cell[pre_row][pre_column].centerY();
					// Pixel centre of a path cell: with left 100, cell width 60 and x 2, the
					// result is 100 + 60 * 2.5 = 250.
					x[1] = (int) (Glb.r_map.left + Glb.map_cell_w
							* (p_connect_1.x + 0.5));
					y[1] = (int) (Glb.r_map.top + Glb.map_cell_h
							* (p_connect_1.y + 0.5));
					x[2] = (int) (Glb.r_map.left + Glb.map_cell_w
							* (p_connect_2.x + 0.5));
					y[2] = (int) (Glb.r_map.top + Glb.map_cell_h
							* (p_connect_2.y + 0.5));
					x[3] = Glb.r_map_cell[cur_row][cur_column].centerX();
					y[3] = Glb.r_map_cell[cur_row][cur_column].centerY();

					// Four points give three segments: first cell, both corners, then the second
					// cell.
					for (int i = 0; i < x.length - 1; i++) {
						cv.drawLine(x[i], y[i], x[i + 1], y[i + 1], pt);
					}
					pre_row = pre_column = pre_kind = -1;
					cur_row = cur_column = cur_kind = -1;

					Add.f_add_sun_drop();
					linked = false;
					Glb.lianliankan_suggest_time_remain = Glb.lianliankan_suggest_time_set;
				} else {
					Glb.game_success = true;
					is_drawing = false;
					success_time = System.currentTimeMillis();
				}
			}
		}

		/**
		 * Once cur_time passes zomb_start_time, a new wave starts every zomb_biggroup_time frames.
		 * Within a wave, a zombie is added whenever cur * 500 < set * elapsed, which spreads the
		 * set count evenly. With set 10, spawns happen at elapsed frames 1, 51, 101 and so on.
		 */
		void f_generate_zomb() {
			if (Glb.cur_time > Glb.zomb_start_time) {
				if ((Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time == 0) {
					// 僵尸大组开始
					Glb.zomb_creat_num_cur = 0;
					Glb.cur_stage++;
					f_set_creat_zomb_data();
				}
				if (Glb.zomb_creat_num_cur * zomb_biggroup_time < Glb.zomb_creat_num_set
						* ((Glb.cur_time - Glb.zomb_start_time)
								% zomb_biggroup_time)) {
					Add.f_add_random_zomb();
					Glb.zomb_creat_num_cur++;
				}
			}
		}

		void f_set_creat_zomb_data() {
			// Each wave asks for a fifth more zombies than the last, for example 10 becomes 12.
			Glb.zomb_creat_num_set *= 1.2;
		}

	}
}
