/*
 * Shows the 21 adventure stages as a 3-by-7 grid over a full-screen background. Tapping an
 * unlocked stage starts AdventureGameTransition for a result, and on return the stage is marked
 * complete for the current difficulty. The next stage unlocks when the stage just played was the
 * highest unlocked one. The touch handler and onActivityResult pass data through the shared Glb
 * fields adventure_playing_stage and game_success. Bitmaps live in static Bmp fields: onDraw loads
 * them and onDestroy saves progress and then recycles them.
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
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class Select_adventure_game extends Activity {
	
	/**
	 * Full-screen target for the background bitmap, fixed from Glb.win_w and Glb.win_h when the
	 * activity object is built.
	 */
	Rect r_win=new Rect(0,0,Glb.win_w,Glb.win_h);
	DrawScreen ds;
	
	Rect r_back;
	/**
	 * Stage tap areas indexed [row][column], where the stage number is row*7+column+1, so [1][2]
	 * is stage 9; the DrawScreen constructor fills them in.
	 */
	Rect [][] r_stage=new Rect [3][7];
	/**
	 * Smaller square inside each cell where the completion mark is drawn.
	 */
	Rect [][] r_stage_mark=new Rect [3][7];
	/**
	 * Stage number from the last tap that hit a cell, or -1 after onResume. Every touch action,
	 * moves included, reaches onTouchEvent, so this keeps one gesture from starting a stage more
	 * than once.
	 */
	int last_clicked;
	
	Handler progresshandler;
	boolean show_msg=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		ds=new DrawScreen(this);
		RelativeLayout rl=new RelativeLayout(this);
		rl.addView(ds);
		setContentView(Ad.f_get_layout(this,rl));
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// game_success is cleared when a stage is launched, so only a win reported back marks
		// completion; the array index is the 1-based stage number minus one.
		if(Glb.game_success){
			switch(Glb.adventure_difficulty){
			case 0:Data.adventure_easy_complete[Glb.adventure_playing_stage-1]=true;break;
			case 1:Data.adventure_normal_complete[Glb.adventure_playing_stage-1]=true;break;
			case 2:Data.adventure_hard_complete[Glb.adventure_playing_stage-1]=true;break;
			}
			// The unlock count only advances when the stage won was the highest unlocked one, so
			// replaying an earlier stage leaves it unchanged.
			if(Glb.adventure_playing_stage==Data.f_get_max_unlocked_stage()){
				Data.f_increase_unlocked_stage();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void onResume(){
		last_clicked=-1;
		super.onResume();
	}
	
	protected void onDestroy(){
		// Save errors are swallowed so the bitmaps are still recycled and the activity still
		// finishes.
		try{
			Data.f_save_adventure();
		}catch(Exception e){};
		f_recycle_bmp();
		super.onDestroy();
	}
	
	public boolean onTouchEvent(MotionEvent event){
		int x=(int)event.getX();
		int y=(int)event.getY();
		if(r_back.contains(x, y)){
			this.finish();
			return true;
		}else{
			for(int i=0;i<3;i++){
				for(int j=0;j<7;j++){
					if(r_stage[i][j].contains(x, y)){
						Glb.adventure_playing_stage=i*7+j+1;
						Glb.game_success=false;
						if(last_clicked==Glb.adventure_playing_stage)
							return true;
						last_clicked=Glb.adventure_playing_stage;
						// The stage just past the highest unlocked one (below 21) is consumed
						// without launching, and stages further ahead return false.
						if(Glb.adventure_playing_stage<21
						&&Glb.adventure_playing_stage==Data.f_get_max_unlocked_stage()+1){
							return true;
						}
						if(Glb.adventure_playing_stage>Data.f_get_max_unlocked_stage()){
							return false;
						}
						// Started for a result so onActivityResult can record the outcome. The
						// loop keeps scanning after this, but no other cell matches because the
						// cells do not overlap.
						Intent i_show=new Intent();
						i_show.setClass(this, AdventureGameTransition.class);
						startActivityForResult(i_show,0);
					}
				}
			}
			return super.onTouchEvent(event);
		}
	}
	
	private class DrawScreen extends View implements Runnable{
		
		public DrawScreen(Context context) {
			super(context);
			// Cells fill a band from 10/720 to 710/720 of the width, starting 76/480 down. On a
			// 720x480 screen cell [0][0] is (15,76)-(105,167), because each column loses 5 px per
			// side. Row 1 starts at 76+91+8=175, because each later row is pushed down by the 8 px
			// gap.
			Rect r_stages=new Rect(Glb.win_w*10/720,Glb.win_h*76/480,
					Glb.win_w*710/720,Glb.win_h*363/480);
			float cell_width=100*Glb.win_w/720f;
			float cell_height=91*Glb.win_h/480f;
			float margen_w=5*Glb.win_w/720f;
			float margen_h=8*Glb.win_h/480f;
			for(int i=0;i<r_stage.length;i++){
				for(int j=0;j<r_stage[0].length;j++){
					r_stage[i][j]=new Rect();
					r_stage[i][j].left=(int)(r_stages.left+cell_width*j+margen_w);
					r_stage[i][j].right=(int)(r_stages.left+cell_width*(j+1)-margen_w);
					r_stage[i][j].top=(int)(r_stages.top+(cell_height+margen_h)*i);
					r_stage[i][j].bottom=(int)(r_stages.top+cell_height*(i+1)+margen_h*i);
					// The mark spans 15 to 45 units right of and below the cell centre, scaled by
					// width on both axes so it stays square.
					r_stage_mark[i][j]=new Rect(r_stage[i][j].centerX()+Glb.win_w*15/720,
							r_stage[i][j].centerY()+Glb.win_w*15/720,
							r_stage[i][j].centerX()+Glb.win_w*45/720,
							r_stage[i][j].centerY()+Glb.win_w*45/720);
				}
			}
			// Back button in the top-right corner, scaled from a 480x320 layout instead of
			// 720x480.
			r_back=new Rect(Glb.win_w*430/480,0,Glb.win_w,Glb.win_h*50/320);
		}
		
		public void run() {
		
		}
		
		protected void onDraw(Canvas canvas) {
			Paint pt=new Paint();
			pt.setARGB(255,0,0,0);
			// Only bitmaps that are still null get decoded, so decoding happens on the first draw
			// and again only after f_recycle_bmp.
			f_load_bmp();
			// Each draw is wrapped so a missing bitmap skips that one image instead of stopping
			// the whole draw.
			try{
				canvas.drawBitmap(Bmp.bk_select_adventure_mode, null, r_win, pt);
			}catch(Exception e) {}
			for(int i=0;i<r_stage.length;i++){
				for(int j=0;j<r_stage[0].length;j++){
					int s=r_stage[0].length*i+j+1;
					if(s>21)
						continue;
					// Locked stages cover the whole cell; unlocked ones get only the small mark,
					// which is a tick only once the stage is cleared on the hard array.
					if(s>Data.f_get_max_unlocked_stage()){//没解锁
						try{
							canvas.drawBitmap(Bmp.adventure_mode_locked, null, r_stage[i][j], pt);
						}catch(Exception e) {}
					}else if(Data.adventure_hard_complete[s-1]){//困难通过
						try{
							canvas.drawBitmap(Bmp.stage_complete_yes, null, r_stage_mark[i][j], pt);
						}catch(Exception e) {}
					}else{//未通过
						try{
							canvas.drawBitmap(Bmp.stage_complete_no, null, r_stage_mark[i][j], pt);
						}catch(Exception e) {}
					}
				}
			}
			super.onDraw(canvas);
		}
		
	}
	
	void f_load_bmp() {
		if(Bmp.bk_select_adventure_mode==null)
			Bmp.bk_select_adventure_mode=BitmapFactory.decodeResource(this.getResources(),R.drawable.pvz_mode_adventure);
		if(Bmp.adventure_mode_locked==null)
			Bmp.adventure_mode_locked=BitmapFactory.decodeResource(this.getResources(),R.drawable.pvz_locked);
		if(Bmp.stage_complete_yes==null)
			Bmp.stage_complete_yes=BitmapFactory.decodeResource(this.getResources(),R.drawable.pvz_stage_yes);
		if(Bmp.stage_complete_no==null)
			Bmp.stage_complete_no=BitmapFactory.decodeResource(this.getResources(),R.drawable.pvz_stage_no);
	}
	
	void f_recycle_bmp() {
		// Each shared bitmap is recycled and then set to null, so f_load_bmp decodes it again next
		// time.
		if(Bmp.bk_select_adventure_mode!=null){
			if(!Bmp.bk_select_adventure_mode.isRecycled())
				Bmp.bk_select_adventure_mode.recycle();
			Bmp.bk_select_adventure_mode=null;
		}
		if(Bmp.adventure_mode_locked!=null){
			if(!Bmp.adventure_mode_locked.isRecycled())
				Bmp.adventure_mode_locked.recycle();
			Bmp.adventure_mode_locked=null;
		}
		if(Bmp.stage_complete_yes!=null){
			if(!Bmp.stage_complete_yes.isRecycled())
				Bmp.stage_complete_yes.recycle();
			Bmp.stage_complete_yes=null;
		}
		if(Bmp.stage_complete_no!=null){
			if(!Bmp.stage_complete_no.isRecycled())
				Bmp.stage_complete_no.recycle();
			Bmp.stage_complete_no=null;
		}
	}
	
}
