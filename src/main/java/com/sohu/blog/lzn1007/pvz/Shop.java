/*
 * Runs the garden shop screen, where touches on scaled regions spend money through Data, change
 * shared game state in Glb and save it through DataManageGardenShop. onCreate lays out the hit
 * rectangles, clears the garden plant frames and reopens any seedling slot whose 12-hour wait has
 * passed. onTouchEvent makes the purchase, then sets need_refresh_num so the inner DrawGame view
 * redraws itself five more times. During those frames the countdowns set by a purchase dim the
 * bought item's icon. Bitmaps live in static Bmp fields: they are decoded lazily on each draw and
 * recycled when the activity is destroyed.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class Shop extends Activity {

	/**
	 * need_refresh_num begins at 5, so the first five drawn frames also block touches until the
	 * screen has settled.
	 */
	boolean show_end = false;
	boolean draw_end = true;
	boolean looping = true;
	boolean is_drawing = false;

	DrawGame dg;

	Rect r_back, r_fertilizer, r_bug_spray, r_gold_can, r_free_gold, r_auto_collect, r_auto_collect_cost, r_money,
			r_fertilizer_cost, r_bug_spray_cost, r_gold_can_cost, r_seedling[] = new Rect[4],
			r_seedling_cost[] = new Rect[4];

	/**
	 * Prices are compared with Data.f_get_money() before each purchase, and the same constants are
	 * drawn as the price labels.
	 */
	final int fertilizer_cost = 50;
	final int bug_spray_cost = 50;
	final int gold_can_cost = 99;
	final int auto_collect_cost = 100;

	final int seedling_cost = 30;

	// 物品的冷却时间
	int cool_time_fertilizer = 0;
	int cool_time_bug_spray = 0;

	/**
	 * The seedling check runs only here, so a slot whose wait ends while the shop is open stays
	 * hidden until the activity is created again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Layout must come before setContentView, because drawing and touch handling read these
		// rectangles.
		f_set_pos();

		// 初始化自家花园的植物数据。
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 8; j++) {
				// 植物的种类。0-无
				Glb.garden_plant_frame[i][j] = 0;
			}
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg = new DrawGame(this);
		setContentView(dg);

		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		is_drawing = true;

		// 检查种子的冷却时间。
		for (int i = 0; i < 4; i++) {
			long cur_time = System.currentTimeMillis();
			if (!Glb.shop_seedling_cooldown[i]) {
				// 12小时的冷却时间。
				if (cur_time - Glb.shop_seedling_buy_time[i] >= 12 * 60 * 60 * 1000) {
					Glb.shop_seedling_cooldown[i] = true;
					DataManageGardenShop.f_save_shop();
				}
			}
		}
	}

	/**
	 * Every rectangle is laid out on a 900x600 reference grid and scaled to the real window. For
	 * example, with Glb.win_w 1800 and Glb.win_h 1200, r_back becomes (0, 0, 200, 100).
	 */
	void f_set_pos() {
		r_back = new Rect(Glb.win_w * 0 / 900, Glb.win_h * 0 / 600, Glb.win_w * 100 / 900,
				Glb.win_h * 50 / 600);

		r_fertilizer = new Rect(Glb.win_w * 85 / 900, Glb.win_h * 85 / 600, Glb.win_w * 185
				/ 900, Glb.win_h * 180 / 600);

		r_bug_spray = new Rect(Glb.win_w * 243 / 900, Glb.win_h * 85 / 600, Glb.win_w * 308
				/ 900, Glb.win_h * 180 / 600);

		r_gold_can = new Rect(Glb.win_w * 373 / 900, Glb.win_h * 85 / 600, Glb.win_w * 475
				/ 900, Glb.win_h * 180 / 600);

		// 物品的价格。
		r_fertilizer_cost = new Rect(Glb.win_w * 117 / 900, Glb.win_h * 190 / 600, Glb.win_w
				* 152 / 900, Glb.win_h * 215 / 600);

		r_bug_spray_cost = new Rect(Glb.win_w * 262 / 900, Glb.win_h * 190 / 600, Glb.win_w
				* 297 / 900, Glb.win_h * 215 / 600);

		r_gold_can_cost = new Rect(Glb.win_w * 407 / 900, Glb.win_h * 190 / 600, Glb.win_w
				* 442 / 900, Glb.win_h * 215 / 600);

		r_free_gold = new Rect(Glb.win_w * 698 / 900, Glb.win_h * 54 / 600, Glb.win_w * 867
				/ 900, Glb.win_h * 240 / 600);

		// 购买种子。
		r_seedling[0] = new Rect(Glb.win_w * 270 / 900, Glb.win_h * 460 / 600, Glb.win_w * 380
				/ 900, Glb.win_h * 560 / 600);
		r_seedling[1] = new Rect(Glb.win_w * 420 / 900, Glb.win_h * 460 / 600, Glb.win_w * 530
				/ 900, Glb.win_h * 560 / 600);
		r_seedling[2] = new Rect(Glb.win_w * 570 / 900, Glb.win_h * 460 / 600, Glb.win_w * 680
				/ 900, Glb.win_h * 560 / 600);
		r_seedling[3] = new Rect(Glb.win_w * 720 / 900, Glb.win_h * 460 / 600, Glb.win_w * 830
				/ 900, Glb.win_h * 560 / 600);

		// 种子的价格。
		r_seedling_cost[0] = new Rect(Glb.win_w * 308 / 900, Glb.win_h * 565 / 600,
				Glb.win_w * 343 / 900, Glb.win_h * 590 / 600);
		r_seedling_cost[1] = new Rect(Glb.win_w * 458 / 900, Glb.win_h * 565 / 600,
				Glb.win_w * 493 / 900, Glb.win_h * 590 / 600);
		r_seedling_cost[2] = new Rect(Glb.win_w * 608 / 900, Glb.win_h * 565 / 600,
				Glb.win_w * 643 / 900, Glb.win_h * 590 / 600);
		r_seedling_cost[3] = new Rect(Glb.win_w * 758 / 900, Glb.win_h * 565 / 600,
				Glb.win_w * 793 / 900, Glb.win_h * 590 / 600);

		// 钱。
		r_money = new Rect(Glb.win_w * 760 / 900, Glb.win_h * 17 / 600, Glb.win_w * 890 / 900,
				Glb.win_h * 40 / 600);

		// 自动收阳光方式的位图。
		r_auto_collect = new Rect(Glb.win_w * 87 / 900, Glb.win_h * 440 / 600, Glb.win_w * 165
				/ 900, Glb.win_h * 551 / 600);

		r_auto_collect_cost = new Rect(Glb.win_w * 100 / 900, Glb.win_h * 565 / 600,
				Glb.win_w * 152 / 900, Glb.win_h * 590 / 600);

	}

	/**
	 * Passes the reported point total straight to Ad.f_set_virtual_money and ignores the currency
	 * name.
	 */
	public void getUpdatePoints(String currencyName, int pointTotal) {
		Ad.f_set_virtual_money(pointTotal);
	}

	public void getUpdatePointsFailed(String error) {
	}

	@Override
	protected void onPause() {
		if (Glb.mplayer_bk.isPlaying()) {
			Glb.mplayer_bk.pause();
		}

		is_drawing = false;

		// Failures of the wake lock release are swallowed, so pausing always reaches
		// super.onPause().
		try {
			Glb.wakeLock.release();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Drawing resumes only when neither end flag is set in Glb.
		if (!Glb.game_end && !Glb.game_success) {
			is_drawing = true;
		}

		try {
			Glb.wakeLock.acquire();
		} catch (Exception e) {
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		is_drawing = false;

		f_recycle_bmp();

		super.onDestroy();
	}

	int need_refresh_num = 5;

	/**
	 * Only ACTION_DOWN buys anything, but every event that gets past the refresh guard restarts
	 * the five-frame redraw.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		// 刷新尚未完成时忽略触摸。
		if (need_refresh_num > 0) {
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (r_back.contains(x, y)) {
				finish();
				return true;
			} else if (Glb.garden_gold_can == false && Data.f_get_money() >= gold_can_cost
					&& r_gold_can.contains(x, y)) {
				Glb.garden_gold_can = true;
				DataManageGardenShop.f_save_garden_tool();

				// 扣钱。
				Data.f_cost_money(gold_can_cost);

				return true;
			} else if (r_fertilizer.contains(x, y) && Data.f_get_money() >= fertilizer_cost) {
				// Adds 5 units to match the "X5" label, and sets a 5-frame countdown that dims the
				// icon.
				Glb.garden_fertilizer_num += 5;
				cool_time_fertilizer = 5;

				String ok = Glb.res.getString(R.string.msg_bought_fertilizer).toString();
				Toast.makeText(this, ok, Toast.LENGTH_SHORT).show();

				DataManageGardenShop.f_save_garden_tool();

				// 扣钱。
				Data.f_cost_money(fertilizer_cost);
				return true;
			} else if (r_bug_spray.contains(x, y) && Data.f_get_money() >= bug_spray_cost) {
				Glb.garden_bug_spray_num += 5;
				cool_time_bug_spray = 5;

				String ok = Glb.res.getString(R.string.msg_bought_bug_spray).toString();
				Toast.makeText(this, ok, Toast.LENGTH_SHORT).show();

				DataManageGardenShop.f_save_garden_tool();

				// 扣钱。
				Data.f_cost_money(bug_spray_cost);
				return true;
			} else if (r_auto_collect.contains(x, y) && Data.f_get_money() >= auto_collect_cost) {
				// The message shows the current auto-collect balance before asking for
				// confirmation. The money is only taken if OK is pressed.
				String warn = Glb.res.getString(R.string.msg_auto_collect_remain).toString()
						+ Glb.sun_auto_collect_remain + ",\n"
						+ Glb.res.getString(R.string.msg_buy_auto_collect).toString();

				AlertDialog alert = new AlertDialog.Builder(Shop.this).setTitle("").setMessage(warn)
						.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Each confirmed purchase adds 1000 to the balance. The refresh is
								// started from inside the handler because the touch's own redraw
								// has already run by then.
								Glb.sun_auto_collect_remain += 1000;
								DataManageGardenShop.f_save_auto_collect();
								// 扣钱。
								Data.f_cost_money(auto_collect_cost);
								need_refresh_num = 5;
								dg.postInvalidate();
							}
						}).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();
				return true;
			} else if (r_free_gold.contains(x, y)) {
				// 广告。
				Ad.f_show_more_software(this);
			}

			// The seedling rectangles do not overlap, so one tap can match at most one slot.
			for (int i = 0; i < 4; i++) {
				if (Glb.shop_seedling_cooldown[i] && r_seedling[i].contains(x, y)
						&& Data.f_get_money() >= seedling_cost) {
					// The slot is used and the money taken only if Add.f_garden_add_plant()
					// reports success.
					if (Add.f_garden_add_plant()) {
						Glb.shop_seedling_cooldown[i] = false;
						Glb.shop_seedling_buy_time[i] = System.currentTimeMillis();

						// 扣钱。
						Data.f_cost_money(seedling_cost);

						DataManageGardenShop.f_save_garden();
						DataManageGardenShop.f_save_shop();
					}
				}
			}
		}

		need_refresh_num = 5;
		dg.postInvalidate();

		return super.onTouchEvent(event);
	}

	/*
	 * 让植物生长。
	 */
	void f_plant_grow(int i, int j) {
		// Growth stops at 30. The ones digit walks 0→1→2→3, then a 3 jumps to the next ten: 13
		// becomes 20, and 23 becomes 30.
		if (Glb.garden_plant_health[i][j] < 30) {
			// 更新最后的照顾时间。
			Glb.garden_plant_care_time[i][j] = System.currentTimeMillis();

			switch (Glb.garden_plant_health[i][j] % 10) {
			case 0:
				Glb.garden_plant_health[i][j]++;
				break;
			case 1:
				Glb.garden_plant_health[i][j]++;
				break;
			case 2:
				Glb.garden_plant_health[i][j]++;
				break;
			case 3:
				Glb.garden_plant_health[i][j] += 7;
				break;
			// For ones digits 4–9 health stays the same, but the care time is still updated and
			// saved.
			default:
				break;
			}

			// 存档。
			DataManageGardenShop.f_save_garden();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clearing both flags before finish() stops any drawing or loop code that checks them.
			is_drawing = false;
			looping = false;
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 加载需要用到的位图。
	 */
	void f_load_bmp() {
		// Each bitmap is decoded only when its static slot is null, so calling this every frame
		// decodes it once.
		if (Bmp.shop_bk == null) {
			Bmp.shop_bk = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_shop_bk);
		}

		if (Bmp.shop_fertilizer == null) {
			Bmp.shop_fertilizer = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_shop_fertilizer);
		}

		if (Bmp.shop_bug_spray == null) {
			Bmp.shop_bug_spray = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_shop_bug_spray);
		}

		if (Bmp.gold_can == null) {
			Bmp.gold_can = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_gold_can);
		}

		if (Bmp.shop_free_gold == null) {
			Bmp.shop_free_gold = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_shop_free_gold);
		}

		// 花盆。
		if (Bmp.flowerpot == null) {
			Bmp.flowerpot = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_flowerpot);
		}
	}

	/*
	 * 释放位图资源。
	 */
	void f_recycle_bmp() {
		if (Bmp.shop_bk != null) {
			if (!Bmp.shop_bk.isRecycled()) {
				Bmp.shop_bk.recycle();
			}
			Bmp.shop_bk = null;
		}

		if (Bmp.shop_fertilizer != null) {
			if (!Bmp.shop_fertilizer.isRecycled()) {
				Bmp.shop_fertilizer.recycle();
			}
			Bmp.shop_fertilizer = null;
		}

		if (Bmp.shop_bug_spray != null) {
			if (!Bmp.shop_bug_spray.isRecycled()) {
				Bmp.shop_bug_spray.recycle();
			}
			Bmp.shop_bug_spray = null;
		}

		if (Bmp.shop_free_gold != null) {
			if (!Bmp.shop_free_gold.isRecycled()) {
				Bmp.shop_free_gold.recycle();
			}
			Bmp.shop_free_gold = null;
		}

		if (Bmp.flowerpot != null) {
			if (!Bmp.flowerpot.isRecycled()) {
				Bmp.flowerpot.recycle();
			}
			Bmp.flowerpot = null;
		}
	}

	private class DrawGame extends View implements Runnable {
		public DrawGame(Context context) {
			super(context);
		}

		@Override
		public void run() {
		}

		@Override
		protected void onDraw(Canvas canvas) {
			try {
				Paint pt = new Paint();

				f_load_bmp();

				this.f_draw(canvas, pt);
			} catch (Exception e) {
				dg.postInvalidate();
				e.printStackTrace();
			}

			// Each drawn frame uses up one pending refresh and posts another, until the counter
			// reaches zero.
			if (need_refresh_num > 0) {
				dg.postInvalidate();
				need_refresh_num--;
			}

			super.onDraw(canvas);
		}

		/*
		 * 绘制。
		 */
		void f_draw(Canvas cv, Paint pt) {
			// The same Paint carries alpha across the drawBitmap calls, so each icon sets its
			// alpha before it is drawn.
			pt.setARGB(255, 255, 0, 0);
			cv.drawBitmap(Bmp.shop_bk, null, Glb.r_win, pt);

			// 绘制钱总数。
			Draw.f_draw_numbers_green(cv, pt, r_money, 8, Data.f_get_money());

			// 化肥。
			if (cool_time_fertilizer > 0) {
				pt.setAlpha(100);
				cool_time_fertilizer--;
			} else {
				pt.setAlpha(255);
			}

			cv.drawBitmap(Bmp.shop_fertilizer, null, r_fertilizer, pt);

			// 灭虫剂。
			if (cool_time_bug_spray > 0) {
				pt.setAlpha(100);
				cool_time_bug_spray--;
			} else {
				pt.setAlpha(255);
			}

			cv.drawBitmap(Bmp.shop_bug_spray, null, r_bug_spray, pt);

			// 升级浇水工具。
			if (Glb.garden_gold_can == false) {
				pt.setAlpha(255);
			} else {
				pt.setAlpha(100);
			}
			cv.drawBitmap(Bmp.gold_can, null, r_gold_can, pt);

			// Alpha is reset so the later text and images draw fully opaque.
			pt.setAlpha(255);

			// The text size is a third of the icon's height. At a window height of 600,
			// r_fertilizer is 95 pixels tall, which gives size 31.
			int text_size = r_fertilizer.height() / 3;
			// 绘制数量。
			pt.setTextSize(text_size); // 设置文字大小
			String txt = "X5";
			// Subtracting the text width from the right edge right-aligns the label, and its
			// baseline sits on the icon's bottom edge.
			cv.drawText(txt, (r_fertilizer.right - Func.f_txt_widths(txt, text_size)), r_fertilizer.bottom, pt);
			cv.drawText(txt, (r_bug_spray.right - Func.f_txt_widths(txt, text_size)), r_bug_spray.bottom, pt);

			// 免费金币。
			cv.drawBitmap(Bmp.shop_free_gold, null, r_free_gold, pt);

			// 物品的价格。
			Draw.f_draw_numbers_black(cv, pt, r_fertilizer_cost, 2, fertilizer_cost);
			Draw.f_draw_numbers_black(cv, pt, r_bug_spray_cost, 2, bug_spray_cost);
			Draw.f_draw_numbers_black(cv, pt, r_gold_can_cost, 2, gold_can_cost);
			Draw.f_draw_numbers_black(cv, pt, r_auto_collect_cost, 3, auto_collect_cost);

			// 绘制几个种子商品。
			for (int i = 0; i < 4; i++) {
				// 只有冷却好了才会显示。
				if (Glb.shop_seedling_cooldown[i]) {
					cv.drawBitmap(Bmp.flowerpot, null, r_seedling[i], pt);

					// 种子的价格。
					Draw.f_draw_numbers_black(cv, pt, r_seedling_cost[i], 2, seedling_cost);
				}
			}

			// 控制绘图速度。
			Func.f_adj_fps(5);
		}
	}
}
