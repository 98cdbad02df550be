/*
 * Shows a stage-select screen with 15 stages laid out in 3 rows of 5, scaled from a 900x600 layout
 * onto Glb.r_win. Stages above Data's highest unlocked stage use the locked icon. Unlocked stages
 * show an icon, their star count and their number, and the star total is drawn at the top. A touch
 * on the back area finishes the activity. A touch on an unlocked stage records it, initialises it
 * and launches ShowIZomb for a result, and further touches are ignored until onResume resets
 * game_selected. On RESULT_OK the next stage may unlock and the stage's remaining sun is stored.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SelectIZomb extends Activity {
	DrawScreen ds;
	/**
	 * -1 while waiting for a choice, else the stage index being launched, used for the touch lock
	 * and the highlight.
	 */
	int game_selected; 
	Rect[] r_stages = new Rect[15], r_stage_index = new Rect[15], r_scores = new Rect[15];	
	Rect r_back, r_cur_score_1, r_cur_score_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		f_set_rect();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ds = new DrawScreen(this);								
		setContentView(ds);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onResume(){		
		game_selected = -1;
		f_load_bmp();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		f_recycle_bmp();
		super.onDestroy();
	}	

	void f_set_rect(){
		// Stage s sits in row s/5 and column s%5, centred at (j*175+100)/900 of width and
		// (i*150+150)/600 of height; s=7 gives row 1, column 2, the exact screen centre.
		int stage_width = Glb.r_win.width()*125/900, stage_height = Glb.r_win.height()*125/600;
		int score_width = Glb.r_win.width()*98/900, score_height = Glb.r_win.height()*51/600;

		for (int s=0; s<r_stages.length; s++){
			int i = s/5, j = s%5;
			r_stages[s] = new Rect((j*175+100)*Glb.r_win.width()/900 - stage_width/2,
					(i*150+150)*Glb.r_win.height()/600 - stage_height/2,
					(j*175+100)*Glb.r_win.width()/900 + stage_width/2,
					(i*150+150)*Glb.r_win.height()/600 + stage_height/2); 
			// The number area is 80/900 wide, running from 40/600 above to 10/600 below the stage
			// centre; the star area fills the stage's bottom-right corner.
			r_stage_index[s] = new Rect(r_stages[s].centerX()-Glb.r_win.width()*40/900, r_stages[s].centerY()-Glb.r_win.height()*40/600,
										r_stages[s].centerX()+Glb.r_win.width()*40/900, r_stages[s].centerY()+Glb.r_win.height()*10/600);
			r_scores[s] = new Rect(r_stages[s].right-score_width, r_stages[s].bottom-score_height,
							r_stages[s].right, r_stages[s].bottom); 
		}
		r_cur_score_1 = new Rect(Glb.r_win.width()*615/900, Glb.r_win.height()*11/600,
				Glb.r_win.width()*655/900, Glb.r_win.height()*68/600);
		r_cur_score_2 = new Rect(Glb.r_win.width()*655/900, Glb.r_win.height()*11/600,
				Glb.r_win.width()*695/900, Glb.r_win.height()*68/600);
		r_back = new Rect(0, 0, Glb.r_win.width()*120/900, Glb.r_win.height()*80/600);
	}

	void f_load_bmp(){
		if (Bmp.i_zomb_select_stage_bk == null)
			Bmp.i_zomb_select_stage_bk 
			= ((BitmapDrawable)getResources().getDrawable(R.drawable.pvz_i_zomb_select_stage)).getBitmap();
	}

	void f_recycle_bmp(){
		if (Bmp.i_zomb_select_stage_bk != null){
			if (!Bmp.i_zomb_select_stage_bk.isRecycled())
				Bmp.i_zomb_select_stage_bk.recycle();
			Bmp.i_zomb_select_stage_bk = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (game_selected == -1){
			int x = (int) event.getX();
			int y = (int) event.getY();		//得到用户按笔的位置--x, y

			if (r_back.contains(x, y)){
				finish();
				return true;		
			}else{
				for (int i=0; i<15; i++){
					if (r_stages[i].contains(x, y)){
						// Only stages up to and including the highest unlocked index can be
						// launched; touches on locked stages fall through with no effect.
						if (i <= Data.f_i_zomb_get_max_unlocked_stage()){
							game_selected = i;
							ds.postInvalidate();
							Glb.i_zomb_stage_playing = i;
							GameIni.f_i_zomb_ini(Glb.i_zomb_stage_playing);
							Intent intent = new Intent();	
							intent.setClass(this, ShowIZomb.class);	
							startActivityForResult(intent, 0);							
						}
					}
				}	

				return super.onTouchEvent(event);
			}
		}else{
			// Consumes touches while a stage is being launched, so a second tap cannot start
			// another game.
			return true;	
		}
	}

	/*子程序完成任务后，返回到当前主程序里 */ 
	@Override 
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {  		
		if (resultCode == RESULT_OK){	
			// A stage unlocks the next one only when the highest unlocked stage is won; winning an
			// earlier stage again does not unlock more.
			if (Glb.i_zomb_stage_playing == Data.f_i_zomb_get_max_unlocked_stage())
				Data.f_i_zomb_increase_unlocked_stage();

			Data.f_i_zomb_set_sun_remain(Glb.i_zomb_stage_playing, Glb.sun_num); 
			ds.postInvalidate();

		}
		super.onActivityResult(requestCode,resultCode,data);
	}

	private class DrawScreen extends View implements Runnable {

		public DrawScreen(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);			
			Paint pt = new Paint();
			pt.setARGB(255, 0, 0, 0);
			try{
				f_draw(canvas, pt);
			}catch (Exception e){
				// If drawing fails, the background is loaded again and another redraw is
				// requested.
				f_load_bmp();
				ds.postInvalidate();
				e.printStackTrace();
			} 
		}

		void f_draw(Canvas canvas, Paint pt){
			
			canvas.drawBitmap(Bmp.i_zomb_select_stage_bk, null, Glb.r_win, pt);
			pt.setARGB(255,100,100,100);

			for (int i=0; i<r_stages.length; i++){
				if (i > Data.f_i_zomb_get_max_unlocked_stage()){
					canvas.drawBitmap(Bmp.select_stage_locked, null, r_stages[i], pt);				
				}else{
					canvas.drawBitmap(Bmp.select_stage_icon, null, r_stages[i], pt);					
					// The stage's star count picks which select_stage_star image is drawn in its
					// corner.
					canvas.drawBitmap(Bmp.select_stage_star[Data.f_i_zomb_get_stage_star(i)], null, r_scores[i], pt);	
					Draw.f_draw_numbers_white(canvas, pt, r_stage_index[i], 2, i+1);
				}
			}

			pt.setARGB(255,100,100,100);
			int total_star = 0;
			for (int i=0; i<15; i++)
				total_star += Data.f_i_zomb_get_stage_star(i);

			// The star total is drawn as two digits, tens then ones; 23 shows as 2 and 3.
			canvas.drawBitmap(Bmp.numbers_white, Bmp.f_get_number_white_rect(total_star/10), r_cur_score_1, pt);
			canvas.drawBitmap(Bmp.numbers_white, Bmp.f_get_number_white_rect(total_star%10), r_cur_score_2, pt);

			// A faint overlay (alpha 50) marks the stage just chosen until the screen resumes.
			pt.setARGB(50,100,100,100);
			if (game_selected != -1)
				canvas.drawRect(r_stages[game_selected], pt);

		}

		public void run() {						
		}

	}


}
