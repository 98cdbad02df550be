/*
 * Shows a full-screen difficulty picker with easy, normal and hard buttons for the game mode held
 * in Glb.cur_mode (9 or 10). Each button has a done or not-done mark, and locked buttons are
 * dimmed. A touch on an unlocked button resets the global state, sets up that difficulty, stores
 * it in Glb.cur_difficulty and launches ShowPairMatch or ShowLianLianKan for a result. On
 * RESULT_OK the highest completed difficulty rises and is saved for that mode. game_start blocks
 * touches from launch until onResume clears it, and bitmaps are loaded lazily while drawing and
 * recycled in onDestroy.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class SelectDifficulty extends Activity {
	DrawGame dg;
	boolean game_start = false;
	/**
	 * Screen areas scaled from a 720x480 layout; each *_mark rect sits inside the right end of its
	 * button.
	 */
	Rect r_plant, r_plant_txt, r_easy, r_easy_mark, r_normal, r_normal_mark, r_hard, r_hard_mark;  		
	/**
	 * -1 means nothing completed, 0 easy, 1 normal, 2 hard; normal unlocks at 0 or more and hard
	 * at 1 or more.
	 */
	int difficulty_completed = -1; //玩家已完成的最高难度级别
	/**
	 * -1 for none, else 0 easy, 1 normal, 2 hard; drives the highlight overlay and limits the
	 * locked-button toast to the first tap.
	 */
	int bn_last_clicked; //被单击过的按钮的编号

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg = new DrawGame(this);
		setContentView(dg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Each coordinate is screen size times a fraction of 720 or 480; on a 1440x960 screen
		// r_easy becomes (1170,480,1380,570).
		r_plant = new Rect(Glb.win_w*380/720, Glb.win_h*90/480,
				Glb.win_w*490/720, Glb.win_h*195/480); 
		r_plant_txt = new Rect(Glb.win_w*325/720, Glb.win_h*240/480,
				Glb.win_w*545/720, Glb.win_h*435/480);
		r_easy = new Rect(Glb.win_w*585/720, Glb.win_h*240/480,
				Glb.win_w*690/720, Glb.win_h*285/480);
		r_easy_mark = new Rect(Glb.win_w*648/720, Glb.win_h*243/480,
				Glb.win_w*685/720, Glb.win_h*282/480);
		r_normal = new Rect(Glb.win_w*585/720, Glb.win_h*320/480,
				Glb.win_w*690/720, Glb.win_h*365/480);
		r_normal_mark = new Rect(Glb.win_w*648/720, Glb.win_h*323/480,
				Glb.win_w*685/720, Glb.win_h*362/480);
		r_hard = new Rect(Glb.win_w*585/720, Glb.win_h*395/480,
				Glb.win_w*690/720, Glb.win_h*440/480);
		r_hard_mark = new Rect(Glb.win_w*648/720, Glb.win_h*398/480,
				Glb.win_w*685/720, Glb.win_h*437/480);
		bn_last_clicked = -1;
		Glb.f_ini();
		Plants.f_ini();
		f_load();
	}

	/**
	 * Any mode other than 9 or 10 leaves difficulty_completed at -1, so only easy is open.
	 */
	void f_load(){
		if (Glb.cur_mode == 9){//配对	
			difficulty_completed = Glb.pairmatch_difficulty_completed;
		}else if (Glb.cur_mode == 10){//连连看
			difficulty_completed = Glb.lianliankan_difficulty_completed;
		}			
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		if (!game_start){
			int x = (int)event.getX();
			int y = (int)event.getY();

			//判断用户点的哪个按钮
			if (r_easy.contains(x, y)) {
				bn_last_clicked = 0;
				dg.postInvalidate();
				f_start_game(0);									
			}else if (r_normal.contains(x, y)) {
				// A locked button shows its toast only when it was not the last one tapped, so
				// repeated taps give one toast; tapping another button and coming back shows it
				// again.
				if (difficulty_completed >= 0) {
					bn_last_clicked = 1;
					dg.postInvalidate();
					f_start_game(1);	
				}else if (bn_last_clicked != 1){			
					Toast.makeText(this, getResources().getString(R.string.msg_need_complete_easy),
							Toast.LENGTH_SHORT).show();	
					bn_last_clicked = 1;
					dg.postInvalidate();
				}
			}else if (r_hard.contains(x, y)) {
				if (difficulty_completed >= 1) {
					bn_last_clicked = 2;
					dg.postInvalidate();
					f_start_game(2);	
				}else if (bn_last_clicked != 2){
					Toast.makeText(this, getResources().getString(R.string.msg_need_complete_normal),
							Toast.LENGTH_SHORT).show();	
					bn_last_clicked = 2;	
					dg.postInvalidate();
				}
			}					
		}

		return super.onTouchEvent(event);
	}	

	/**
	 * Glb.cur_difficulty is set before launch so onActivityResult can compare it with
	 * difficulty_completed when the game returns.
	 */
	void f_start_game(int difficulty){
		Glb.f_ini();
		Plants.f_ini();	
		game_start = true;
		Intent i = new Intent();	
		if (Glb.cur_mode == 9){
			Func.f_pairmatch_ini(difficulty);		
			i.setClass(this, ShowPairMatch.class);							
		}
		if (Glb.cur_mode == 10){
			Func.f_lianliankan_ini(difficulty);
			i.setClass(this, ShowLianLianKan.class);	
		}		
		Glb.cur_difficulty = difficulty;
		startActivityForResult(i, 0);		
	}
	
	/*子程序完成任务后，返回到当前主程序里 */ 
	@Override 
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {  
		if (resultCode == RESULT_OK){	
			// The value only ever rises: with 0 completed, replaying easy changes nothing, while
			// finishing normal sets 1 and saves it.
			if (Glb.cur_difficulty > difficulty_completed) {
				difficulty_completed = Glb.cur_difficulty;
				if (Glb.cur_mode == 9){
					Glb.pairmatch_difficulty_completed = Glb.cur_difficulty;
					Data.f_pairmatch_save();
				}else if (Glb.cur_mode == 10){
					Glb.lianliankan_difficulty_completed = Glb.cur_difficulty;
					Data.f_lianliankan_save();
				}				
			}
		}
		super.onActivityResult(requestCode,resultCode,data);
	}
	
	@Override
	protected void onResume() {
		// Clears the pressed highlight and lets touches start a game again after returning from
		// the game activity.
		bn_last_clicked = -1;
		game_start = false;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override 
	protected void onDestroy() {	
		// The fields are nulled as well as recycled, so the next f_load_bmp decodes fresh bitmaps,
		// including the mode-specific plant_txt.
		f_recycle_bmp();
		super.onDestroy();
	}
	
	/**
	 * Runs on every draw; the null checks make only the first draw decode each bitmap.
	 */
	void f_load_bmp(){				
		if (Bmp.adventure_game_transition_bk == null){
			Bmp.adventure_game_transition_bk 
			= BitmapFactory.decodeResource(getResources(),R.drawable.pvz_mode_adventure_transition);
		}		
		Bmp.f_load_plant(1);			
		// plant_txt is picked by mode only when it is null, so it keeps whichever mode's image was
		// loaded until f_recycle_bmp clears it.
		if (Bmp.plant_txt == null){
			switch (Glb.cur_mode){			
			case 9: 
				Bmp.plant_txt = BitmapFactory.decodeResource(getResources(),R.drawable.pvz_pairmatch_txt);break;
			case 10: 
				Bmp.plant_txt = BitmapFactory.decodeResource(getResources(),R.drawable.pvz_lianliankan_txt);break;
			}				
		}		
		if (Bmp.stage_complete_yes == null)
			Bmp.stage_complete_yes = BitmapFactory.decodeResource(getResources(),R.drawable.pvz_stage_yes);
		if (Bmp.stage_complete_no == null)
			Bmp.stage_complete_no = BitmapFactory.decodeResource(getResources(),R.drawable.pvz_stage_no);
	}
	
	void f_recycle_bmp(){			
		if (Bmp.adventure_game_transition_bk != null){
			if (!Bmp.adventure_game_transition_bk.isRecycled())
				Bmp.adventure_game_transition_bk.recycle();
			Bmp.adventure_game_transition_bk = null;
		}		
		Bmp.f_recycle_plant();		
		if (Bmp.plant_txt != null){
			if (!Bmp.plant_txt.isRecycled())
				Bmp.plant_txt.recycle();
			Bmp.plant_txt = null;
		}			
		if (Bmp.stage_complete_yes != null){
			if (!Bmp.stage_complete_yes.isRecycled())
				Bmp.stage_complete_yes.recycle();
			Bmp.stage_complete_yes = null;
		}	
		if (Bmp.stage_complete_no != null){
			if (!Bmp.stage_complete_no.isRecycled())
				Bmp.stage_complete_no.recycle();
			Bmp.stage_complete_no = null;
		}		
	}

	private class DrawGame extends View implements Runnable {
		public DrawGame(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			try{
				f_draw(canvas);	
			}catch (Exception e){} 
			super.onDraw(canvas);
		}

		void f_draw(Canvas canvas){	
			Paint pt = new Paint();
			pt.setARGB(255, 0, 0, 0);	
			Rect r_win = new Rect(0, 0, Glb.win_w, Glb.win_h);

			f_load_bmp();
			canvas.drawBitmap(Bmp.adventure_game_transition_bk, null, r_win, pt);

			canvas.drawBitmap(Bmp.plant[1], Bmp.f_rect_plant(1, 0), r_plant, pt);
			canvas.drawBitmap(Bmp.plant_txt, null, r_plant_txt, pt);

			if (difficulty_completed >= 0)
				canvas.drawBitmap(Bmp.stage_complete_yes, null, r_easy_mark, pt);
			else
				canvas.drawBitmap(Bmp.stage_complete_no, null, r_easy_mark, pt);
			if (difficulty_completed >= 1)
				canvas.drawBitmap(Bmp.stage_complete_yes, null, r_normal_mark, pt);
			else
				canvas.drawBitmap(Bmp.stage_complete_no, null, r_normal_mark, pt);
			if (difficulty_completed >= 2)
				canvas.drawBitmap(Bmp.stage_complete_yes, null, r_hard_mark, pt);
			else
				canvas.drawBitmap(Bmp.stage_complete_no, null, r_hard_mark, pt);

			// A translucent black (alpha 100) overlay dims locked buttons and the last-clicked
			// one; a locked button that was tapped gets two layers and looks darker.
			pt.setARGB(100, 0, 0, 0);		
			if (difficulty_completed < 0)
				canvas.drawRect(r_normal, pt);
			if (difficulty_completed < 1)
				canvas.drawRect(r_hard, pt);

			if (bn_last_clicked == 0)
				canvas.drawRect(r_easy, pt);
			if (bn_last_clicked == 1)
				canvas.drawRect(r_normal, pt);
			if (bn_last_clicked == 2)
				canvas.drawRect(r_hard, pt);

			super.onDraw(canvas);

		}

		public void run() {						
		}


	}

}
