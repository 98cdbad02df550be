/*
 * Holds the game's bitmaps in static fields and arrays, loads them from the app resources on
 * demand and frees them again, and cuts source rectangles out of horizontal sprite strips. Loaders
 * decode only while a field is null (plant also when recycled), and recyclers recycle and then
 * null the field, so the matching loader decodes again later. res and pk_name must be set before
 * any loader runs. The f_rect and f_get_*_rect methods divide a strip's width by its frame count,
 * take frame index times that width, span the full height, and all write into the one shared Rect
 * r. A caller must use each result before the next such call.
 */
package com.sohu.blog.lzn1007.pvz;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class Bmp {

	public static Bitmap bk_day;

	public static Bitmap bk_night;

	public static Bitmap garden_bk;

	public static Bitmap bk_flagmeter;

	public static Bitmap bk_seedbank;

	public static Bitmap bk_sunbank;

	public static Bitmap seeds;

	public static Bitmap bk_shovel;

	public static Bitmap bk_pool_water;

	public static Bitmap bk_pool_edge_up;

	public static Bitmap bk_pool_edge_down;

	public static Bitmap bk_pool;

	public static Bitmap flowerpot;

	public static Bitmap lily_pad_quadrate;

	/**
	 * Indexed by plant kind; filled by f_load_plant, emptied by f_recycle_plant.
	 */
	public static Bitmap[] plant = new Bitmap[Plants.kind_num];

	/**
	 * Indexed by zombie kind; filled by f_load_zomb, emptied by f_recycle_zomb.
	 */
	public static Bitmap[] zomb = new Bitmap[Zomb.zomb_kind_num];

	public static Bitmap tomb_stone = null;

	public static Bitmap[] bullets = new Bitmap[Bullet.kind_num];

	static int bmp_index;

	/**
	 * Must be set before any loader runs; used both to decode and to find drawable ids by name.
	 */
	public static Resources res;

	/**
	 * Package name passed to getIdentifier for the "plant_", "zomb_" and "pvz_sentence_" lookups.
	 */
	public static String pk_name;

	/**
	 * Kept as float so leftover pixels spread over frames: a 90-wide strip of 4 frames gives 22.5,
	 * so frame 1 spans 22..45 and frame 3 spans 67..90.
	 */
	static float bmp_w;

	static int bmp_h;

	/**
	 * The single Rect returned by every rectangle method; each call overwrites what the last one
	 * returned.
	 */
	static Rect r = new Rect();

	public static Bitmap menu_bn;

	public static Bitmap menu_bn_quit;

	public static Bitmap menu_dlg;

	public static Bitmap menu_checked;

	public static Bitmap menu_unchecked;

	public static Bitmap on_line;

	public static Bitmap off_line;

	public static Bitmap numbers_black;

	public static Bitmap numbers_white;

	public static Bitmap numbers_green;

	public static Bitmap gold_can;

	public static Bitmap i_zomb_select_stage_bk;

	public static Bitmap[] select_stage_star = new Bitmap[4];

	public static Bitmap select_stage_icon;

	public static Bitmap select_stage_locked;

	public static Bitmap[] rank_title = new Bitmap[7];

	public static Bitmap rank_bk;

	public static Bitmap rank_bn_pre;

	public static Bitmap rank_bn_next;

	public static Bitmap sentence;

	public static Bitmap bk_select_adventure_mode;

	public static Bitmap bk_select_survive_mode;

	public static Bitmap bk_pot_mode;

	public static Bitmap bn_pot_mode;

	public static Bitmap pot;

	public static Bitmap pot_green;

	public static Bitmap alphabets;

	public static Bitmap bk_seedstore;

	public static Bitmap bk_select_mini_game;

	public static Bitmap achieve_mark;

	public static Bitmap bn_3;

	public static Bitmap bn_4;

	public static Bitmap slotmachine_body;

	public static Bitmap slotmachine_handle_up;

	public static Bitmap slotmachine_handle_down;

	public static Bitmap slotmachine_bonus_txt_0;

	public static Bitmap slotmachine_bonus_txt_2;

	public static Bitmap slotmachine_bonus_txt_3;

	public static Bitmap select_mode_user;

	public static Bitmap txt_garden_add_gold;

	public static Bitmap zombhead;

	public static Bitmap wallnut_bowlingstripe;

	public static Bitmap shovel;

	public static Bitmap bk_mode;

	public static Bitmap bk_selected_plant;

	public static Bitmap blast;

	public static Bitmap ladder;

	public static Bitmap plant_txt;

	public static Bitmap plant_select;

	public static Bitmap map_hole;

	public static Bitmap plant_sprout;

	public static Bitmap hamers;

	public static Bitmap[] zomb_die = new Bitmap[3];

	public static Bitmap pairmatch_seeds;

	public static Bitmap lianliankan_seeds;

	public static Bitmap sun;

	public static Bitmap shop_bk;

	public static Bitmap shop_bug_spray;

	public static Bitmap shop_fertilizer;

	public static Bitmap shop_free_gold;

	public static Bitmap garden_tools;

	public static Bitmap stage_complete_yes;

	public static Bitmap stage_complete_no;

	public static Bitmap brain;

	public static Bitmap adventure_mode_locked;

	public static Bitmap plant_sprout_needs;

	public static Bitmap adventure_game_transition_bk;

	public static Bitmap ice;

	public static Bitmap more_software;

	/**
	 * Declared without a value, so a Matrix must be assigned before f_set_matrix, which only
	 * resets and extends it.
	 */
	public static Matrix m_matrix;

	/**
	 * Three hammer frames side by side; index runs 0..2.
	 */
	public static Rect f_rect_hamer(int index) {
		bmp_w = (float) Bmp.hamers.getWidth() / 3.0f;
		bmp_h = Bmp.hamers.getHeight();
		Bmp.r.left = (int) (index * bmp_w);
		Bmp.r.right = (int) ((index + 1) * bmp_w);
		Bmp.r.top = 0;
		Bmp.r.bottom = bmp_h;
		return Bmp.r;
	}

	/**
	 * Twenty-seven seed packets in one row: a 1350-wide strip gives 50 per packet, so index 2
	 * covers 100..150.
	 */
	public static Rect f_rect_seeds(int index) {
		bmp_w = (float) Bmp.seeds.getWidth() / 27.0f;
		bmp_h = Bmp.seeds.getHeight();
		Bmp.r.left = (int) (index * bmp_w);
		Bmp.r.right = (int) ((index + 1) * bmp_w);
		Bmp.r.top = 0;
		Bmp.r.bottom = bmp_h;
		return Bmp.r;
	}

	/**
	 * Five cells; index 0..4.
	 */
	public static Rect f_rect_pairmatch_seeds(int index) {
		bmp_w = (float) Bmp.pairmatch_seeds.getWidth() / 5.0f;
		bmp_h = Bmp.pairmatch_seeds.getHeight();
		Bmp.r.left = (int) (index * bmp_w);
		Bmp.r.right = (int) ((index + 1) * bmp_w);
		Bmp.r.top = 0;
		Bmp.r.bottom = bmp_h;
		return Bmp.r;
	}

	/**
	 * Two cells; index 0 or 1.
	 */
	public static Rect f_rect_lianliankan_seeds(int index) {
		bmp_w = (float) Bmp.lianliankan_seeds.getWidth() / 2.0f;
		bmp_h = Bmp.lianliankan_seeds.getHeight();
		Bmp.r.left = (int) (index * bmp_w);
		Bmp.r.right = (int) ((index + 1) * bmp_w);
		Bmp.r.top = 0;
		Bmp.r.bottom = bmp_h;
		return Bmp.r;
	}

	/**
	 * Frame count comes from Plants.frame_num[kind], and plant[kind] must already be loaded by
	 * f_load_plant, or the getWidth call fails on null.
	 */
	public static Rect f_rect_plant(int kind, int frame) {
		bmp_w = (float) Bmp.plant[kind].getWidth()
				/ (float) Plants.frame_num[kind];
		bmp_h = Bmp.plant[kind].getHeight();
		Bmp.r.left = (int) (frame * bmp_w);
		Bmp.r.right = (int) ((frame + 1) * bmp_w);
		Bmp.r.top = 0;
		Bmp.r.bottom = bmp_h;
		return Bmp.r;
	}

	/**
	 * Three sprout images, chosen by kind 0..2.
	 */
	public static Rect f_rect_sprout(int kind) {
		bmp_w = plant_sprout.getWidth() / 3.0f;
		bmp_h = plant_sprout.getHeight();
		Bmp.r.left = (int) (kind * bmp_w);
		Bmp.r.right = (int) ((kind + 1) * bmp_w);
		Bmp.r.top = 0;
		Bmp.r.bottom = bmp_h;
		return Bmp.r;
	}

	/**
	 * Frame count comes from Zomb.zomb_frame_num[kind]; zomb[kind] must first be loaded by
	 * f_load_zomb.
	 */
	public static Rect f_rect_zomb(int kind, int frame) {
		bmp_w = (float) Bmp.zomb[kind].getWidth()
				/ (float) Zomb.zomb_frame_num[kind];
		bmp_h = Bmp.zomb[kind].getHeight();
		Bmp.r.left = (int) (frame * bmp_w);
		Bmp.r.right = (int) ((frame + 1) * bmp_w);
		Bmp.r.top = 0;
		Bmp.r.bottom = bmp_h;
		return Bmp.r;
	}

	/**
	 * zomb_die holds three strips, so kind runs 0..2; frame count per strip comes from
	 * Cst.zomb_die_frame_num.
	 */
	public static Rect f_rect_zomb_die(int kind, int frame) {
		bmp_w = (float) Bmp.zomb_die[kind].getWidth()
				/ (float) Cst.zomb_die_frame_num[kind];
		bmp_h = Bmp.zomb_die[kind].getHeight();
		Bmp.r.left = (int) (frame * bmp_w);
		Bmp.r.right = (int) ((frame + 1) * bmp_w);
		Bmp.r.top = 0;
		Bmp.r.bottom = bmp_h;
		return Bmp.r;
	}

	/**
	 * Decodes only the tombstone; any exception is swallowed, leaving tomb_stone as it was, which
	 * is null the first time.
	 */
	public static void f_load_bmps() {
		try {
			tomb_stone = BitmapFactory.decodeResource(res, R.drawable.tombstone);
		} catch (Exception e) {

		}

	}

	/**
	 * Frees only the plant and zombie arrays; every other bitmap has its own recycle method.
	 */
	public static void f_recycle_bmp() {

		f_recycle_plant();
		f_recycle_zomb();
	}

	/**
	 * Loads the drawable named "plant_" plus kind. A recycled cached bitmap is replaced as well as
	 * a null one. It is decoded anew: the drawable cache of res would hand back the bitmap that
	 * f_recycle_plant recycled.
	 */
	public static void f_load_plant(int kind) {

		if (plant[kind] == null) {
			int id = res.getIdentifier("plant_" + kind, "drawable", pk_name);
			plant[kind] = BitmapFactory.decodeResource(res, id);
		} else {
			if (plant[kind].isRecycled() == true) {
				int id = res.getIdentifier("plant_" + kind, "drawable",
						pk_name);
				plant[kind] = BitmapFactory.decodeResource(res, id);
			}
		}
	}

	/**
	 * Nulling after recycling lets f_load_plant decode the entry again later.
	 */
	public static void f_recycle_plant() {
		int i;
		for (i = 0; i < Plants.kind_num; i++) {
			if (plant[i] != null) {
				if (plant[i].isRecycled() == false) {
					plant[i].recycle();
				}
				plant[i] = null;
			}

		}
	}

	/**
	 * Only a null entry is loaded. f_recycle_zomb nulls each entry, so loading after it decodes
	 * anew (not through the drawable cache, which still holds the recycled bitmap).
	 */
	public static void f_load_zomb(int kind) {
		if (zomb[kind] == null) {
			int id = res.getIdentifier("zomb_" + kind, "drawable", pk_name);

			zomb[kind] = BitmapFactory.decodeResource(res, id);

		}
	}

	/**
	 * Recycles and nulls every zombie entry, which is what lets f_load_zomb decode them again.
	 */
	public static void f_recycle_zomb() {
		int i;
		for (i = 0; i < Zomb.zomb_kind_num; i++) {
			if (zomb[i] != null) {
				if (zomb[i].isRecycled() == false) {
					zomb[i].recycle();
				}

				zomb[i] = null;
			}

		}
	}

	/**
	 * Each of the three menu images is decoded only while null, so repeated calls cost nothing;
	 * f_recycle_menu frees the same three.
	 */
	public static void f_load_menu() {
		if (menu_dlg == null) {
			menu_dlg = BitmapFactory.decodeResource(res, R.drawable.menu_dlg);
		}

		if (menu_checked == null) {
			menu_checked = BitmapFactory.decodeResource(res,
					R.drawable.menu_checked);
		}

		if (menu_unchecked == null) {
			menu_unchecked = BitmapFactory.decodeResource(res,
					R.drawable.menu_unchecked);
		}
	}

	public static void f_recycle_menu() {
		if (menu_dlg != null) {
			if (menu_dlg.isRecycled() == false) {
				menu_dlg.recycle();
			}
			menu_dlg = null;
		}

		if (menu_checked != null) {
			if (menu_checked.isRecycled() == false) {
				menu_checked.recycle();
			}
			menu_checked = null;
		}

		if (menu_unchecked != null) {
			if (menu_unchecked.isRecycled() == false) {
				menu_unchecked.recycle();
			}
			menu_unchecked = null;
		}
	}

	/**
	 * Unlike the other loaders, this replaces sentence on every call and goes through
	 * res.getDrawable; the cast requires the drawable to be a BitmapDrawable.
	 */
	public static void f_load_sentence(int k) {
		int id = res
				.getIdentifier("pvz_sentence_" + k, "drawable", pk_name);
		sentence = ((BitmapDrawable) res.getDrawable(id)).getBitmap();
	}

	/**
	 * Nulls sentence after recycling so nothing draws a recycled bitmap.
	 */
	public static void f_recycle_sentence() {
		if (sentence != null) {
			if (sentence.isRecycled() == false) {
				sentence.recycle();
			}
			sentence = null;
		}
	}

	/**
	 * Paired with f_recycle_survive_mode.
	 */
	public static void f_load_survive_mode() {
		if (bk_select_survive_mode == null) {
			bk_select_survive_mode = BitmapFactory.decodeResource(res,
					R.drawable.pvz_select_survive_mode);
		}
	}

	public static void f_recycle_survive_mode() {
		if (bk_select_survive_mode != null) {
			if (bk_select_survive_mode.isRecycled() == false) {
				bk_select_survive_mode.recycle();
			}
			bk_select_survive_mode = null;
		}
	}

	/**
	 * Loads the seed store background and the seed packet strip that f_rect_seeds slices.
	 */
	public static void f_load_select_plant() {
		if (bk_seedstore == null) {
			bk_seedstore = BitmapFactory.decodeResource(res,
					R.drawable.seedstore);
		}

		if (seeds == null) {
			seeds = BitmapFactory.decodeResource(res, R.drawable.seedpackets);
		}
	}

	/**
	 * Also frees all plant and zombie bitmaps; seeds stays loaded, so f_rect_seeds keeps working
	 * after this call.
	 */
	public static void f_recycle_select_plant() {
		if (bk_seedstore != null) {
			if (bk_seedstore.isRecycled() == false) {
				bk_seedstore.recycle();
			}
			bk_seedstore = null;
		}

		f_recycle_plant();
		f_recycle_zomb();
	}

	/**
	 * Paired with f_recycle_mini_game.
	 */
	public static void f_load_mini_game() {
		if (bk_select_mini_game == null) {
			bk_select_mini_game = BitmapFactory.decodeResource(res,
					R.drawable.select_mini_game);
		}

	}

	public static void f_recycle_mini_game() {
		if (bk_select_mini_game != null) {
			if (bk_select_mini_game.isRecycled() == false) {
				bk_select_mini_game.recycle();
			}
			bk_select_mini_game = null;
		}

	}

	/**
	 * Loads the three pot mode images that f_recycle_pot_mode frees.
	 */
	public static void f_load_pot_mode() {
		if (bk_pot_mode == null) {
			bk_pot_mode = BitmapFactory.decodeResource(res,
					R.drawable.bk_pot_mode);
		}
		if (bn_pot_mode == null) {
			bn_pot_mode = BitmapFactory.decodeResource(res, R.drawable.mode_pot);
		}

		if (achieve_mark == null) {
			achieve_mark = BitmapFactory.decodeResource(res,
					R.drawable.achieve_mark);
		}

	}

	public static void f_recycle_pot_mode() {
		if (bk_pot_mode != null) {
			if (bk_pot_mode.isRecycled() == false) {
				bk_pot_mode.recycle();
			}
			bk_pot_mode = null;
		}

		if (bn_pot_mode != null) {
			if (bn_pot_mode.isRecycled() == false) {
				bn_pot_mode.recycle();
			}
			bn_pot_mode = null;
		}

		if (achieve_mark != null) {
			if (achieve_mark.isRecycled() == false) {
				achieve_mark.recycle();
			}
			achieve_mark = null;
		}
	}

	/**
	 * Decodes both pot images, each only while its field is null.
	 */
	public static void f_load_pot() {
		if (pot == null) {
			pot = BitmapFactory.decodeResource(res, R.drawable.pot1);
		}
		if (pot_green == null) {
			pot_green = BitmapFactory.decodeResource(res, R.drawable.pot2);
		}
	}

	/**
	 * Loads the six slot machine images, each only while null; f_recycle_slotmachine_mode frees
	 * the same six.
	 */
	public static void f_load_slotmachine_mode() {
		if (slotmachine_body == null) {
			slotmachine_body = BitmapFactory.decodeResource(res,
					R.drawable.slotmachinebody);
		}

		if (slotmachine_handle_up == null) {
			slotmachine_handle_up = BitmapFactory.decodeResource(res,
					R.drawable.slotmachine_handle_up);
		}

		if (slotmachine_handle_down == null) {
			slotmachine_handle_down = BitmapFactory.decodeResource(res,
					R.drawable.slotmachine_handle_down);
		}

		if (slotmachine_bonus_txt_0 == null) {
			slotmachine_bonus_txt_0 = BitmapFactory.decodeResource(res,
					R.drawable.pvz_slot_bonus_txt_0);
		}

		if (slotmachine_bonus_txt_2 == null) {
			slotmachine_bonus_txt_2 = BitmapFactory.decodeResource(res,
					R.drawable.pvz_slot_bonus_txt_2);
		}

		if (slotmachine_bonus_txt_3 == null) {
			slotmachine_bonus_txt_3 = BitmapFactory.decodeResource(res,
					R.drawable.pvz_slot_bonus_txt_3);
		}
	}

	public static void f_recycle_slotmachine_mode() {
		if (slotmachine_body != null) {
			if (slotmachine_body.isRecycled() == false) {
				slotmachine_body.recycle();
			}
			slotmachine_body = null;
		}

		if (slotmachine_handle_up != null) {
			if (slotmachine_handle_up.isRecycled() == false) {
				slotmachine_handle_up.recycle();
			}
			slotmachine_handle_up = null;
		}

		if (slotmachine_handle_down != null) {
			if (slotmachine_handle_down.isRecycled() == false) {
				slotmachine_handle_down.recycle();
			}
			slotmachine_handle_down = null;
		}

		if (slotmachine_bonus_txt_0 != null) {
			if (slotmachine_bonus_txt_0.isRecycled() == false) {
				slotmachine_bonus_txt_0.recycle();
			}
			slotmachine_bonus_txt_0 = null;
		}

		if (slotmachine_bonus_txt_2 != null) {
			if (slotmachine_bonus_txt_2.isRecycled() == false) {
				slotmachine_bonus_txt_2.recycle();
			}
			slotmachine_bonus_txt_2 = null;
		}

		if (slotmachine_bonus_txt_3 != null) {
			if (slotmachine_bonus_txt_3.isRecycled() == false) {
				slotmachine_bonus_txt_3.recycle();
			}
			slotmachine_bonus_txt_3 = null;
		}
	}

	/**
	 * Four cells chosen by kind 0..3.
	 */
	public static Rect f_rect_sprout_need(int kind) {
		bmp_w = plant_sprout_needs.getWidth() / (float) 4;
		bmp_h = plant_sprout_needs.getHeight();
		Bmp.r.left = (int) (kind * bmp_w);
		Bmp.r.right = (int) ((kind + 1) * bmp_w);
		Bmp.r.top = 0;
		Bmp.r.bottom = bmp_h;
		return Bmp.r;
	}

	/**
	 * Five tool cells chosen by kind 0..4.
	 */
	public static Rect f_rect_garden_tool(int kind) {
		bmp_w = garden_tools.getWidth() / (float) 5;
		bmp_h = garden_tools.getHeight();
		Bmp.r.left = (int) (kind * bmp_w);
		Bmp.r.right = (int) ((kind + 1) * bmp_w);
		Bmp.r.top = 0;
		Bmp.r.bottom = bmp_h;
		return Bmp.r;
	}

	/*
	 * sets m_matrix: scale to the window, rotate by angle, then move to
	 * (end_x, end_y)
	 */
	public static void f_set_matrix(float angle, float bmp_width, float end_x,
			float end_y) {
		float scale_x, scale_y;
		// The scale factors are relative to the 900x600 design size: a 1800x1200 window gives 2 on
		// each axis.
		scale_x = Glb.r_win.width() / (float) 900;
		scale_y = Glb.r_win.height() / (float) 600;
		m_matrix.setScale(scale_x, scale_y);

		// Rotating about the origin after scaling keeps the bitmap's top-left corner as the pivot;
		// translating last then puts that corner at (end_x, end_y). Translating before rotating
		// would swing the position around the origin.
		m_matrix.postRotate(angle, 0, 0);

		m_matrix.postTranslate(end_x, end_y);
	}

	/**
	 * Ten digit cells, so num runs 0..9: digit 7 in a 200-wide strip covers 140..160.
	 */
	public static Rect f_get_number_green_rect(int num) {
		bmp_w = numbers_green.getWidth() / (float) 10;
		bmp_h = numbers_green.getHeight();
		r.left = (int) (bmp_w * num);
		r.right = (int) (bmp_w * (num + 1));
		r.top = 0;
		r.bottom = bmp_h;

		return r;
	}

	public static Rect f_get_number_black_rect(int num) {
		bmp_w = numbers_black.getWidth() / (float) 10;
		bmp_h = numbers_black.getHeight();
		r.left = (int) (bmp_w * num);
		r.right = (int) (bmp_w * (num + 1));
		r.top = 0;
		r.bottom = bmp_h;

		return r;
	}

	public static Rect f_get_number_white_rect(int num) {
		bmp_w = numbers_white.getWidth() / (float) 10;
		bmp_h = numbers_white.getHeight();
		r.left = (int) (bmp_w * num);
		r.right = (int) (bmp_w * (num + 1));
		r.top = 0;
		r.bottom = bmp_h;

		return r;
	}

	/**
	 * Letters a..z fill columns 0..25 and digits 0..9 fill columns 26..35 of the alphabets strip.
	 */
	private static final char[] alphabets_char = { 'a', 'b', 'c', 'd', 'e',
			'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
			's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9' };

	/**
	 * A linear scan finds the column, for example '3' gives 29. A character not in the table, such
	 * as an uppercase letter or a space, leaves num at 0 and so returns the 'a' cell.
	 */
	public static Rect f_get_alphabets_rect(char c) {
		bmp_w = alphabets.getWidth() / 36f;
		bmp_h = alphabets.getHeight();
		int num = 0, i;
		for (i = 0; i < 36; i++) {
			if (c == alphabets_char[i]) {
				num = i;
			}
		}

		r.left = (int) (bmp_w * num);
		r.right = (int) (bmp_w * (num + 1));
		r.top = 0;
		r.bottom = bmp_h;

		return r;
	}
}
