/*
 * Stage-select screen for the pot mode. A full-screen activity hosts a custom view that lays out a
 * 3×5 grid of stage buttons, dims stages beyond Glb.pot_stage_completed, and draws marks for
 * achievements read from the activity's own preferences. Tapping an unlocked stage resets shared
 * state in Glb and Plants, then starts Show_mode_pot for a result. When that activity returns
 * RESULT_OK with Glb.game_success set for the newest unlocked stage, the unlock count rises and
 * Data.f_pot_save is called. onPause calls Bmp.f_recycle_pot_mode, and each onDraw calls
 * Bmp.f_load_pot_mode.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Mode_pot extends Activity {
	
	/**
	 * Stage number of the last tapped button, i * 5 + j + 1, so 1 to 15; onActivityResult compares
	 * it with the unlock count.
	 */
	int playing_stage;
	/**
	 * One flag per grid row; each flag puts a mark on the last button of its row.
	 */
	boolean[] achieve;
	Mode_pot_view mpv;
	
	public Mode_pot(){
		playing_stage = 1;
		achieve = new boolean[3];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		achieve[0] = sp.getBoolean("achieve_0", false);
		achieve[1] = sp.getBoolean("achieve_1", false);
		achieve[2] = sp.getBoolean("achieve_2", false);

		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mpv = new Mode_pot_view(this);
		setContentView(mpv);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK)
		{
			// Only winning the newest unlocked stage unlocks another: with 3 unlocked, winning
			// stage 3 raises the count to 4, while winning stage 2 changes nothing.
			if(Glb.game_success && playing_stage == Glb.pot_stage_completed){
				SharedPreferences sp = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor sp_ed = sp.edit();
				// Caps the count at 15, the number of buttons in the grid.
				if(Glb.pot_stage_completed < 15)
				{				
					Glb.pot_stage_completed++;
					Data.f_pot_save();
				}
				sp_ed.commit();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Bmp.f_recycle_pot_mode();
	}

	private class Mode_pot_view extends View implements Runnable{
		
		public Mode_pot_view(Context context) {
			super(context);
			
			r_stage = new Rect[3][5];
			r_achieve = new Rect();
			// Sizes are given on a 480×320 reference and scaled to the real window; the buttons
			// are square because their height also uses win_w.
			r_stages = new Rect(Glb.win_w * 21 / 480, Glb.win_h * 61 / 320,	Glb.win_w * 450 / 480, Glb.win_h * 282 / 320);
			width = Glb.win_w * 64 / 480;
			// Each button has a margin on both sides, giving 10 horizontal and 6 vertical gaps. At
			// 480×320: (429 - 320) / 10 = 10 and (221 - 192) / 6 = 4, so column 1 starts at 21 +
			// 64 + 30 = 115.
			margen_w = (r_stages.width() - width * 5) / 10;
			margen_h = (r_stages.height() - width * 3) / 6;
			for(int i = 0; i < 3; i++)
			for(int j = 0; j < 5; j++){
				r_stage[i][j] = new Rect();
				r_stage[i][j].left = (int) (r_stages.left + width * j + margen_w * (j * 2 + 1));
				r_stage[i][j].right = (int) (r_stages.left + width * (j+1) + margen_w * (j * 2 + 1));
				r_stage[i][j].top =  (int) (r_stages.top + width * i + margen_h * (i * 2 + 1));
				r_stage[i][j].bottom = (int) (r_stages.top + width * (i+1) + margen_h * (i * 2 + 1));
			}
			r_back = new Rect(Glb.win_w * 430 / 480, 0, Glb.win_w, Glb.win_h * 50 / 320);
		}
		
		Rect r_win = new Rect(0, 0, Glb.win_w, Glb.win_h);
		Rect[][] r_stage;
		Rect r_achieve;
		Rect r_stages;
		int width;
		float margen_w;
		float margen_h;
		Rect r_back;
		
		public boolean onTouchEvent(MotionEvent event){
			int x = (int) event.getX();
            int y = (int) event.getY();
			// The back area is tested before the grid and closes the screen.
			if(r_back.contains(x, y)){
				finish();
				return true;
			}
			for(int i = 0; i < 3; i++)
			for(int j = 0; j < 5; j++)
			if(r_stage[i][j].contains(x, y)){				
				playing_stage = i * 5 + j + 1;
				// A locked button returns false without starting a game.
				if(playing_stage > Glb.pot_stage_completed)
					return false;	
				Glb.pot_mode_row = i;
				Glb.pot_mode_column = j;
				Glb.f_ini();		
				Plants.f_ini();
				Glb.cur_mode = 2;
				Glb.hamer_frame = -1;
				Glb.f_pot_ini();
				Glb.game_end = false;
				Glb.game_success = false;
				Glb.cur_time = 0;
				Intent i_show = new Intent();
				i_show.setClass(Mode_pot.this, Show_mode_pot.class);
				// Mode_pot.this: a View's own startActivityForResult would take the result away from
				// onActivityResult.
				Mode_pot.this.startActivityForResult(i_show, 0);
			}
			return super.onTouchEvent(event);
		}
		
		@Override
		public void run() {}
		
		@Override
		protected void onDraw(Canvas canvas) {
			Paint pt = new Paint();
			pt.setARGB(255, 0, 0, 0);
			Bmp.f_load_pot_mode();
			canvas.drawBitmap(Bmp.bk_pot_mode, null, r_win, pt);
			for(int i = 0; i < 3; i++)
			for(int j = 0; j < 5; j++){
				// Locked stages are drawn at alpha 100 instead of 255.
				if(i * 5 + j + 1 > Glb.pot_stage_completed)
					pt.setARGB(100, 0, 0, 0);
				else
					pt.setARGB(255, 0, 0, 0);
				canvas.drawBitmap(Bmp.bn_pot_mode, null, r_stage[i][j], pt);
				if(achieve[0] && i == 0 && j == 4){
					r_achieve.left = r_stage[i][j].left;
					r_achieve.top = r_stage[i][j].top;
					r_achieve.right = r_stage[i][j].left + r_stage[i][j].width() / 3;
					r_achieve.bottom = r_stage[i][j].top + r_stage[i][j].height() / 3;
				}
				else if(achieve[1] && i == 1 && j == 4){
					r_achieve.left = r_stage[i][j].left;
					r_achieve.top = r_stage[i][j].top;
					r_achieve.right = r_stage[i][j].left + r_stage[i][j].width() / 3;
					r_achieve.bottom = r_stage[i][j].top + r_stage[i][j].height() / 3;
				}
				else if(achieve[2] && i == 2 && j == 4){
					r_achieve.left = r_stage[i][j].left;
					r_achieve.top = r_stage[i][j].top;
					r_achieve.right = r_stage[i][j].left + r_stage[i][j].width() / 3;
					r_achieve.bottom = r_stage[i][j].top + r_stage[i][j].height() / 3;
				}
				canvas.drawBitmap(Bmp.achieve_mark, null, r_achieve, pt);
				int txt_size = Glb.win_h * 10 / 320;
				pt.setTextSize(txt_size);
				String txt = "";
				switch(Cst.cur_language){
				case Chinese:
					txt = "第" + (i * 5 + j + 1) + "关";
					break;
				case English:
					txt = "STAGE " + (i * 5 + j + 1);
					break;
				}
				// Centres the label horizontally using Func.f_txt_widths. The baseline sits 10/320
				// of the window height above the button bottom.
				int x = (int) (r_stage[i][j].left + r_stage[i][j].width() / 2 - Func.f_txt_widths(txt, txt_size) / 2.0F);
				int y = r_stage[i][j].bottom - Glb.win_h * 10 / 320;
				canvas.drawText(txt, x, y, pt);
			}
			super.onDraw(canvas);
		}
	}
}
