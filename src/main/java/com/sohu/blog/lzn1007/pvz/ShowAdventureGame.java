/*
 * Runs the adventure-mode play screen: a full-screen activity whose SurfaceView owns a thread
 * that, on each pass, draws one frame and advances the game, while touch handlers on the UI thread
 * collect sun, place plants and open quit or restart dialogs. Nearly all game state lives in
 * static fields of Glb, Plants and related classes, which both threads read and write. The
 * volatile flags is_drawing and looping coordinate them: is_drawing pauses frame advancing and
 * looping ends the thread for good. Lifecycle callbacks, the back key and the dialogs toggle these
 * flags, and the draw thread itself opens End and finishes the activity once Glb.game_end is set.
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

public class ShowAdventureGame extends Activity {
	/**
	 * Surface view that owns the draw thread; it is created here, but its thread starts only once
	 * the surface exists.
	 */
	DrawGame dg;
	/**
	 * Becomes true the first time the draw loop handles Glb.game_end, so End is launched only
	 * once.
	 */
	boolean show_end = false;
	boolean draw_end = true;
	/**
	 * False while the canvas is locked for a frame and true after it is posted.
	 */
	boolean draw_complete = true;
	/**
	 * Written on the UI thread and read by the draw loop; once false, run() exits after its
	 * current pass and cannot be resumed.
	 */
	volatile boolean looping = true;
	/**
	 * While false, the draw loop sleeps instead of drawing, so game time stops advancing.
	 */
	volatile boolean is_drawing = false;
	boolean set_data_1 = false;
	boolean set_data_2 = false;
	boolean set_data_3 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg = new DrawGame(this);
		setContentView(dg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (Glb.music_on) {
			try {
				// MediaPlayer.start throws IllegalStateException when the player is not in a
				// startable state; the error is only logged so the screen still opens.
				Glb.mplayer_bk.start();
			} catch (IllegalStateException e) {
				Log.i("tst", "music on error");
			}
		}
		// Lets the draw thread begin advancing the game as soon as surfaceCreated starts it.
		is_drawing = true;

	}

	/**
	 * Picks one of three spawn-rate tables by which third of stage_total_time cur_time has
	 * reached, then copies the row for the current stage (numbered from 1) element by element into
	 * Glb.zomb_creat_rate. With stage_total_time 3000: cur_time 999 gives 2997 < 3000, so table 1;
	 * 1000 gives table 2; 2000 gives 6000, which is not below 6000, so table 3. It measures raw
	 * cur_time, not time since zomb_start_time.
	 */
	void f_set_creat_zomb_data() {
		if (Glb.cur_time * 3 < Glb.stage_total_time) {
			for (int i = 0; i < Glb.zomb_creat_rate.length; i++)
				Glb.zomb_creat_rate[i] = Cst.adventure_zomb_rate_1[Glb.adventure_playing_stage
						- 1][i];
		} else if (Glb.cur_time * 3 < Glb.stage_total_time * 2) {
			for (int i = 0; i < Glb.zomb_creat_rate.length; i++)
				Glb.zomb_creat_rate[i] = Cst.adventure_zomb_rate_2[Glb.adventure_playing_stage
						- 1][i];
		} else {
			for (int i = 0; i < Glb.zomb_creat_rate.length; i++)
				Glb.zomb_creat_rate[i] = Cst.adventure_zomb_rate_3[Glb.adventure_playing_stage
						- 1][i];
		}
	}

	@Override
	protected void onPause() {
		if (Glb.mplayer_bk.isPlaying())
			Glb.mplayer_bk.pause();
		is_drawing = false;
		try {
			// WakeLock.release throws if the lock is not currently held; that exception is
			// swallowed so pausing always completes and the save below still runs.
			Glb.wakeLock.release();
		} catch (Exception e) {
			;
		}
		DataManageGardenShop.f_save_auto_collect();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (Glb.music_on && !Glb.mplayer_bk.isPlaying()) {
			try {
				Glb.mplayer_bk.start();
			} catch (IllegalStateException e) {
				;
			}
		}
		// A finished or won level stays frozen after resuming, because drawing is re-enabled only
		// while neither end flag is set.
		if (!Glb.game_end && !Glb.game_success) {
			is_drawing = true;
		}
		try {
			Glb.wakeLock.acquire();
		} catch (Exception e) {
			;
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		is_drawing = false;
		// Stops the draw loop after its current pass; it does not wait for the thread to finish.
		looping = false;
		if (Glb.mplayer_bk.isPlaying())
			Glb.mplayer_bk.pause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Freezes the game while the confirm dialog is up; OK ends the loop and closes the
			// screen, while Cancel or dismissing the dialog resumes drawing.
			is_drawing = false;
			new AlertDialog.Builder(this)
					.setTitle("")
					.setMessage(getResources().getString(R.string.msg_quit))
					.setPositiveButton(
							getResources().getString(R.string.str_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									looping = false;
									finish();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.str_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									is_drawing = true;
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									is_drawing = true;
								}
							}).show();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After a win, any touch reports RESULT_OK with the launching intent and finishes. The
		// method still continues and only stops at the is_drawing check once the draw thread has
		// cleared that flag.
		if (Glb.game_success) {
			final Intent i = getIntent();
			setResult(RESULT_OK, i);
			finish();
		}
		
		// Touches are consumed but ignored while the game is paused.
		if (!is_drawing)
			return true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!Glb.show_menu) {
				// Tapping a falling sun moves it into the first free r_sun_move slot (free means
				// left == -1), then frees the drop slot by setting its left and right to -1. If
				// every move slot is taken, the event returns false and the sun keeps falling.
				for (int i = 0; i < Glb.r_sun_drop.length; i++) {
					if (Glb.r_sun_drop[i].contains(x, y)) {
						int j = 0;
						do {
							if (Glb.r_sun_move[j].left == -1) {
								Glb.r_sun_move[j] = new Rect(
										Glb.r_sun_drop[i]);
								Glb.r_sun_drop[i].left = -1;
								Glb.r_sun_drop[i].right = -1;
								return true;
							}
							j++;
						} while (j < Glb.r_sun_move.length);
						return false;
					}
				}

				if (Plants.seed_selected_index != -1) {
					if (Glb.r_map.contains(x, y)) {
						// Converts the pixel offset into a 9-by-5 grid cell. For example, with
						// r_map.left 100, map_cell_w 80 and x 345, cx is 245 / 80 = 3. The clamps
						// keep touches on the far right or bottom edge inside columns 0–8 and rows
						// 0–4.
						int cx = (x - Glb.r_map.left)
								/ Glb.map_cell_w;
						int cy = (y - Glb.r_map.top)
								/ Glb.map_cell_h;
						if (cx < 0)
							cx = 0;
						if (cy < 0)
							cy = 0;
						if (cx > 8)
							cx = 8;
						if (cy > 4)
							cy = 4;

						// clear the cell
						if (Plants.seed_selected_index == 10) {
							// Seed index 10 is the clearing tool: it empties the cell at no cost
							// and drops the selection.
							Glb.plant_kind[cy][cx] = -1;
							Plants.seed_selected_index = -1;
							return true;
						}

						int kind_select = Plants.seedpacket_kind[Plants.seed_selected_index];
						int kind_exist = Glb.plant_kind[cy][cx];

						// A plant can be bought only when it is affordable and its packet's
						// cooldown has reached zero.
						boolean money_and_cool;
						if ((Glb.sun_num >= Plants.price[kind_select] && Glb.seedpacket_cool_cur[Plants.seed_selected_index] == 0)) {
							money_and_cool = true;
						} else
							money_and_cool = false;

						// Kinds 4, 14, 16 and 21 can only go onto a specific existing plant or a
						// tomb. When that base is missing or the plant can't be bought, control
						// falls through to Func.f_touch_down.
						if (kind_select == 4) {// only on plant kind 2
							if (kind_exist == 2) {
								if (money_and_cool) {
									Add.f_add_plant(cy, cx, 4);
									Glb.sun_num -= Plants.price[4];
									Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[4];
									return true;
								}
							}
						} else if (kind_select == 14) {// only on a tomb
							if (Glb.tomb_kind[cy][cx] != -1) {
								if (money_and_cool) {
									Add.f_add_plant(cy, cx, 14);
									Glb.sun_num -= Plants.price[14];
									Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[14];
									return true;
								}
							}
						} else if (kind_select == 16) {// only on plant kind 13
							if (kind_exist == 13) {
								if (money_and_cool) {
									Add.f_add_plant(cy, cx, 16);
									Glb.sun_num -= Plants.price[16];
									Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[16];
									return true;
								}
							}
						} else if (kind_select == 21) {// only on plant kind 0
							if (kind_exist == 0) {
								if (money_and_cool) {
									Add.f_add_plant(cy, cx, 21);
									Glb.sun_num -= Plants.price[21];
									Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[21];
									return true;
								}
							}
						}
						// shadow mode
						else if (Glb.shadow_mode) {
							// In shadow mode, tapping a free, tomb-less, ice-free cell places a
							// preview kind (seed kind + 100) at no cost. Tapping the same preview
							// again with the same seed buys the real plant, and a different seed
							// swaps the preview. Outside shadow mode, ordinary plants are never
							// placed on touch-down; they are placed on ACTION_UP below.
							if (kind_exist == -1) {
								if (Glb.tomb_kind[cy][cx] == -1
										&& !Glb.ice[cy][cx]) {
									Add.f_add_plant(cy, cx,
											kind_select + 100);
									return true;
								}
							} else if (kind_exist >= 100) {
								if (kind_select != kind_exist - 100) {
									Add.f_add_plant(cy, cx,
											kind_select + 100);
									return true;
								} else {
									if (money_and_cool) {
										Add.f_add_plant(cy, cx, kind_select);
										Glb.sun_num -= Plants.price[kind_select];
										Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[kind_select];
										return true;
									}
								}
							}
						}
					}
				}
				// Receives every touch-down that none of the branches above consumed, including
				// placements refused for cost, cooldown or cell rules.
				Func.f_touch_down(x, y, true, true);
			} else {
				// The quit and restart buttons each pause the game behind a confirm dialog, and
				// every way of closing either dialog hides the menu again.
				if (Glb.r_menu_quit.contains(x, y)) {
					is_drawing = false;
					new AlertDialog.Builder(this)
							.setTitle("")
							.setMessage(
									getResources().getString(R.string.msg_quit))
							.setPositiveButton(
									getResources().getString(R.string.str_ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											looping = false;
											finish();
										}
									})
							.setNegativeButton(
									getResources().getString(R.string.str_cancel),
									new DialogInterface.OnClickListener() {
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
				} else if (Glb.r_menu_restart.contains(x, y)) {
					is_drawing = false;
					new AlertDialog.Builder(this)
							.setTitle("")
							.setMessage(
									getResources().getString(R.string.msg_restart))
							.setPositiveButton(
									getResources().getString(R.string.str_ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Reinitialises the adventure level through GameIni
											// before the menu is hidden and drawing resumes.
											GameIni.f_adventure_ini();
											Glb.show_menu = false;
											is_drawing = true;
										}
									})
							.setNegativeButton(
									getResources().getString(R.string.str_cancel),
									new DialogInterface.OnClickListener() {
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
				} else {
					Func.f_touch_down(x, y, true, true);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Drop handling for a dragged seed: kind 1000 clears the cell, the upgrade kinds need
			// their base plant or a tomb, and any other kind needs an empty cell with no tomb and
			// no ice. The price and the cooldown of packet Plants.seed_selected_index are applied
			// without checking funds or cooldown here.
			if (Glb.seed_selected_kind != -1) {
				// in map position
				if (Glb.r_map.contains(x, y)) {
					// get cell location
					int cx = (x - Glb.r_map.left)
							/ Glb.map_cell_w;
					int cy = (y - Glb.r_map.top)
							/ Glb.map_cell_h;
					if (cx < 0)
						cx = 0;
					if (cy < 0)
						cy = 0;
					if (cx > 8)
						cx = 8;
					if (cy > 4)
						cy = 4;

					// clear the cell
					if (Glb.seed_selected_kind == 1000) {
						Glb.plant_kind[cy][cx] = -1;
					} else {
						int kind_exist = Glb.plant_kind[cy][cx];
						if (Glb.seed_selected_kind == 4) {// only on plant kind 2
							if (kind_exist == 2) {
								Add.f_add_plant(cy, cx, 4);
								Glb.sun_num -= Plants.price[4];
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[4];
							}
						} else if (Glb.seed_selected_kind == 16) {// only on
																	// plant kind 13
							if (kind_exist == 13) {
								Add.f_add_plant(cy, cx, 16);
								Glb.sun_num -= Plants.price[16];
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[16];
							}
						} else if (Glb.seed_selected_kind == 14) {
							if (Glb.tomb_kind[cy][cx] != -1) {
								Add.f_add_plant(cy, cx,
										Glb.seed_selected_kind);
								Glb.sun_num -= Plants.price[Glb.seed_selected_kind];
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[Glb.seed_selected_kind];
							}
						} else if (Glb.seed_selected_kind == 21) {// only on plant kind 0
							if (kind_exist == 0) {
								Add.f_add_plant(cy, cx, 21);
								Glb.sun_num -= Plants.price[21];
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[21];
							}
						}
						// in blank position
						else {
							// plant position blank, no tombstone and no ice
							if (kind_exist == -1
									&& Glb.tomb_kind[cy][cx] == -1
									&& !Glb.ice[cy][cx]) {
								Add.f_add_plant(cy, cx,
										Glb.seed_selected_kind);
								Glb.sun_num -= Plants.price[Glb.seed_selected_kind];
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[Glb.seed_selected_kind];
							}
						}

					}
					// cancel selection
					Plants.seed_selected_index = -1;
				}
			}
			// The dragged kind is reset on every release, but Plants.seed_selected_index is
			// cleared only when the release lands inside the map.
			Glb.seed_selected_kind = -1;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Stores the last pointer position during a drag.
			Glb.mouse_x = x;
			Glb.mouse_y = y;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Draws and steps the game on its own thread, so the UI thread stays free for touches and
	 * dialogs.
	 */
	private class DrawGame extends SurfaceView implements
			SurfaceHolder.Callback, Runnable {
		Thread m_thread = null;
		SurfaceHolder sh;
		Paint pt;
		/**
		 * Canvas of the frame in progress, shared by f_draw and f_draw_flag; it is valid only
		 * between lockCanvas and unlockCanvasAndPost.
		 */
		Canvas cv;

		/**
		 * Scratch values and rects kept as fields so that no objects are allocated on each frame.
		 */
		int margen_draw_flag = 0;
		int flag_left = 0;
		int i_cool_cal = 0;
		int i_add_sun_drop = 0;
		Rect r_flag_pos = new Rect();
		Rect r_zombhead = new Rect();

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

		public void run() {
			while (looping) {
				if (Glb.game_success) {
					is_drawing = false;
				}
				// On game over, this stops the loop, opens End and closes this screen, all from
				// the draw thread.
				if (Glb.game_end && !show_end) {
					is_drawing = false;
					show_end = true;
					looping = false;
					Intent i = new Intent();
					i.setClass(ShowAdventureGame.this, End.class);
					startActivity(i);
					finish();
				}
				// While paused, the loop polls once per second, so resuming can take up to a
				// second to show.
				if (!is_drawing) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						;
					}
					continue;
				}
				// cur_time only advances inside f_draw, so while the menu is shown and cur_time
				// sits on a multiple of 100, this runs on every pass.
				if (Glb.cur_time % 100 == 0)
					System.gc();
				// draw
				if (Glb.delay_time > 0) {
					try {
						Thread.sleep(Glb.delay_time);
					} catch (InterruptedException e) {
						;
					}
				}
				draw_end = false;

				// Holding the holder's lock keeps the lock-draw-post sequence of one frame
				// together.
				synchronized (sh) {
					draw_complete = false;
					cv = sh.lockCanvas();
					if (cv == null) continue;	// no surface (not made yet, or gone): no frame

					// Menu bitmaps are loaded only while the menu is visible and are recycled as
					// soon as play resumes.
					if (Glb.show_menu) {
						Bmp.f_load_menu();
						Draw.f_draw_menu(cv);
					} else {
						Bmp.f_recycle_menu();
						// An exception thrown while drawing the game loses only that frame; the
						// canvas is still posted and the loop keeps going.
						try {
							f_draw();
						} catch (Exception e) {
							Log.i("tst", "adventure draw error");
						}
					}
					sh.unlockCanvasAndPost(cv);
					draw_complete = true;
				}

			}
		}

		/**
		 * Draws layers back to front, so the call order sets what overlaps what. It then advances
		 * one tick and updates spawns, banners, sun or tombs, and packet cooldowns, and finally
		 * lets Func.f_adj_fps limit the frame rate.
		 */
		void f_draw() {
			Draw.f_draw_back(cv, true, true, true, false);
			pt.setARGB(255, 255, 211, 156);
			if (Glb.cur_mode == 7)
				Draw.f_draw_tomb(cv);
			Draw.f_draw_plant(cv);
			Plants.f_refresh();
			Draw.f_draw_ladder(cv, pt);
			SpecialFunction.f_draw_zomb_climb_ladder(cv, pt);
			Draw.f_draw_bullet(cv);

			Draw.f_draw_zomb(cv);
			Draw.f_draw_zomb_die(cv);
			SpecialFunction.f_draw_blast(cv, pt);
			SpecialFunction.f_draw_squash_smash(cv, pt);
			if (Glb.cur_time > Glb.zomb_start_time) {
				f_draw_flag();
			}
			Draw.f_draw_shadow(cv);
			Draw.f_draw_sun(cv);

			// One tick per drawn game frame; every timer below counts these ticks.
			Glb.cur_time++;

			f_set_creat_zomb_data();
			f_generate_zomb();

			// show sentence
			if (Glb.game_success) {
				// While won, the win banner is reloaded and its remaining frames are reset to 10
				// on every frame, so it stays on screen.
				Bmp.f_load_sentence(1);
				Glb.sentence_remain_frame = 10;
				Draw.f_draw_sentence(cv);
			} else {
				// final wave
				if (Glb.cur_time - Glb.zomb_start_time == Glb.stage_total_time - 100) {
					Glb.sentence_kind = 0;
					Glb.sentence_remain_frame = 50;
				}
				if (Glb.sentence_remain_frame > 0) {
					Bmp.f_load_sentence(Glb.sentence_kind);
					Draw.f_draw_sentence(cv);
				} else
					Bmp.f_recycle_sentence();
			}

			// drop sun from the sky
			if (Glb.cur_mode == 5) {
				// Mode 5 drops a sun every 60 ticks; other modes add a tomb every 1000 ticks,
				// though tombs are drawn only in mode 7.
				if (Glb.cur_time % 60 == 0)
					f_add_sun_drop();
			}// add tomb
			else {
				if (Glb.cur_time % 1000 == 0) {
					Add.f_add_tomb();
				}
			}

			// update plants cool time
			for (i_cool_cal = 0; i_cool_cal < 6; i_cool_cal++) {
				// Each of the six packet cooldowns counts down one per tick and stops at zero, the
				// value the purchase checks require.
				if (Glb.seedpacket_cool_cur[i_cool_cal] > 0)
					Glb.seedpacket_cool_cur[i_cool_cal]--;
			}
			// frame limit
			Func.f_adj_fps();
		}

		/**
		 * With t = cur_time − zomb_start_time and T = stage_total_time, zombies spawn evenly while
		 * t < T. When t equals T, a big group spawns at once. After that, the level is won once
		 * every row's zombie count is zero.
		 */
		void f_generate_zomb() {
			if (Glb.cur_time > Glb.zomb_start_time) {
				// big wave
				if (Glb.cur_time - Glb.zomb_start_time == Glb.stage_total_time) {
					for (int i = 0; i < Glb.zomb_biggroup_num; i++) {
						Add.f_add_random_zomb();
					}
				}
				// end of level
				else if (Glb.cur_time - Glb.zomb_start_time > Glb.stage_total_time) {
					int i_zombs = 0;
					int num_zombs = 0;
					for (i_zombs = 0; i_zombs < Map.row_num; i_zombs++)
						num_zombs += Glb.zomb_num_row[i_zombs];
					if (num_zombs == 0) {
						Glb.game_success = true;
					}
				}
				// normal situation
				else {
					// Spawns one zombie whenever created/set < t/T. With set 20 and T 2000,
					// zombies spawn at t = 1, 101, 201 and so on, one every 100 ticks. The modulo
					// does not change t here, because t < T in this branch.
					if (Glb.zomb_creat_num_cur
							* Glb.stage_total_time < Glb.zomb_creat_num_set
							* ((Glb.cur_time - Glb.zomb_start_time) % Glb.stage_total_time)) {
						Add.f_add_random_zomb();
						Glb.zomb_creat_num_cur++;
					}
				}
			}
		}

		/**
		 * The fill grows leftward from the meter's right edge in proportion to t/T, and the head
		 * icon rides its left edge. With a meter 108 px wide and a 4 px margin, the inner span is
		 * 100, so halfway through the fill's left edge is right − 50. The head is square, 4 px
		 * taller than the meter, and overlaps the fill by 4 px.
		 */
		void f_draw_flag() {
			pt.setARGB(255, 255, 255, 126);
			cv.drawBitmap(Bmp.bk_flagmeter, null,
					Glb.r_flagmeter_bk, pt);
			margen_draw_flag = 4;
			// draw flag progress
			r_flag_pos.right = Glb.r_flagmeter_bk.right
					- margen_draw_flag;
			if (Glb.cur_time - Glb.zomb_start_time < Glb.stage_total_time)
				flag_left = (int) (r_flag_pos.right - (Glb.r_flagmeter_bk
						.width() - margen_draw_flag * 2)
						* ((float) (Glb.cur_time - Glb.zomb_start_time) / Glb.stage_total_time));
			else
				flag_left = r_flag_pos.right
						- (Glb.r_flagmeter_bk.width() - margen_draw_flag * 2);
			r_flag_pos.left = flag_left;
			r_flag_pos.top = Glb.r_flagmeter_bk.top
					+ margen_draw_flag;
			r_flag_pos.bottom = Glb.r_flagmeter_bk.bottom
					- margen_draw_flag;
			cv.drawRect(r_flag_pos, pt);

			// draw zombhead
			r_zombhead.top = Glb.r_flagmeter_bk.top
					- margen_draw_flag;
			r_zombhead.bottom = Glb.r_flagmeter_bk.bottom;
			r_zombhead.right = r_flag_pos.left + margen_draw_flag;
			r_zombhead.left = r_zombhead.right - r_zombhead.height();
			cv.drawBitmap(Bmp.zombhead, null, r_zombhead, pt);
		}
		
		/**
		 * Uses the first free drop slot (left == -1) among the first 45 and gives up when none is
		 * free. The sun starts just above the top of the screen at a random x, chosen so that it
		 * fits within the map's width.
		 */
		void f_add_sun_drop() {
			i_add_sun_drop = 0;
			while (Glb.r_sun_drop[i_add_sun_drop].left != -1) {
				i_add_sun_drop++;
				if (i_add_sun_drop >= 45)
					return;
			}
			Glb.r_sun_drop[i_add_sun_drop].left = (int) (Glb.r_map.left + (Glb.r_map
					.width() - Glb.sun_w) * Math.random());
			Glb.r_sun_drop[i_add_sun_drop].right = Glb.r_sun_drop[i_add_sun_drop].left
					+ Glb.sun_w;
			Glb.r_sun_drop[i_add_sun_drop].top = -Glb.sun_h;
			Glb.r_sun_drop[i_add_sun_drop].bottom = 0;
		}

		/**
		 * The thread is started here rather than in the constructor, so it never tries to lock a
		 * canvas before a surface exists.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			if (!m_thread.isAlive())
				m_thread.start();
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	}

}
