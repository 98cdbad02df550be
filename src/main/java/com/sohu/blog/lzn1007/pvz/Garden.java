/*
 * Runs a garden screen with a 4 by 8 grid of pots: the player picks a tool from a five-slot bar at
 * the top and taps a plant to care for it, shovels grown plants for money, or opens the shop.
 * Touch handling only arms a tool animation by setting tool_use_frame and its target cell. The
 * DrawGame thread recomputes each plant's need every frame, draws the scene, and on the
 * animation's last step grows the plant and saves. Plant state lives in the shared Glb arrays,
 * while looping and is_drawing are volatile flags through which the UI thread pauses and stops the
 * render thread.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class Garden extends Activity
{   
	DrawGame dg = null;
	boolean show_end = false;
	boolean draw_end = true;
	/**
	 * Once false, the render thread's run() loop ends.
	 */
	volatile boolean looping = true;
	/**
	 * While false, the render thread polls once a second instead of drawing; it is cleared during
	 * pause and while the back dialog is open.
	 */
	volatile boolean is_drawing = false;
	
	//位置相关变量
	Rect[] r_tools = new Rect[5];
	/**
	 * Per-pot screen rectangles indexed [row][column], filled by f_set_pos: the pot, the sprout,
	 * the half-grown plant and the full plant, which is also the touch target.
	 */
	Rect[][] r_flowerpot = new Rect[4][8];
	Rect[][] r_sprout = new Rect[4][8];
	Rect[][] r_plants_middle = new Rect[4][8];
	Rect[][] r_plants = new Rect[4][8];
	Rect r_need;
	int need_width, need_height;
	int tool_use_offset_x,tool_use_offset_y;
	Rect r_tool_use;
	Rect r_money,r_shop;
	
	//控制帧用的变量
	int tool_cur_selected;
	final int TOOL_USE_FRAME_SET = 4;
	/**
	 * Tool animation counter: -1 when idle, TOOL_USE_FRAME_SET down to 1 while drawing, and 0 for
	 * the one frame that applies the tool's effect.
	 */
	int tool_use_frame = -1;
	/**
	 * Tool index and pot cell are captured when the animation is armed, so later changes to the
	 * selection do not redirect it.
	 */
	int tool_use_kind,tool_use_row,tool_use_column;  
    
	boolean linked = false;
  
	Point p_suggest_1 = new Point();
	Point p_suggest_2 = new Point();		
	
	int pre_row, pre_column, pre_kind;
	int cur_row, cur_column, cur_kind;
	
	//oncreate
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//计算各配置
		f_set_pos();
		
		//初始化时画面帧置零
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 8; j++)
			{
				// Resets each cell's animation frame so every plant starts its sprite sequence
				// from the beginning.
				Glb.garden_plant_frame[i][j] = 0;
			}
		}
		
		//不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg = new DrawGame(this);
		RelativeLayout rl = new RelativeLayout(this);
		rl.addView(dg);
		setContentView(Ad.f_get_layout(Garden.this, rl));
		
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//播放背景音
		if (Glb.music_on)
		{
			try
			{
				// MediaPlayer.start throws IllegalStateException when the player is not in a
				// playable state; that error is ignored and the screen stays silent.
				Glb.mplayer_bk.start();
			} 
			catch (IllegalStateException e)
			{}
		}
		// Lets the render thread draw once the surface exists; the thread itself starts in
		// surfaceCreated.
		is_drawing = true;
	}
	
	/**
	 * Scales every layout coordinate from a 900 by 600 design space to the window as x * win_w /
	 * 900 and y * win_h / 600, using integer division. Tool slot i spans design x from i*70+5 to
	 * (i+1)*70-5 and y from 5 to 65, so slot 1 covers x 75 to 135.
	 */
	void f_set_pos()
	{
		
		int i;
		for (i = 0; i < r_tools.length; i++)
		{
			r_tools[i] = new Rect((i * 70 + 5) * Glb.win_w / 900, Glb.win_h * 5 / 600, ((i + 1) * 70 - 5)
				* Glb.win_w / 900, Glb.win_h * 65 / 600);
		}
		
		//花盆位置
		int x[][] =
		{
			{ 124, 222, 313, 409, 504, 594, 693, 781 },
			{ 118, 210, 307, 402, 517, 616, 705, 801 },
			{ 88, 187, 294, 396, 517, 622, 723, 823 },
			{ 82, 183, 283, 388, 528, 628, 730, 832 } 
		};
		
		// Together with x, this gives each pot's bottom-centre point in design units, with rows
		// running top to bottom; every rectangle below is placed relative to that point.
		int y[][] = 
		{
			{ 178, 178, 174, 180, 177, 169, 177, 177 },
			{ 273, 271, 276, 279, 277, 273, 271, 276 },
			{ 378, 372, 370, 378, 376, 370, 375, 376 },
			{ 477, 472, 478, 481, 483, 477, 472, 478 } 
		};
		
		for (i = 0; i < 4; i++)
		{
			for (int j = 0; j < 8; j++)
			{
				// The pot is 72 design units wide, centred on x, and 72 tall, ending at y; for
				// example, x 124 and y 178 give 88 to 160 by 106 to 178 on a 900 by 600 window.
				r_flowerpot[i][j] = new Rect((x[i][j]) * Glb.win_w / 900 - 36 * Glb.win_w / 900, 
						(y[i][j]) * Glb.win_h / 600 - 72 * Glb.win_h / 600, (x[i][j]) * Glb.win_w
					/ 900 + 36 * Glb.win_w / 900, (y[i][j]) * Glb.win_h / 600);
				
				r_sprout[i][j] = new Rect((x[i][j]) * Glb.win_w / 900 - 20 * Glb.win_w / 900, 
						 (y[i][j]) * Glb.win_h / 600 - 70 * Glb.win_h / 600, (x[i][j]) * Glb.win_w
					/ 900 + 20 * Glb.win_w / 900, (y[i][j]) * Glb.win_h / 600 - 30 * Glb.win_h / 600);
				
				r_plants_middle[i][j] = new Rect((x[i][j]) * Glb.win_w / 900 - 25 * Glb.win_w / 900, 
						(y[i][j]) * Glb.win_h / 600 - 80 * Glb.win_h / 600, (x[i][j]) * Glb.win_w
					/ 900 + 25 * Glb.win_w / 900, (y[i][j]) * Glb.win_h / 600 - 30 * Glb.win_h / 600);
				
				// The full plant box uses the map cell size, centred on x and raised 25 design
				// units above the pot base; tools and the shovel use it for hit testing.
				r_plants[i][j] = new Rect((x[i][j]) * Glb.win_w / 900 - Glb.map_cell_w / 2, (y[i][j])
					* Glb.win_h / 600 - Glb.map_cell_h - 25 * Glb.win_h / 600, (x[i][j])
					* Glb.win_w / 900 + Glb.map_cell_w / 2, (y[i][j]) * Glb.win_h / 600 - 25
					* Glb.win_h / 600);
			}
		}
		
		r_money = new Rect(760 * Glb.win_w / 900,17 * Glb.win_h / 600,
					890 * Glb.win_w / 900, 40 * Glb.win_h / 600);
		
		r_shop = new Rect(810 * Glb.win_w / 900,50 * Glb.win_h / 600,
				900 * Glb.win_w / 900, 110 * Glb.win_h / 600);
				
		need_width = 50 * Glb.win_w / 900;
		need_height = 50 * Glb.win_h / 600;
		
		// Offset from a plant box's bottom-right corner to the top-left of the animated tool
		// image.
		tool_use_offset_x = Glb.win_w * 40 / 900;  
		tool_use_offset_y = Glb.win_h * 80 / 600;
	}
	
	/**
	 * Recomputes garden_plant_need_care for every cell, where -1 means no need and any other value
	 * is the index of the tool that must be applied. Within a tier, health % 10 of 0 to 2 asks for
	 * tool 0 ten seconds after the last care. A value of 3 asks, after four hours, for tool 1, 2
	 * or 3, depending on whether health is below 10, below 20 or otherwise. For example, health 13
	 * cared for five hours ago gets need 2. A plant at 30 never needs care.
	 */
	void f_cal_care()
	{
		long cur_time = System.currentTimeMillis();
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 8; j++)
			{
				// Cleared first so a need disappears as soon as its condition no longer holds.
				Glb.garden_plant_need_care[i][j] = -1;
				if (Glb.garden_plant_health[i][j] < 30)
				{
					switch (Glb.garden_plant_health[i][j] % 10)
					{
					case 0:
						if (cur_time - Glb.garden_plant_care_time[i][j] >= 10 * 1000)
						{
							Glb.garden_plant_need_care[i][j] = 0;
						}	
						break;

					case 1:
						if (cur_time - Glb.garden_plant_care_time[i][j] >= 10 * 1000)
						{
							Glb.garden_plant_need_care[i][j] = 0;
						}
						break;

					case 2:
						if (cur_time - Glb.garden_plant_care_time[i][j] >= 10 * 1000)
						{
							Glb.garden_plant_need_care[i][j] = 0;
						}
						break;

					case 3:
						if (cur_time - Glb.garden_plant_care_time[i][j] >= 4 * 60 * 60 * 1000)
						{
							if (Glb.garden_plant_health[i][j] < 10)
							{	
								Glb.garden_plant_need_care[i][j] = 1;
							}
							else if (Glb.garden_plant_health[i][j] < 20)
							{
								Glb.garden_plant_need_care[i][j] = 2;
							}
							else
							{
								Glb.garden_plant_need_care[i][j] = 3;
							}
						}
						break;
					}
				}
			}
		}
	}
	
	//onpause
	@Override
	protected void onPause()
	{
		//背景音乐
		if (Glb.mplayer_bk.isPlaying())
		{
			Glb.mplayer_bk.pause();
		}
		
		// Stops drawing while the screen is hidden; the thread keeps polling once a second.
		is_drawing = false;
		
		//唤醒屏幕
		try
		{
			// WakeLock.release can throw, for example when the lock is not held; any failure is
			// ignored.
			Glb.wakeLock.release();
		}
		catch (Exception e)
		{}
		
		super.onPause();
	}
	
	/**
	 * The selection is reset so it does not carry over from another screen; a tool's animation
	 * goes on, as its item is already spent.
	 */
	@Override
	protected void onResume()
	{
		//在主窗口显示时重置这些变量
		tool_cur_selected = -1;
		
		if (Glb.music_on)
		{
			if (!Glb.mplayer_bk.isPlaying())
			{
				try
				{		
					Glb.mplayer_bk.start();					
				}
				catch (IllegalStateException e)
				{}
			}
		}
		
		// Drawing resumes only while neither Glb.game_end nor Glb.game_success is set.
		if (!Glb.game_end && !Glb.game_success)
		{
			is_drawing = true;
		}
		
		//保持屏幕唤醒
		try
		{
			Glb.wakeLock.acquire();
		}
		catch (Exception e)
		{}
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		is_drawing = false;	
		// Both flags are cleared before the bitmaps are recycled, so the render loop ends after
		// its current pass.
		looping = false;	
		if (Glb.mplayer_bk.isPlaying())
		{
			Glb.mplayer_bk.pause();
		}		
		f_recycle_bmp();
		
		super.onDestroy();
	}	
	
	/**
	 * Acts only on ACTION_DOWN, in priority order. A tap on a tool slot selects it and returns. A
	 * tap on a plant whose need matches the selected tool arms the animation. With the shovel
	 * selected, a tap on a grown plant sells it. A tap on the shop opens it. Anything not returned
	 * early goes to the base Activity.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean ret = true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			for (int i = 0; i < r_tools.length; i++)
			{	
				if (r_tools[i].contains(x, y))
				{
					// Fertilizer and bug spray cannot be selected when none is in stock; a toast
					// is shown and the previous selection is kept.
					if (i == 1 && Glb.garden_fertilizer_num <= 0)
					{
						Toast.makeText(Garden.this, Glb.res.getString(R.string.msg_not_enough_fertilizer).toString(), Toast.LENGTH_SHORT).show();
						return ret;
					}
					
					if (i == 2 && Glb.garden_bug_spray_num <= 0)
					{
						Toast.makeText(Garden.this, Glb.res.getString(R.string.msg_not_enough_bug_spray).toString(), Toast.LENGTH_SHORT).show();
						return ret;
					}					
					
					tool_cur_selected = i;
					return ret;
				}
			}
			
			//使用某个工具
			if (tool_cur_selected >= 0 && tool_use_frame <= 0)
			{
				for (int i = 0; i < 4; i++)
				{
					for (int j = 0; j < 8; j++)
					{
						if (r_plants[i][j].contains(x, y))
						{
							int kind = Glb.garden_plant_kind[i][j];
							if (kind != -1)
							{
								// The tool must match the need f_cal_care computed; tapping with
								// the wrong tool does nothing.
								if (Glb.garden_plant_need_care[i][j] == tool_cur_selected)
								{
									if (tool_cur_selected == 1)
									{
										// Stock is checked again in case it ran out since
										// selection, and the item is spent when the animation is
										// armed, before its effect applies.
										if (Glb.garden_fertilizer_num <= 0)
										{
											Toast.makeText(Garden.this, Glb.res.getString(R.string.msg_not_enough_fertilizer).toString(), Toast.LENGTH_SHORT).show();
											return ret;
										}
										else
										{
											Glb.garden_fertilizer_num--;
										}
									}
									
									if (tool_cur_selected == 2)
									{
										if (Glb.garden_bug_spray_num <= 0)
										{
											Toast.makeText(Garden.this, Glb.res.getString(R.string.msg_not_enough_bug_spray).toString(), Toast.LENGTH_SHORT).show();
											return ret;
										}
										else
										{
											Glb.garden_bug_spray_num--;
										}
									}
									
									// Arms the animation, which f_draw_tool_use then runs before
									// applying f_plant_grow or f_all_water; the tool stays
									// selected for further taps.
									tool_use_kind = tool_cur_selected;
									tool_use_frame = TOOL_USE_FRAME_SET;
									tool_use_row  = i;
									tool_use_column = j;
								}
							}
						}
					}
				}
			}
			
			//把植物铲出去
			if (tool_cur_selected == 4)
			{	
				// A plant at full health 30 sells for its Plants.price, and one at 20 to 29 for
				// half with integer division, so a price of 75 gives 37; younger plants cannot be
				// dug up. The cell is then emptied and saved, and the shovel is deselected.
				for (int i = 0; i < 4; i++)
				{
					for (int j = 0; j < 8; j++)
					{
						if (r_plants[i][j].contains(x, y))
						{						
							if (Glb.garden_plant_kind[i][j] != -1)
							{						
								if (Glb.garden_plant_health[i][j] == 30)
								{
									Glb.garden_money += Plants.price[Glb.garden_plant_kind[i][j]] ;
									Glb.garden_plant_kind[i][j] = -1;
									//保存数据
									DataManageGardenShop.f_save_garden();									
									tool_cur_selected = -1;
								}
								else if (Glb.garden_plant_health[i][j] >= 20)
								{
									Glb.garden_money += Plants.price[Glb.garden_plant_kind[i][j]] / 2;
									Glb.garden_plant_kind[i][j] = -1;
									//保存数据
									DataManageGardenShop.f_save_garden();
									tool_cur_selected = -1;
								}
							}
						}
					}
				}	
			}
			
			if(r_shop.contains(x, y))
			{
				startActivity(new Intent(Garden.this, Shop.class));
				return ret;
			}
		}
		
		ret = super.onTouchEvent(event);
		return ret;
	}
	
	//植物生长
	void f_plant_grow(int row, int column)
	{
		// Advances one care step and stamps the care time, which restarts f_cal_care's wait.
		// Stages 0 to 2 add one, while stage 3 adds 7 to jump a tier, so 3 becomes 10, 13 becomes
		// 20 and 23 becomes 30, the fully grown value. Plants already at 30 are left unchanged and
		// not saved.
		if (Glb.garden_plant_health[row][column] < 30)
		{
			Glb.garden_plant_care_time[row][column] = System.currentTimeMillis();
			
			switch (Glb.garden_plant_health[row][column] % 10)
			{
			case 0:
				Glb.garden_plant_health[row][column]++;				
				break;

			case 1:
				Glb.garden_plant_health[row][column]++;				
				break;

			case 2:
				Glb.garden_plant_health[row][column]++;				
				break;

			case 3:
				Glb.garden_plant_health[row][column] += 7;				
				break;

			}
			
			//保存数据
			DataManageGardenShop.f_save_garden();
		}
	}	
	
	//金壶
	void f_all_water()
	{
		
		// Gold can effect: every cell at stage 0, 1 or 2 is watered whatever its current need,
		// leaving stage-3 plants for their specific tool. Only health is checked, not kind, and
		// the garden is saved once after the loop.
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 8; j++)
			{
				if (Glb.garden_plant_health[i][j] < 30)
				{
					switch (Glb.garden_plant_health[i][j] % 10)
					{
					case 0:
						Glb.garden_plant_health[i][j]++;	
						Glb.garden_plant_care_time[i][j] = System.currentTimeMillis();
						break;

					case 1:
						Glb.garden_plant_health[i][j]++;	
						Glb.garden_plant_care_time[i][j] = System.currentTimeMillis();
						break;

					case 2:
						Glb.garden_plant_health[i][j]++;
						Glb.garden_plant_care_time[i][j] = System.currentTimeMillis();
						break;

					case 3:
						break;
					}
				}
			}
		}			
		//保存数据
		DataManageGardenShop.f_save_garden();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Drawing pauses while the dialog is up; OK stops the loop and finishes the screen,
			// while the negative button or cancelling resumes drawing.
			is_drawing = false;
			new AlertDialog.Builder(Garden.this).setTitle("").setMessage(Glb.res.getString(R.string.msg_back_2_main).toString())
			.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					looping = false;
					finish();
				}
			}).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					is_drawing = true;
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					is_drawing = true;
				}
			}).show();
			
			ret = true;
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * Decodes only bitmaps that are still null, so calling it every frame costs nothing after the
	 * first call and brings back any image that f_recycle_bmp freed.
	 */
	void f_load_bmp()
	{
		if (Bmp.garden_bk == null)
		{
			Bmp.garden_bk = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_garden_bk);
		}
		
		if (Bmp.plant_sprout == null)
		{
			Bmp.plant_sprout = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_sprouts);
		}
		
		if (Bmp.garden_tools == null)
		{
			Bmp.garden_tools = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_garden_tool);
		}
		
		if (Bmp.gold_can == null)
		{
			Bmp.gold_can = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_gold_can);
		}
		
		if (Bmp.plant_select == null)
		{
			Bmp.plant_select = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_plant_select);
		}
		
		if (Bmp.flowerpot == null)
		{
			Bmp.flowerpot = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_flowerpot);
		}
		
	}
	
	/**
	 * Recycles and nulls the garden's own images; nulling them lets f_load_bmp decode them again.
	 */
	void f_recycle_bmp()
	{
		if (Bmp.garden_bk != null)
		{
			if (!Bmp.garden_bk.isRecycled())
			{
				Bmp.garden_bk.recycle();
			}
			Bmp.garden_bk = null;
		}
		
		if (Bmp.plant_sprout != null)
		{
			if (!Bmp.plant_sprout.isRecycled())
			{
				Bmp.plant_sprout.recycle();
			}
			Bmp.plant_sprout = null;
		}
		
		if (Bmp.garden_tools != null)
		{
			if (!Bmp.garden_tools.isRecycled())
			{
				Bmp.garden_tools.recycle();
			}
			Bmp.garden_tools = null;
		}
		
		if (Bmp.plant_select != null)
		{
			if (!Bmp.plant_select.isRecycled())
			{
				Bmp.plant_select.recycle();
			}
			Bmp.plant_select = null;
		}
		
		if (Bmp.flowerpot != null)
		{
			if (!Bmp.flowerpot.isRecycled())
			{
				Bmp.flowerpot.recycle();
			}
			Bmp.flowerpot = null;
		}
	}
	
	/**
	 * SurfaceView whose own thread renders the garden; the thread is created with the view and
	 * started once the surface exists.
	 */
	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable
	{
		Paint pt;
		Canvas cv;
		SurfaceHolder sh;
		Thread m_thread = null;

		public DrawGame(Context context)
		{
			super(context);
			m_thread = new Thread(this);

			sh = this.getHolder();
			sh.addCallback(this);

			setFocusable(true);
			pt = new Paint();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){}

		public void surfaceCreated(SurfaceHolder holder)
		{
			// Guards against calling start on a thread that is still running when the surface is
			// created again.
			if (!m_thread.isAlive())
			{
				m_thread.start();
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder){}

		/**
		 * Each frame: an optional sleep of Glb.delay_time, then needs are recomputed, then drawing
		 * happens while holding the holder's lock. The gc call fires when Glb.cur_time is a
		 * multiple of 100.
		 */
		public void run()
		{
			while (looping)
			{
				if (!is_drawing)
				{					
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{}
				}
				else
				{
					if (Glb.cur_time % 100 == 0)
					{
						System.gc();
					}

					if (Glb.delay_time > 0)
					{
						try
						{
							Thread.sleep(Glb.delay_time);
						}
						catch (InterruptedException e)
						{}
					}

					f_cal_care();
					
					synchronized (sh)
					{
						cv = sh.lockCanvas();
						if (cv == null) continue;	// no surface (not made yet, or gone): no frame
						// Runs inside the frame so images recycled elsewhere are reloaded before
						// drawing.
						f_load_bmp();
						try
						{
							// Drawing errors are swallowed so the locked canvas is still posted
							// back by unlockCanvasAndPost.
							f_draw();
						}
						catch (Exception e)
						{}
						sh.unlockCanvasAndPost(cv);
					}
				}
			}
		}

		/**
		 * Draws back to front: background, money, the tool bar with stock counts and selection
		 * highlight, then each occupied pot with its plant by growth tier and its need icon, and
		 * finally the tool animation. Per-cell frame counters advance once per drawn frame and
		 * wrap at the kind's frame count, or at 3 for sprouts.
		 */
		void f_draw()
		{
			pt.setARGB(255, 255, 0, 0);
			cv.drawBitmap(Bmp.garden_bk, null, Glb.r_win, pt);
			
			Draw.f_draw_numbers_green(cv, pt, r_money, 8, Data.f_get_money());	
			
			//打印工具
			if(Glb.garden_gold_can)
			{
				cv.drawBitmap(Bmp.gold_can, null, r_tools[0], pt);
			}
			else
			{
				cv.drawBitmap(Bmp.garden_tools, Bmp.f_rect_garden_tool(0), r_tools[0], pt);
			}		
			
			for(int i = 1;i<r_tools.length;i++)
			{
				cv.drawBitmap(Bmp.garden_tools, Bmp.f_rect_garden_tool(i), r_tools[i], pt);
			}
			
			pt.setARGB(255, 255, 255, 0);
			
			// Counts are a third of a tool slot high and right-aligned to the slot's bottom-right
			// corner.
			int text_size = r_tools[1].height() / 3;
			String txt;
			pt.setTextSize(text_size);
			//肥料
			txt = "X" + Glb.garden_fertilizer_num;
			cv.drawText(txt,r_tools[1].right - Func.f_txt_widths(txt, text_size),r_tools[1].bottom, pt);
			
			//农药
			txt = "X" + Glb.garden_bug_spray_num;
			cv.drawText(txt,r_tools[2].right - Func.f_txt_widths(txt, text_size),r_tools[2].bottom, pt);
			
			int kind;
			//已选中的工具需要突出
			if (tool_cur_selected != -1)
			{
				cv.drawBitmap(Bmp.plant_select, null, r_tools[tool_cur_selected], pt);
			}
						
			//双重循环画花盆和植物
			for (int i = 0; i < 4; i++)
			{
				for (int j = 0; j < 8; j++)
				{
					kind = Glb.garden_plant_kind[i][j];
					// Empty cells draw nothing, not even a pot.
					if (kind == -1)
					{
						continue;
					}
					
					//无论如何可先打印花盆
					cv.drawBitmap(Bmp.flowerpot, null, r_flowerpot[i][j], pt);
					
					// Health 30 draws the full plant box, 20 to 29 the smaller middle box, 10 to
					// 19 a sprout, and below 10 only the pot.
					if (Glb.garden_plant_health[i][j] >= 30)
					{
						Bmp.f_load_plant(kind);
						if (Glb.garden_plant_frame[i][j] >= Plants.frame_num[kind])
						{
							Glb.garden_plant_frame[i][j] = 0;
						}
						
						cv.drawBitmap(Bmp.plant[kind], Bmp.f_rect_plant(kind, Glb.garden_plant_frame[i][j]),
								r_plants[i][j], pt);
						Glb.garden_plant_frame[i][j]++;
					}
					else if(Glb.garden_plant_health[i][j] >= 20)
					{
						Bmp.f_load_plant(kind);
						if (Glb.garden_plant_frame[i][j] >= Plants.frame_num[kind])
						{
							Glb.garden_plant_frame[i][j] = 0;
						}
						
						cv.drawBitmap(Bmp.plant[kind], Bmp.f_rect_plant(kind, Glb.garden_plant_frame[i][j]),
								r_plants_middle[i][j], pt);
						Glb.garden_plant_frame[i][j]++;
					}
					else if (Glb.garden_plant_health[i][j] >= 10)
					{
						if (Glb.garden_plant_frame[i][j] >= 3)
						{
							Glb.garden_plant_frame[i][j] = 0;
						}
						
						cv.drawBitmap(Bmp.plant_sprout, Bmp.f_rect_sprout(Glb.garden_plant_frame[i][j]),
								r_sprout[i][j], pt);
						Glb.garden_plant_frame[i][j]++;
					}
					
				    //画上需要的东西
					if (Glb.garden_plant_need_care[i][j] >= 0)
					{	
						// The need icon sits at the plant box's top-right corner, shifted 5 design
						// units right, and its sprite is chosen by the need value.
						r_need = new Rect(
								r_plants[i][j].right - need_width + 5 * Glb.win_w / 900,
								r_plants[i][j].top, 
								r_plants[i][j].right + 5 * Glb.win_w / 900,
								r_plants[i][j].top + need_height);
						
						pt.setAlpha(0xFF);
						cv.drawBitmap(Bmp.plant_sprout_needs, Bmp.f_rect_sprout_need(Glb.garden_plant_need_care[i][j]),
								r_need, pt);
					}
				}
			}
			//绘制工具使用动画
			f_draw_tool_use();

			//控制帧率
			Func.f_adj_fps(5);
		}

		/**
		 * Runs the armed tool animation one step per frame. Frames 4 to 1 draw the tool image
		 * anchored near the target's bottom-right corner, with the first f_set_matrix argument
		 * going 0, -10, -20, -30. Frame 0 applies the effect once: the gold can waters all pots,
		 * and any other tool grows the target. The counter then rests at -1.
		 */
		void f_draw_tool_use()
		{
			if(tool_use_frame > 0)
			{
				
				r_tool_use = new Rect(r_plants[tool_use_row][tool_use_column].right - tool_use_offset_x,
									r_plants[tool_use_row][tool_use_column].bottom - tool_use_offset_y,
									r_plants[tool_use_row][tool_use_column].right - tool_use_offset_x + 80 * Glb.win_w / 900,
									r_plants[tool_use_row][tool_use_column].bottom - tool_use_offset_y + 80 * Glb.win_h / 600);
								
				Bmp.m_matrix = new Matrix();
				
				Bmp.f_set_matrix(-(TOOL_USE_FRAME_SET - tool_use_frame) * 10,
							Bmp.f_rect_garden_tool(tool_use_kind).width(),
							r_tool_use.left,
							r_tool_use.top);
				
				if(tool_use_kind == 0 && Glb.garden_gold_can)
				{
					cv.drawBitmap(Bmp.gold_can, Bmp.m_matrix, pt);
				}
				else
				{
					Rect r = Bmp.f_rect_garden_tool(tool_use_kind);
					// Crops the tool's sprite out of the sheet each frame so the matrix applies to
					// that image alone.
					Bitmap bmp = Bitmap.createBitmap(Bmp.garden_tools, r.left, r.top, r.width(), r.height());
					cv.drawBitmap(bmp, Bmp.m_matrix, pt);
				}
								
				tool_use_frame--;
				
			}
			else if(tool_use_frame == 0)
			{
				if(tool_use_kind == 0 && Glb.garden_gold_can)
				{
					f_all_water();
				}
				else
				{
					f_plant_grow(tool_use_row,tool_use_column);
				}
				tool_use_frame--;
			}

			
		}
	}
}
