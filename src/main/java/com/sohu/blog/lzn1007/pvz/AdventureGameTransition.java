/*
 * Screen shown before an adventure stage. It draws that stage's plant, its text image and a
 * completion mark for each difficulty, and lets the player choose easy, normal or hard. Normal
 * needs easy already completed for the stage, and hard needs normal completed. A valid choice runs
 * GameIni.f_adventure_ini, starts ShowAdventureGame and finishes this screen. Bitmaps are loaded
 * into Bmp's static fields the first time they are drawn and recycled in onDestroy.
 * Glb.adventure_playing_stage is 1-based and indexes plant_kind and the Data completion arrays
 * after subtracting one.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class AdventureGameTransition extends Activity
{
	/**
	 * Set once a game launch begins. After that, touches are consumed and ignored, so the game
	 * cannot be started twice.
	 */
	boolean game_start=false;
	
    //定义DrawGame
    DrawGame dg;
    
    //开始按钮区域
    Rect r_easy;
    Rect r_normal;
    Rect r_hard;
    
	//进度标记区域
    Rect r_easy_mark;
    Rect r_normal_mark;
    Rect r_hard_mark;
    /**
     * -1 means no button was tapped; 0, 1 and 2 mean easy, normal and hard. It chooses which
     * button is drawn darkened, and it limits the locked-button message to the first tap in a row.
     */
    int bn_last_clicked;
    
    //植物相关变量
    Rect r_plant;
    Rect r_plant_txt;
    /**
     * Indexed by stage minus one. Its 21 entries cover stages 1 to 21.
     */
    int[] plant_kind={1,0,2,3,8,4,10,5,11,13,15,16,17,9,14,18,20,21,23,24,26};
    
    //刷新相关
    int index_bn_update=10;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        
        //设置显示自定义View
        dg=new DrawGame(this);
        setContentView(dg);
        
        //全屏
        this.getWindow().setFlags( 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
                
        //定义区域
        r_plant=new Rect(
        		Glb.win_w*380/720, 
        		Glb.win_h*90/480, 
        		Glb.win_w*490/720, 
        		Glb.win_h*195/480);
       
        r_plant_txt=new Rect(
        		Glb.win_w*325/720, 
        		Glb.win_h*240/480, 
        		Glb.win_w*545/720, 
        		Glb.win_h*435/480);
        
        r_easy=new Rect(
        		Glb.win_w*585/720, 
        		Glb.win_h*240/480, 
        		Glb.win_w*690/720, 
        		Glb.win_h*285/480);
        
        // Each mark sits inside the right end of its button: x 648..685 within 585..690.
        r_easy_mark=new Rect(
        		Glb.win_w*648/720, 
        		Glb.win_h*243/480, 
        		Glb.win_w*685/720, 
        		Glb.win_h*282/480);
        
        r_normal=new Rect(
        		Glb.win_w*585/720, 
        		Glb.win_h*320/480, 
        		Glb.win_w*690/720, 
        		Glb.win_h*365/480);
        
        r_normal_mark=new Rect(
        		Glb.win_w*648/720, 
        		Glb.win_h*323/480, 
        		Glb.win_w*685/720, 
        		Glb.win_h*362/480);
        
        r_hard=new Rect(
        		Glb.win_w*585/720, 
        		Glb.win_h*395/480, 
        		Glb.win_w*690/720, 
        		Glb.win_h*440/480);
        
        r_hard_mark=new Rect(
        		Glb.win_w*648/720, 
        		Glb.win_h*398/480, 
        		Glb.win_w*685/720, 
        		Glb.win_h*437/480);

        bn_last_clicked=-1;
    	
    }
	
    @Override
    public boolean onTouchEvent(MotionEvent event){
        if (this.game_start){
        	return true;    	
        }

    	int x,y;
		
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                /* 获取触屏位置，确定用户选择
                 */
                x=(int) event.getX();
                y=(int) event.getY();
                
        		// Only ACTION_DOWN is acted on. The buttons are tested in easy, normal, hard
        		// order.
        		if(r_easy.contains(x, y)){
    		        //重画
    		        bn_last_clicked=0;
        			dg.postInvalidate();
        			
        			//启动游戏
    		        Glb.adventure_difficulty=0;
        			f_start_game();
        		}else if(r_normal.contains(x, y)){
        			//如果已经完成容易
        			if(Data.adventure_easy_complete[Glb.adventure_playing_stage-1]){
        		        //重画按钮
        		        bn_last_clicked=1;
            			dg.postInvalidate();
            			
        		        Glb.adventure_difficulty=1;
            			f_start_game();        				
        			}else if(bn_last_clicked!=1){
        				Toast.makeText(AdventureGameTransition.this, 
        					getResources().getString(R.string.msg_need_complete_easy), 
        					Toast.LENGTH_SHORT).show();
        		        //重画按钮
        		        bn_last_clicked=1;
            			dg.postInvalidate();        				
        			}
        		}else if(r_hard.contains(x, y)){
        			//如果已经完成普通
        			if(Data.adventure_normal_complete[Glb.adventure_playing_stage-1]){
        		        //重画按钮
        		        bn_last_clicked=2;
            			dg.postInvalidate();
            			
        		        Glb.adventure_difficulty=2;
            			f_start_game();        				
        			}else if(bn_last_clicked!=2){
        				Toast.makeText(AdventureGameTransition.this, 
        					getResources().getString(R.string.msg_need_complete_normal), 
        					Toast.LENGTH_SHORT).show();
        		        //重画按钮
        		        bn_last_clicked=2;
            			dg.postInvalidate();        				
        			}
        		}
                            
                break;
        }
               
        // Taps that do start a game still fall through to the superclass result.
        return super.onTouchEvent(event);
    }	
	
	//启动冒险模式游戏
	void f_start_game(){
		//防止重复启动
		this.game_start=true;		
		
		//游戏初始化
		GameIni.f_adventure_ini();
		
		//启动游戏
		Intent it=new Intent();
		it.setClass(AdventureGameTransition.this, ShowAdventureGame.class);
		// CLEAR_TOP plus finish() keeps this screen from being returned to from the game.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		AdventureGameTransition.this.startActivity(it);
		
		AdventureGameTransition.this.finish();
				
	}
    
	@Override
	protected void onPause(){
		super.onPause();

	}
	
    @Override
    protected void onDestroy(){
    	// Bitmaps are released before the superclass tears the screen down.
    	f_recycle_bmp();
    	super.onDestroy();
    }
    
	void f_load_bmp(){
    	// Each bitmap loads only while its field is null, so onDraw does not decode it again on
    	// later frames.
    	if(Bmp.adventure_game_transition_bk==null){
    		Bmp.adventure_game_transition_bk=BitmapFactory.decodeResource(
    			getResources(),R.drawable.pvz_mode_adventure_transition);
    	}
        
        //植物相关图片
        Bmp.f_load_plant(
        	plant_kind[Glb.adventure_playing_stage-1]);
        int id;
        
        if(Bmp.plant_txt==null){
        	// The plant text is looked up by resource name. A stage with no matching drawable
        	// makes getDrawable throw, and f_draw's caller swallows that, so the frame stops
        	// drawing.
        	id=getResources().getIdentifier(
        		"pvz_plant_txt_"+Glb.adventure_playing_stage, "drawable", getPackageName());
			Bmp.plant_txt=((BitmapDrawable) getResources().getDrawable(id)).getBitmap();
        }
        
    	if(Bmp.stage_complete_yes==null){
    		Bmp.stage_complete_yes=BitmapFactory.decodeResource(
    			getResources(),R.drawable.pvz_stage_yes);
    	}
    	
    	if(Bmp.stage_complete_no==null){
    		Bmp.stage_complete_no=BitmapFactory.decodeResource(
    			getResources(),R.drawable.pvz_stage_no);
    	}
	}

	void f_recycle_bmp(){
    	// Each bitmap is recycled only if it has not been already. The field is then set to null,
    	// so a later f_load_bmp reloads it.
    	if(Bmp.adventure_game_transition_bk!=null){
    		if(!Bmp.adventure_game_transition_bk.isRecycled()){
    			Bmp.adventure_game_transition_bk.recycle();
    		}
    		
    		Bmp.adventure_game_transition_bk=null;
    	}
    	
    	//植物相关图片
    	if(Bmp.plant_txt!=null){
    		if(!Bmp.plant_txt.isRecycled()){
    			Bmp.plant_txt.recycle();
    		}
    		
    		Bmp.plant_txt=null;
    	}
    	
    	if(Bmp.stage_complete_yes!=null){
    		if(!Bmp.stage_complete_yes.isRecycled()){
    			Bmp.stage_complete_yes.recycle();
    		}
    		
    		Bmp.stage_complete_yes=null;
    	}
    	
    	if(Bmp.stage_complete_no!=null){
    		if(!Bmp.stage_complete_no.isRecycled()){
    			Bmp.stage_complete_no.recycle();
    		}
    		
    		Bmp.stage_complete_no=null;
    	}
	}
	   
	//游戏辅助界面
    private class DrawGame extends View	implements Runnable{
    	
    	public DrawGame(Context context) {
            super(context);
        }

       
        //循环刷新
        public void run(){
        }
        
        
        
        //绘图区域
        @Override
        protected void onDraw(Canvas canvas)
        {
        	// Any exception during drawing is swallowed, leaving a partly drawn frame.
        	try{
                //调用绘制方法
                f_draw(canvas);
                
        	}catch(Exception e){}

            //重绘
        	super.onDraw(canvas);
        }

        void f_draw(Canvas canvas){
    		//创建画笔
    		Paint pt=new Paint();
    		pt.setARGB(255, 0, 0, 0);

            //对区域和图片分别进行定义
            Rect r_win=new Rect(0,0,Glb.win_w,Glb.win_h);

            int plant_kind=AdventureGameTransition.this.plant_kind[Glb.adventure_playing_stage-1];
        	
            //载入图片资源
            f_load_bmp();
            
            canvas.drawBitmap(Bmp.adventure_game_transition_bk, null, r_win, pt);	            
        	canvas.drawBitmap(Bmp.plant[plant_kind],
        		Bmp.f_rect_plant(plant_kind, 0), r_plant, pt);
        	canvas.drawBitmap(Bmp.plant_txt,null, r_plant_txt, pt);

        	//进度标记
            if(Data.adventure_easy_complete[Glb.adventure_playing_stage-1]){
	        	canvas.drawBitmap(Bmp.stage_complete_yes, null, r_easy_mark, pt);
            }else{
            	canvas.drawBitmap(Bmp.stage_complete_no, null, r_easy_mark, pt);
            }

            if(Data.adventure_normal_complete[Glb.adventure_playing_stage-1]){
	        	canvas.drawBitmap(Bmp.stage_complete_yes, null, r_normal_mark, pt);
            }else{
            	canvas.drawBitmap(Bmp.stage_complete_no, null, r_normal_mark, pt);
            }
            
            if(Data.adventure_hard_complete[Glb.adventure_playing_stage-1]){
	        	canvas.drawBitmap(Bmp.stage_complete_yes, null, r_hard_mark, pt);
            }else{
            	canvas.drawBitmap(Bmp.stage_complete_no, null, r_hard_mark, pt);
            }

            // Translucent black at alpha 100, used to darken buttons drawn over the marks.
            pt.setARGB(100, 0, 0, 0);

			//覆盖不能点击的按钮
            if(!Data.adventure_easy_complete[Glb.adventure_playing_stage-1]){
				// Locked buttons are darkened. A locked button that was also just tapped gets a
				// second layer below and draws darker still.
				canvas.drawRect(r_normal, pt);
            }

            if(!Data.adventure_normal_complete[Glb.adventure_playing_stage-1]){
				canvas.drawRect(r_hard, pt);
            }
            
            //覆盖刚刚点击的按钮
			if(bn_last_clicked==0){
				canvas.drawRect(r_easy, pt);
			}

			if(bn_last_clicked==1){
				canvas.drawRect(r_normal, pt);
			}

			if(bn_last_clicked==2){
				canvas.drawRect(r_hard, pt);
			}
			
			super.onDraw(canvas);
        }
    }
	
}
