/*
 * Acts as a launch step: on creation it fills the game's shared static holders (screen size in
 * Glb, decoded bitmaps in Bmp, sounds, vibrator, preferences, wake lock), runs the data loaders,
 * then starts SelectMode and finishes itself. All of this work runs synchronously in onCreate, so
 * later screens read these statics rather than anything this activity keeps. The game_loading flag
 * is true for the whole of onCreate, and touches are swallowed while it is set. game_start lets
 * the touch path launch SelectMode at most once. Most setup steps sit in their own try blocks so
 * that one failure does not stop the rest.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class pvz extends Activity {
	boolean game_loading;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Raised before any setup so that onTouchEvent swallows touches until the hand-off at the
		// end.
		game_loading = true;
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		  
		// Screen size is stored before Glb.f_ini and Plants.f_ini run; r_win spans the whole
		// screen, so 800x480 gives Rect(0, 0, 800, 480).
		Glb.win_w = getWindowManager().getDefaultDisplay().
				getWidth();
		Glb.win_h = getWindowManager().getDefaultDisplay().
				getHeight();
		Glb.r_win = new Rect(0, 0, Glb.win_w, 
				Glb.win_h);	
		Glb.f_ini();
		Plants.f_ini();
		
		
		// f_load_bmp is not wrapped in a try, so an exception thrown while decoding ends onCreate
		// here.
		f_load_bmp();
		try {
			Ad.f_ini(this);
		} catch (Exception e) {
			
		}
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		try {
			// MediaPlayer.create returns null when it fails, so setLooping below can throw
			// NullPointerException; its separate try keeps that from skipping the vibrator and
			// later steps.
			Glb.mplayer_bk = MediaPlayer.create
					(this, R.raw.crazydave);
			Glb.mplayer_pot = MediaPlayer.create
					(this, R.raw.pot_crack);
			
		} catch (Exception e) {
			
		}
		
		try {
			Glb.mplayer_bk.setLooping(true);
		} catch (Exception e) {
			
		}
		
		try {
			Glb.vb = (Vibrator)getApplication()
					.getSystemService(Service.VIBRATOR_SERVICE);  
		} catch (Exception e) {
			
		}
		
		try {
			// Bmp and Glb each get their own reference to the resources and package name;
			// f_load_bmp runs before this and calls getResources directly, so it does not depend
			// on these.
			Bmp.res = getResources();
			Bmp.pk_name = getPackageName();
			  
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		try {
			Glb.res = getResources();
			Glb.pk_name = getPackageName();	
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		try {
			// getPreferences gives a file private to this activity, keyed by its class name; the
			// shared editor is set before the loaders below run.
			Glb.sp = getPreferences(Context.MODE_PRIVATE);
			Glb.sp_ed = Glb.sp.edit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// The wake lock is only created here, not acquired; ON_AFTER_RELEASE keeps the screen
			// lit briefly after a later release.
			Glb.wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "pvz");
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// The loaders run in this fixed order, after every holder above has been assigned.
		Data.f_load_config();
		DataManageUser.f_load();
		DataManageUser.f_switch_data();
		Data.f_rank_ini();
		Data.f_rank_load();
		Ad.f_load();
		try {
			TXT.f_ini();
		} catch (Exception e) {
			
		}
		
		
		game_loading = false;
		// CLEAR_TOP drops any activities above an existing SelectMode in the task, and finish
		// removes this activity, so Back from SelectMode does not return here.
		Intent intent = new Intent();
		intent.setClass(pvz.this, SelectMode.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pvz.this.startActivity(intent);
		pvz.this.finish();
		
		
	}
	void f_load_bmp()
	{
		Resources res = getResources();
		Bmp.txt_garden_add_gold = BitmapFactory.decodeResource
				(res, R.drawable.pvz_txt_garden_add_gold);
		Bmp.bk_day = BitmapFactory.decodeResource(res, R.drawable.bk1);
		Bmp.bk_night = BitmapFactory.decodeResource(res, R.drawable.bk2);
		
		Bmp.bk_pool = BitmapFactory.decodeResource(res, R.drawable.pvz_pool_bk);
		Bmp.bk_sunbank = BitmapFactory.decodeResource(res, R.drawable.sunbank);
		Bmp.bk_seedbank = BitmapFactory.decodeResource(res, R.drawable.seedbank);
		Bmp.bk_shovel = BitmapFactory.decodeResource(res, R.drawable.shovel_bk);
		Bmp.bk_selected_plant = BitmapFactory.decodeResource(res, R.drawable.selected_plant_zone);
		Bmp.menu_bn = BitmapFactory.decodeResource(res, R.drawable.menu_bn);
		Bmp.menu_bn_quit = BitmapFactory.decodeResource(res, R.drawable.menu_bn_quit);

		// The menu dialog slot is reset rather than decoded.
		Bmp.menu_dlg = null;
		
		Bmp.bk_flagmeter = BitmapFactory.decodeResource(res, R.drawable.flagmeter);

		Bmp.zombhead = BitmapFactory.decodeResource(res, R.drawable.zombhead);
		
		Bmp.shovel = BitmapFactory.decodeResource(res, R.drawable.shovel);
		Bmp.sun = BitmapFactory.decodeResource(res, R.drawable.sun);
		Bmp.bn_3 = BitmapFactory.decodeResource(res, R.drawable.button3);
		Bmp.bn_4 = BitmapFactory.decodeResource(res, R.drawable.button4);
		Bmp.ice = BitmapFactory.decodeResource(res, R.drawable.ice);
		Bmp.tomb_stone = BitmapFactory.decodeResource(res, R.drawable.tombstone);
		Bmp.hamers = BitmapFactory.decodeResource(res, R.drawable.hamers);
		// Bullet bitmaps are looked up by name, so with a kind_num of 3 it loads bullet_0 to
		// bullet_2; each name must exist as a bitmap resource, because a missing one yields id 0
		// and getDrawable throws, while a non-bitmap drawable fails the cast.
		for (int i = 0; i < Bullet.kind_num; i++) {
			int drawable_id = getResources().
					getIdentifier("bullet_"+i, "drawable", getPackageName());
			Drawable drawable = getResources().
					getDrawable(drawable_id);
			Bmp.bullets[i] = ((BitmapDrawable)drawable).getBitmap();
		}
		
		
		Bmp.seeds = BitmapFactory.decodeResource(res, R.drawable.seedpackets);
		
		Seed.bmp_zomb_seed = BitmapFactory.decodeResource
				(res, R.drawable.pvz_zombseeds);
		
		// Plant and zombie slots are only cleared here; nothing in this file fills them.
		for (int i = 0; i < Plants.kind_num; i++) {
			Bmp.plant[i] = null;
		}
		for (int i = 0; i < Zomb.zomb_kind_num; i++) {
			Bmp.zomb[i] = null;
		}
		// A fixed count of three death frames, zomb_d_0 to zomb_d_2, so zomb_die needs at least
		// three slots.
		for (int i = 0; i < 3; i++) {
			int drawable_id = getResources().
					getIdentifier("zomb_d_"+i, "drawable", getPackageName());
			Drawable drawable = getResources().
					getDrawable(drawable_id);
			Bmp.zomb_die[i] = ((BitmapDrawable)drawable).getBitmap();
		}
		
		Bmp.plant_sprout_needs = BitmapFactory.decodeResource
				(res, R.drawable.pvz_sprout_needs);
		
		Bmp.numbers_green = BitmapFactory.decodeResource(res, R.drawable.numbers_green);
		Bmp.numbers_black = BitmapFactory.decodeResource(res, R.drawable.numbers_black);
		Bmp.numbers_white = BitmapFactory.decodeResource(res, R.drawable.pvz_numbers_white);
		Bmp.alphabets = BitmapFactory.decodeResource(res, R.drawable.alphabets);
		
		Bmp.lily_pad_quadrate = BitmapFactory.decodeResource(res, R.drawable.pvz_lily_pad_quadrate);
		Bmp.ladder = BitmapFactory.decodeResource(res, R.drawable.pvz_ladder);
		
		Bmp.blast = BitmapFactory.decodeResource(res, R.drawable.pvz_blast_0);
		Bmp.brain = BitmapFactory.decodeResource(res, R.drawable.pvz_brain);
		
		Bmp.wallnut_bowlingstripe = BitmapFactory.decodeResource
				(res, R.drawable.pvz_wallnut_bowlingstripe);
		
		Bmp.select_stage_icon = BitmapFactory.decodeResource
				(res, R.drawable.pvz_select_stage_icon);
		Bmp.select_stage_locked = BitmapFactory.decodeResource
				(res, R.drawable.pvz_select_stage_locked);
		// The count comes from the array length, so resizing select_stage_star changes how many
		// pvz_star_ names must exist.
		for (int i = 0; i < Bmp.select_stage_star.length; i++) {
			int drawable_id = getResources().
					getIdentifier("pvz_star_"+i, "drawable", getPackageName());
			Drawable drawable = getResources().
					getDrawable(drawable_id);
			Bmp.select_stage_star[i] = ((BitmapDrawable)drawable).getBitmap();
		}
		
		Bmp.rank_bk = BitmapFactory.decodeResource(res, R.drawable.pvz_list_bk);
		Bmp.rank_bn_pre = BitmapFactory.decodeResource(res, R.drawable.pvz_list_bn_pre);
		Bmp.rank_bn_next = BitmapFactory.decodeResource(res, R.drawable.pvz_list_bn_next);
		// Seven rank titles, pvz_list_title_0 to pvz_list_title_6, are loaded into rank_title by
		// index.
		for (int i = 0; i < 7; i++) {
			int drawable_id = getResources().
					getIdentifier("pvz_list_title_"+i, 
							"drawable", getPackageName());
			Drawable drawable = getResources().
					getDrawable(drawable_id);
			Bmp.rank_title[i] = ((BitmapDrawable)drawable).getBitmap();
		}
		
	}
	
	/**
	 * onKeyDown, onResume and onPause only delegate to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	boolean game_start = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the event while setup is still running.
		if (game_loading) {
			return true;
		}
		if (!game_start) {
			int x = (int)event.getX(), y=(int)event.getY();
			try {
				PackageManager pm = getPackageManager();
				String pn = getPackageName();
				// Only continue to the mode selection under the original package name
				if ("".equals(pn) || "com.sohu.blog.lzn1007.pvz"
						.equals(pn)) {
					
				} else {
					// Any other package name marks the game started and returns false without
					// launching, so later touches go straight to the base handler.
					game_start = true;
					return false;
						
				}
			} catch (Exception e) {
			}
			// Reached after a passing check or after an exception in it; the flag is set before
			// launching so that a second touch cannot start another SelectMode.
			game_start = true;
			Intent intent = new Intent();
			intent.setClass(pvz.this, SelectMode.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pvz.this.startActivity(intent);
			pvz.this.finish();
			
			
		}
		boolean b = super.onTouchEvent(event);
		return b;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// System.gc is only a request; bitmaps held in the static Bmp fields stay reachable after
		// this activity is destroyed.
		System.gc();
		super.onDestroy();
	}
	

}
