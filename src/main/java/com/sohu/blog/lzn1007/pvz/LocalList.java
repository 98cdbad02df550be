/*
 * Shows a local ranking screen with seven rank pages, each listing up to seven names and scores
 * read from Data. The current page and the highlighted row live in Glb, so they persist between
 * visits. Touches on the next and previous buttons change the page, touches on a row band
 * highlight it, and each change queues a redraw of the inner DrawScreen view. Bitmaps are kept in
 * static Bmp fields, loaded lazily on every draw and recycled when the activity is destroyed.
 * Positions are scaled from an 800x480 layout to Glb.r_win.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class LocalList extends Activity{

	private class DrawScreen extends View implements Runnable{
		public DrawScreen(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Only null entries are decoded, so calling this on every draw costs little once the
			// bitmaps exist, and it reloads any that f_recycle_bmp cleared.
			f_load_bmp();
			try {
				f_draw(canvas);
			} catch (Exception e) {
				// If drawing throws, the bitmaps are reloaded and another redraw is queued.
				f_load_bmp();
				LocalList.this.ds.postInvalidate();
				e.printStackTrace();
			}
			
		}
		void f_draw(Canvas canvas){
			Paint pt=new Paint();
			
			pt.setARGB(255, 0, 0, 0);
			canvas.drawBitmap(Bmp.rank_bk, null,Glb.r_win, pt);
			
			canvas.drawBitmap(Bmp.rank_title[Glb.localList_cur_rank], null, r_title, pt);
			
			// Arrows appear only when a neighbouring page exists within ranks 0 to 6, the same
			// bounds that onTouchEvent checks.
			if(Glb.localList_cur_rank>0)
				canvas.drawBitmap(Bmp.rank_bn_pre, null, r_bn_pre, pt);
			if(Glb.localList_cur_rank<6)
				canvas.drawBitmap(Bmp.rank_bn_next, null, r_bn_next, pt);
			
			for(int i=0;i<7;i++){
				if(i<Data.f_rank_get_num(Glb.localList_cur_rank)){
					
					// Text size scales with window height: 25 at 480 pixels, and 37 at 720
					// (18000/480 truncated).
					Draw.f_draw_string(canvas, pt, 
							Data.f_rank_get_name(Glb.localList_cur_rank, i), 
							p_names[i], Glb.r_win.height()*25/480);
					Draw.f_draw_string(canvas, pt, 
							Data.f_rank_get_score(Glb.localList_cur_rank, i)+"",
							p_scores[i], Glb.r_win.height()*25/480);
				}
			}
			
			// The highlight is a translucent grey band. It stays when the page changes, since only
			// row touches set it.
			if(Glb.localList_highlight_index>=0){
				pt.setARGB(100, 100, 100, 100);
				canvas.drawRect(r_highlight_line[Glb.localList_highlight_index], pt);
			}
			
		}
		
		@Override
		public void run() {
		}
		
	}

	DrawScreen ds;
	
	
	Rect	r_title,r_close,r_bn_next,r_bn_pre;
	Rect	r_on_off_line;
	Rect	r_online_list;
	Rect[] r_highlight_line=new Rect[7];
	Point[] p_names=new Point[7];
	Point[] p_scores=new Point[7];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Positions come from Glb.r_win, which must already be sized when this activity is
		// created.
		f_set_pos();
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		ds=new DrawScreen(this);
		RelativeLayout rl=new RelativeLayout(this);
		rl.addView(ds);
		setContentView(Ad.f_get_layout(this, rl));
	}
	
	void f_set_pos(){
		r_on_off_line=new Rect(270*Glb.win_w/480,270*Glb.win_h/320,
				350*Glb.win_w/480,315*Glb.win_h/320);
		
		r_title=new Rect(200*Glb.r_win.width()/800,13*Glb.r_win.height()/480,
				600*Glb.r_win.width()/800,73*Glb.r_win.height()/480);
		r_close=new Rect(712*Glb.r_win.width()/800,15*Glb.r_win.height()/480,
				767*Glb.r_win.width()/800,64*Glb.r_win.height()/480);
		
		r_bn_pre=new Rect(120*Glb.r_win.width()/800,18*Glb.r_win.height()/480,
				192*Glb.r_win.width()/800,62*Glb.r_win.height()/480);
		r_bn_next=new Rect(608*Glb.r_win.width()/800,18*Glb.r_win.height()/480,
				678*Glb.r_win.width()/800,62*Glb.r_win.height()/480);
		
		r_online_list=new Rect(30*Glb.r_win.width()/800,15*Glb.r_win.height()/480,
				110*Glb.r_win.width()/800,70*Glb.r_win.height()/480);
		
		for(int i=0;i<p_names.length;i++){
			// Row i sits 40 design pixels below row i-1. On 800x480, row 0 puts the name at
			// (400,150), the score at (650,150) and its band from y=120 to 150, so the text point
			// lies on the band's bottom edge.
			p_names[i]=new Point(400*Glb.r_win.width()/800,(i*40+150)*Glb.r_win.height()/480);
			p_scores[i]=new Point(650*Glb.r_win.width()/800,(i*40+150)*Glb.r_win.height()/480);
			r_highlight_line[i]=new Rect(30*Glb.r_win.width()/800,(i*40+120)*Glb.r_win.height()/480,
				770*Glb.r_win.width()/800,(i*40+150)*Glb.r_win.height()/480);
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x=(int)event.getX();
		int y=(int)event.getY();
		// Buttons are tested before rows. The row bands are 30 high and 40 apart, so at most one
		// band contains a touch.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(r_close.contains(x, y)){
				finish();
			}else if(r_bn_next.contains(x, y)){
				if(Glb.localList_cur_rank<6){
					Glb.localList_cur_rank++;
					ds.postInvalidate();
				}
			}else if(r_bn_pre.contains(x, y)){
				if(Glb.localList_cur_rank>0){
					Glb.localList_cur_rank--;
					ds.postInvalidate();
				}
			}else{
				for(int i=0;i<r_highlight_line.length;i++)
					if(r_highlight_line[i].contains(x, y)){
						Glb.localList_highlight_index=i;
						ds.postInvalidate();
					}
			}
				
		}
		return super.onTouchEvent(event);
	}
	
	void f_load_bmp(){
		if(Bmp.bk_mode==null)
			Bmp.bk_mode=BitmapFactory.decodeResource
			(getResources(), R.drawable.pvz_select_mode_bk);
		
		if(Bmp.rank_bk==null)
			Bmp.rank_bk=BitmapFactory.decodeResource
			(getResources(), R.drawable.pvz_list_bk);
		
		if(Bmp.rank_bn_pre==null)
			Bmp.rank_bn_pre=BitmapFactory.decodeResource
			(getResources(), R.drawable.pvz_list_bn_pre);
		
		if(Bmp.rank_bn_next==null)
			Bmp.rank_bn_next=BitmapFactory.decodeResource
			(getResources(), R.drawable.pvz_list_bn_next);
		
		int id;
		for(int i=0;i<7;i++){
			if(Bmp.rank_title[i]!=null)
				continue;
			// Title bitmaps are found by name, pvz_list_title_0 to pvz_list_title_6, one for each
			// rank page.
			id=getResources().getIdentifier("pvz_list_title_"+i, "drawable", getPackageName());
			Bmp.rank_title[i]=((BitmapDrawable)getResources().getDrawable(id)).getBitmap();
		}
		
	}
	
	void f_recycle_bmp(){
		if(Bmp.rank_bk!=null){
			if(!Bmp.rank_bk.isRecycled())
				Bmp.rank_bk.recycle();
			// A recycled bitmap cannot be drawn; setting the field to null lets f_load_bmp decode
			// a fresh copy.
			Bmp.rank_bk=null;
		}
		if(Bmp.rank_bn_pre!=null){
			if(!Bmp.rank_bn_pre.isRecycled())
				Bmp.rank_bn_pre.recycle();
			Bmp.rank_bn_pre=null;
		}
	
		if(Bmp.rank_bn_next!=null){
			if(!Bmp.rank_bn_next.isRecycled())
				Bmp.rank_bn_next.recycle();
			Bmp.rank_bn_next=null;
		}
			
		for(int i=0;i<7;i++){
			if(Bmp.rank_title[i]==null)
				continue;
			
			if(!Bmp.rank_title[i].isRecycled())
				Bmp.rank_title[i].recycle();
			Bmp.rank_title[i]=null;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Frees the ranking bitmaps shared through Bmp; the next ranking screen reloads them on
		// its first draw.
		f_recycle_bmp();
		super.onDestroy();
	}

}
