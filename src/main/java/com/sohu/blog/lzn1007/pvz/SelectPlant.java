/*
 * Runs the plant-picking screen shown before a level: the player moves plant kinds from a 6x8
 * store grid into the shared seed bank Plants.seedpacket_kind, then confirms. onCreate resets
 * per-level globals through f_setdata, scales every rectangle from a 480x320 design to Glb.win_w
 * and Glb.win_h, applies the mode's selection masks and marks store cells whose kind is already in
 * the bank. onTouchEvent edits the bank and the seed_store_selected flags together and asks the
 * inner DrawScreen view to redraw, and DrawScreen.onDraw renders the store, the bank, the confirm
 * and quit buttons and a five-zombie preview from that same state. Confirming with a full bank
 * either returns RESULT_OK to the caller or, in mode 5, starts Show_challenge_mode.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class SelectPlant extends Activity
{	
	DrawScreen drawScreen;
	/**
	 * Set only when a full bank is confirmed; onDestroy reads it to decide whether to report
	 * RESULT_CANCELED.
	 */
	boolean start_game=false;
	Rect r_win=new Rect();
	Rect r_seedbank=new Rect();
	Rect r_seedpacket_bk=new Rect();
	Rect[] r_seedpacket=new Rect[6];
	/**
	 * Bank contents forced in mode 4: slot 0 always holds kind 22 and cannot be removed, while -1
	 * leaves a slot free for the player.
	 */
	final int[] constant_seed_pool_5={22,-1,-1,-1,-1,-1};
	Rect r_store_bk=new Rect();
	Rect r_store=new Rect();
	Rect[][] r_seed_store=new Rect[6][8];
	Rect r_ok=new Rect();
	/**
	 * Plant kind shown in each store cell, indexed [row][column]; -1 is an empty cell, which
	 * onDraw leaves undrawn and dims.
	 */
	int[][] seed_store_kind={{0,1,2,3,4,5,8,9},
								   {10,11,13,14,15, 16,17,18},
								   {20,21,23,24,25,22,-1,-1},
								   {-1,-1,-1,-1,-1,-1,-1,-1},
								   {-1,-1,-1,-1,-1,-1,-1,-1},
								   {-1,-1,-1,-1,-1,-1,-1,-1}};
	
	/**
	 * Mode 4 mask copied into seed_can_select; false cells are dimmed and ignore touches.
	 */
	final boolean[][] seed_usable_pool_5={{true,true,true,true,true,false,true,false},
										{true,true,true,false,true,false,true,false},
										{true,true,true,false,true,true,false,false},
										{false,false,false,false,false,false,false,false},
										{false,false,false,false,false,false,false,false},
										{false,false,false,false,false,false,false,false}};
	
	/**
	 * Mode 5 mask, used the same way as the mode 4 one.
	 */
	final boolean[][] seed_selectable_challenge={{false,true,true,true,true,false,true,false},
											 {true,true,true,false,true,true,true,false},
											 {true,false,true,true,true,false,false,false},
											 {false,false,false,false,false,false,false,false},
											 {false,false,false,false,false,false,false,false},
											 {false,false,false,false,false,false,false,false}};
	
	/**
	 * Starts all true in onCreate, then mode 1 or the mode 4/5 masks clear some cells.
	 */
	boolean[][] seed_can_select=new boolean[6][8];
	
	
	/**
	 * Centres of the five preview zombies, scaled from 480x320 design positions.
	 */
	int[] zomb_x=new int[5];
	int[] zomb_y=new int[5];
	/**
	 * True while the cell's kind sits in some bank slot; onTouchEvent keeps it in step with the
	 * bank so the same kind cannot be added twice.
	 */
	boolean[][] seed_store_selected=new boolean[6][8];
	
 
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Per-level counters and cooldowns are cleared before anything reads them.
        f_setdata();
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        drawScreen=new DrawScreen(this);

   		RelativeLayout rl = new RelativeLayout(this);

   	    rl.addView(drawScreen);

   	    setContentView(Ad.f_get_layout(this,rl));
   	    
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
  				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
  		
  		r_win=new Rect(0,0,Glb.win_w,Glb.win_h);
  		// Each rectangle scales a 480x320 design box; with a 960x640 window the seed bank runs
  		// from x=256 to x=730 and y=0 to y=96.
  		r_seedbank=new Rect(Glb.win_w*128/480,Glb.win_h*0/320,Glb.win_w*365/480,Glb.win_h*48/320);
  		r_seedpacket_bk=new Rect(Glb.win_w*168/480,
  								 Glb.win_h*5/320,
  								 Glb.win_w*360/480,
  								 Glb.win_h*42/320);
  		
  		//r_seedpacket
  		int packet_w=Glb.win_w*26/480;
  		int packet_h=Glb.win_h*37/320;
  		
  		// Splits the spare width into 12 equal parts so each packet gets one margin on each side;
  		// at 480 wide the area is 192, packets use 6*26=156, margen=3, so packet 0 starts at 171
  		// and packet 5 ends at 357.
  		int margen=(r_seedpacket_bk.width()-packet_w*6)/12;
  		for(int i=0;i<6;i++)
  		{
  			r_seedpacket[i]=new Rect();
  			r_seedpacket[i].left=r_seedpacket_bk.left+packet_w*i+(2*i+1)*margen;
  			r_seedpacket[i].right=r_seedpacket[i].left+packet_w;
  			r_seedpacket[i].top=r_seedpacket_bk.top;
  			r_seedpacket[i].bottom=r_seedpacket_bk.bottom;
  		}
  		
  		//r_store_bk
  		r_store_bk=new Rect(0,Glb.win_h*48/320,Glb.win_w*248/480,Glb.win_h);
  		r_store=new Rect(Glb.win_w*10/480,Glb.win_h*64/320,Glb.win_w*248/480,Glb.win_h*312/320);
  		
  		// Same centring for the 8x6 store grid; at 480x320 the width 238 minus 208 gives
  		// margen_w=1 after integer division, and the height 248 minus 222 gives margen_h=2.
  		margen=(r_store.width()-packet_w*8)/16;
  		int margen_w=margen;
  		margen=(r_store.height()-packet_h*6)/12;  		
  		int margen_h=margen;
  		
  		for(int i=0;i<6;i++)
  		{
  			for(int j=0;j<8;j++)
  			{
  				r_seed_store[i][j]=new Rect();
  				r_seed_store[i][j].left=r_store.left+packet_w*j+(2*j+1)*margen_w;
  				r_seed_store[i][j].right=r_seed_store[i][j].left+packet_w;
  				r_seed_store[i][j].top=r_store.top+packet_h*i+(2*i+1)*margen_h;
  				r_seed_store[i][j].bottom=r_seed_store[i][j].top+packet_h;
  				
  				seed_can_select[i][j]=true;
  			}
  		}
  		
  		// Mode 1 blocks three cells (kinds 9, 14 and 18); modes 4 and 5 replace the whole
  		// permission grid.
  		if(Glb.cur_mode==1)
  		{
  			seed_can_select[0][7]=false;
  			seed_can_select[1][3]=false;
  			seed_can_select[1][7]=false;
  		}  	
  		else if(Glb.cur_mode==4)
  		{
  			for(int i=0;i<6;i++)
  			{
  				for(int j=0;j<8;j++)
  				{
  					seed_can_select[i][j]=seed_usable_pool_5[i][j];
  				}
  			}
  			
  			// Indexes constant_seed_pool_5 by bank slot, so the bank must have at most six slots;
  			// only non -1 entries overwrite the player's bank.
  			for(int i=0;i<Plants.seedpacket_kind.length;i++)
  			{
  				if(constant_seed_pool_5[i]!=-1)
  					Plants.seedpacket_kind[i]=constant_seed_pool_5[i];
  			}
  		}
  		else if(Glb.cur_mode==5)
  		{
  			for(int i=0;i<6;i++)
  			{
  				for(int j=0;j<8;j++)
  				{
  					seed_can_select[i][j]=seed_selectable_challenge[i][j];
  				}
  			}
  			
  			Toast.makeText(this, Glb.res.getString(R.string.msg_challenge_select_plant).toString(),Toast.LENGTH_LONG).show();
  		}

  		
  		// The confirm button fills the top-left corner: left of the seed bank and above the store.
  		r_ok.left=0;
  		r_ok.right=r_seedbank.left;
  		r_ok.top=0;
  		r_ok.bottom=r_store_bk.top;
  		
  		zomb_x[0]=Glb.win_w*435/480;
  		zomb_x[1]=Glb.win_w*360/480;
  		zomb_x[2]=Glb.win_w*421/480;
  		zomb_x[3]=Glb.win_w*338/480;
  		zomb_x[4]=Glb.win_w*384/480;
  		
  		zomb_y[0]=Glb.win_h*256/320;
  		zomb_y[1]=Glb.win_h*(235-22)/320;
  		zomb_y[2]=Glb.win_h*(192-22)/320;
  		zomb_y[3]=Glb.win_h*(150-22)/320;
  		zomb_y[4]=Glb.win_h*(118-22)/320;
  		

  		// Marks each store cell whose kind already occupies a bank slot, so a bank carried over
  		// from an earlier visit shows those cells as taken.
  		for(int i=0;i<6;i++)
  		{
  			for(int j=0;j<8;j++)
  			{
  				boolean select=false;
  				
  				for(int p=0;p<Plants.seedpacket_kind.length;p++)
  				{
  					if(Plants.seedpacket_kind[p]==seed_store_kind[i][j])
  					{
  						select=true;
  						break;
  					}
  				}
  				
  				seed_store_selected[i][j]=select;
  			}
  		}
  		
  		drawScreen.postInvalidate();
    }
    

    
    @Override
	protected void onDestroy() 
    {
    	// Any exit that did not go through the confirm button reports a cancel to the calling
    	// activity.
    	if(start_game==false)
    	{
    		Intent i=getIntent();
    		setResult(RESULT_CANCELED, i);
    	}
    	
    	r_win=null;
    	r_seedbank=null;
    	r_seedpacket_bk=null;
    	r_seedpacket=null;
    	r_store_bk=null;
    	r_store=null;
    	r_seed_store=null;
    	r_ok=null;
    	seed_store_kind=null;
    	seed_can_select=null;
    	seed_store_selected=null;
    	drawScreen=null;
    	
    	// Frees the bitmaps that onDraw loads through Bmp.f_load_select_plant.
    	Bmp.f_recycle_select_plant();
    	System.gc();
		
		super.onDestroy();
	}

    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
     {
    	// Back is swallowed, so the screen is left only through the quit dialog or the confirm
    	// button.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
    	return super.onKeyDown(keyCode, event);
     }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	if (event.getAction() == MotionEvent.ACTION_DOWN)
    	{  			
    		int x=(int)event.getX();
       		int y=(int)event.getY();
       		
       		
       		for(int i=0;i<Glb.r_seedpacket.length;i++)
       		{
       			if(Glb.r_seedpacket[i].contains(x, y))
       			{
       				// In mode 4 a slot fixed by constant_seed_pool_5 consumes the touch without
       				// changing anything.
       				if(Glb.cur_mode==4 && constant_seed_pool_5[i]!=-1)
       				{
       					return true;
       				}
       				
       				// Touching an empty slot is not handled, so the touch passes on.
       				if(Plants.seedpacket_kind[i]==-1)
       					return false;
       				else
       				{
       					// Frees the store cell holding the removed kind so it can be picked again.
       					for(int s_i=0;s_i<6;s_i++)
       					{
       						for(int s_j=0;s_j<8;s_j++)
       						{
       							if(seed_store_kind[s_i][s_j]==Plants.seedpacket_kind[i])
       							{
       								seed_store_selected[s_i][s_j]=false;
       							}
       						}
       					}
       					
       					// Removal shifts later slots left to keep filled slots contiguous;
       					// removing slot 0 from [3,7,9,-1,-1,-1] gives [7,9,-1,-1,-1,-1].
       					Plants.seedpacket_kind[i]=-1;
       					for(int m=i;m<Plants.seedpacket_kind.length-1;m++)
       						Plants.seedpacket_kind[m]=Plants.seedpacket_kind[m+1];	
       					Plants.seedpacket_kind[Plants.seedpacket_kind.length-1]=-1;
       					
       					drawScreen.postInvalidate();
       					return true;
       				}
       			}
       		}
       		
       		for(int i=0;i<6;i++)
       		{
       			for(int j=0;j<8;j++)
       			{
       				if(r_seed_store[i][j].contains(x, y) && 
       						seed_store_selected[i][j]==false &&
       						seed_can_select[i][j])
       				{
       					// Finds the first free slot; when every slot is filled index reaches the
       					// length and the touch adds nothing.
       					int index=0;
       					while(Plants.seedpacket_kind[index]!=-1)
       					{
       						index++;
       						if(index>=Plants.seedpacket_kind.length)
       							break;           						
       					}
       					
       					if(index<Plants.seedpacket_kind.length)
       					{
       						Plants.seedpacket_kind[index]=seed_store_kind[i][j];
       						seed_store_selected[i][j]=true;
       						drawScreen.postInvalidate();
       					}
       				}
       			}
       		}
       		
       		// Confirm is accepted only when no bank slot is -1, matching the enabled button art
       		// onDraw chooses.
       		if(r_ok.contains(x, y))
       		{
       			boolean is_ok=true;
       			for(int i=0;i<Plants.seedpacket_kind.length;i++)
       			{
       				if(Plants.seedpacket_kind[i]==-1)
       				{
       					is_ok=false;
       					break;
       				}
       			}
       			
       			if(is_ok)
       			{
       				start_game=true;
       				// Challenge mode opens its own screen instead of returning a result to the
       				// caller.
       				if(Glb.cur_mode==5)
       				{
       					Intent i=new Intent();
       					i.setClass(SelectPlant.this, Show_challenge_mode.class);
       					startActivity(i);
       				}
       				else
       				{
       					Intent i=getIntent();
       					setResult(RESULT_OK, i);
       				}
       				
       				SelectPlant.this.finish();           				
       			}
       		}
       		
       		// The quit button asks first; only the positive button closes the screen, which then
       		// reports a cancel in onDestroy.
       		if(Glb.r_menu_bn.contains(x, y))
    		{
    			new AlertDialog.Builder(SelectPlant.this)       
    			 .setTitle("") 
    			 .setMessage(getResources().getString(R.string.msg_quit)) 
    			 .setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() 
    			 {            
    				 @Override
    				 public void onClick(DialogInterface dialog, int whichButton) 
    				 { 
    				   //点击"确定"按钮之后要操作的内容 
    					 SelectPlant.this.finish();
    				 }      
    			}) 
    	  
    		   .setNegativeButton(getResources().getString(R.string.str_cancel), 
    				   new DialogInterface.OnClickListener() 
    		   {
    			   @Override
    			   public void onClick(DialogInterface dialog, int whichButton) 
    			   {
    				   //点击"取消"按钮之后要操作的内容    
    			   }         
    		    }) 
    		        .show();//显示此Dialog   
    			
    			return true;
    		}
       		
    	}
    	
    	return super.onTouchEvent(event);
    }

    
    void f_setdata()
 	{
    	// Resets the per-level state the game screen reads: clock, stage, spawn count, current
    	// seed choice, delay, every packet cooldown and the zomb_die_kind table, using 10 entries
    	// per map row.
    	Glb.cur_time=1;
		Glb.cur_local_stage=1;
		Glb.zomb_creat_num_cur=0;
		Plants.seed_selected_index=-1;

    	Glb.delay_time=30;
    	
    	for(int i=0;i<Glb.seedpacket_cool_cur.length;i++)
    		Glb.seedpacket_cool_cur[i]=0;
    	
    	for(int i=0;i<Map.row_num;i++)
    		for(int j=0;j<10;j++)
    			Glb.zomb_die_kind[i][j]=-1;
 	}
  
 
	private class DrawScreen extends View implements Runnable
	{
		Canvas canvas;
		Paint paint;
		
		
		public DrawScreen(Context context) 
		{
			super(context);
			setFocusable(true);
		}
		
		
        @Override
        protected void onDraw(Canvas canvas) 
        {  	
          	this.canvas=canvas;  
            
        	paint=new Paint();
        	paint.setARGB(255, 0, 0, 0);
      
        	Rect r=new Rect();
        	
            r.top=0;
            r.bottom=Bmp.bk_day.getHeight();
            r.right=Bmp.bk_day.getWidth();
            // Takes a 480:320 slice from the right edge of the day bitmap at full height; for a
            // 1400x600 bitmap the source runs from x=500 to 1400.
            r.left=r.right-(r.bottom*480/320);
  
        	
        	// Modes 1, 3, 4, 5 and 14 use the day lawn and mode 2 the night one; any other mode
        	// draws no background.
        	if( Glb.cur_mode==1	|| Glb.cur_mode==3 || Glb.cur_mode==5 || Glb.cur_mode==4
        			|| Glb.cur_mode==14 )//day
        	{
        		canvas.drawBitmap(Bmp.bk_day, r, r_win, paint);
        	}
        	else if(Glb.cur_mode==2)//night
        	{
        		canvas.drawBitmap(Bmp.bk_night, r, r_win, paint);
        	}
        	
        	
        	// Called on every frame, so the screen's bitmaps are available before the draws below.
        	Bmp.f_load_select_plant();
        	
        	canvas.drawBitmap(Bmp.bk_seedstore, null, r_store_bk, paint);
        	canvas.drawBitmap(Bmp.bk_seedbank, null, Glb.r_bk_info, paint);
    		for(int i=0;i<Glb.r_seedpacket.length;i++)
    		{
    			if(Plants.seedpacket_kind[i]!=-1)
    				canvas.drawBitmap(Bmp.seeds, Bmp.f_rect_seeds(Plants.seedpacket_kind[i]),
    						Glb.r_seedpacket[i], paint);
    		}
    		
    		for(int i=0;i<6;i++)
    		{
    			for(int j=0;j<8;j++)
    			{
    				int kind=seed_store_kind[i][j];
    				
    				if(kind!=-1)
    					canvas.drawBitmap(Bmp.seeds, Bmp.f_rect_seeds(kind),
    							r_seed_store[i][j], paint);
    			}
    		}
    		
    		paint.setARGB(100, 0, 0, 0);
    		for(int i=0;i<6;i++)
    		{
    			for(int j=0;j<8;j++)
    			{
    				// A translucent black box (alpha 100) dims cells that are in the bank, empty
    				// or not allowed in this mode.
    				if(seed_store_selected[i][j] || seed_store_kind[i][j]==-1 ||
    					seed_can_select[i][j]==false)
    					canvas.drawRect(r_seed_store[i][j], paint);
    			}
    		}
    		
    		boolean is_ok=true;
			for(int i=0;i<Plants.seedpacket_kind.length;i++)
			{
				if(Plants.seedpacket_kind[i]==-1)
				{
					is_ok=false;
					break;
				}
			}
    		
    		paint.setARGB(255, 0, 0, 0);
			// bn_4 is drawn only when every bank slot is filled, bn_3 otherwise.
			if(is_ok)
				canvas.drawBitmap(Bmp.bn_4, null, r_ok, paint);
			else
				canvas.drawBitmap(Bmp.bn_3, null, r_ok, paint);
  	
    		
    		canvas.drawBitmap(Bmp.menu_bn_quit, null, Glb.r_menu_bn, paint);

    		// zombie preview: pick the spawn rates for the current mode
    		float[] zomb_rate=new float[Zomb.zomb_kind_num];
    		// Survival modes preview stage cur_stage+1 and clamp to the table's last row once
    		// stages run past it.
    		if(Glb.cur_mode==1 || Glb.cur_mode==2)
    		{
    			if(Glb.cur_stage+1<Cst.survive_zomb_rate.length)    			
    				zomb_rate=Cst.survive_zomb_rate[Glb.cur_stage+1];
    			else
    				zomb_rate=Cst.survive_zomb_rate[Cst.survive_zomb_rate.length-1];
    		}
    		else if(Glb.cur_mode==3 || Glb.cur_mode==14)
    		{
    			zomb_rate=Cst.pool_1_zomb_rate[Glb.cur_stage-1];
    		}
    		else if(Glb.cur_mode==4)
    		{
    			zomb_rate=Cst.pool_5_zomb_rate[Glb.cur_stage-1];
    		}
    		else if(Glb.cur_mode==5)
    		{
    			// Mode 5 previews kinds 0 to 7 plus 12 and 14, each at rate 0.1.
    			for(int i=zomb_rate.length-1;i>=8;i--)
					zomb_rate[i]=0;
    			zomb_rate[14]=0.1f;
    			zomb_rate[12]=0.1f;
    			
    			for(int i=7;i>=0;i--)
    			{
    				zomb_rate[i]=0.1f;
    			}
    		}

    		// Walks down from kind 15 to the highest kinds with a positive rate, one per preview
    		// slot from 4 to 0, so Zomb.zomb_kind_num must be at least 16; in mode 5 this draws
    		// kinds 14, 12, 7, 6 and 5, and with all rates zero k falls to 0 and kind 0 is drawn
    		// five times.
    		int k=15;
    		float rate_sum=0;
    		for(int i=4;i>=0;i--)
    		{
    			while(zomb_rate[k]<=0 && k>0)
    				k--;    				
    			
    			rate_sum+=zomb_rate[k];
    			
    			Glb.r_for_draw.left=zomb_x[i]-Glb.zomb_w[k]/2;
		    	Glb.r_for_draw.top=zomb_y[i]-Glb.zomb_h[k]/2;
		    	Glb.r_for_draw.right=zomb_x[i]+Glb.zomb_w[k]/2;
		    	Glb.r_for_draw.bottom=zomb_y[i]+Glb.zomb_h[k]/2;

		    	Bmp.f_load_zomb(k);
		    	
		    	canvas.drawBitmap(Bmp.zomb[k], Bmp.f_rect_zomb(k, 0), Glb.r_for_draw, paint);
    	    		
    			// k steps down only while the summed rates stay below 1, so a kind whose rate
    			// alone reaches 1 fills all remaining slots.
    			if(k>0 && rate_sum<1)
    				k--;
    		}
    		
    		 super.onDraw(canvas);				
    	 }  		
         
         
		@Override
		public void run() 
		{}
	}

}
