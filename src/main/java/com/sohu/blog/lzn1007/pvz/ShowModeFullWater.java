/*
 * Runs a pool stage in which plants are placed on water rows, on a 9×5 grid, across up to ten
 * rounds. A SurfaceView owns a render thread that adds zombies, advances rounds and draws each
 * frame, while the UI thread handles touches, dialogs and lifecycle. The two threads share the
 * volatile flags looping and is_drawing and the static game state in Glb, Map and Plants. When a
 * round ends, the loop starts SelectPlant for a result, and onActivityResult resumes play or
 * finishes. onDestroy lowers the difficulty coefficient when the game ended and raises it when the
 * game succeeded.
 */
package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class ShowModeFullWater extends Activity
{
	/**
	 * Set by the render loop the first time it sees game_end or game_success, just before it calls
	 * finish and returns.
	 */
	boolean show_end = false;
	boolean draw_end = true;
	/**
	 * False while a canvas is locked for the current frame and true once that frame has been
	 * posted.
	 */
	boolean draw_complete = true;
	/**
	 * Written on the UI thread and read by the render thread, so it is volatile; clearing it makes
	 * run() leave its loop.
	 */
	volatile boolean looping = true;
	/**
	 * Gates both game stepping in run() and touch handling; while it is false the loop only sleeps
	 * and onTouchEvent returns false.
	 */
	volatile boolean is_drawing = false;
	DrawGame dg;
	 @Override 
	 protected void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);
		 //去除程序标题框
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 // The view constructor only registers the surface callback, so the render thread starts
		 // later, in surfaceCreated.
		 dg = new DrawGame(this);
		 setContentView(dg);
	    //去除状态栏
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 // A MediaPlayer in the wrong state throws IllegalStateException, which is logged so that
		 // a music problem does not stop the stage.
		 if(Glb.music_on)
		 {
			 try
			 {
				 Glb.mplayer_bk.start();
			 }
			 catch(IllegalStateException e)
			 {
				 Log.i("tst","music on error");
			 }
		 }
		 // The start message has the current difficulty coefficient appended, so the player sees
		 // the value that onDestroy may later change.
		 Toast.makeText(ShowModeFullWater.this,Glb.res.getString(R.string.msg_pool_1_start).toString()+Data.f_pool_5_get_coe(), Toast.LENGTH_LONG).show();
		 is_drawing = true;
	 }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
			data) 
		    {
			 super.onActivityResult(requestCode, resultCode, data);
			 // RESULT_OK comes from SelectPlant. All 5×72 bullet slots are emptied so no
			 // shot carries into the next stage. Any other result ends the activity.
			 switch(resultCode) 
			 {   
			 	case RESULT_OK:
			 		// The bound of 72 matches the bullet-slot bound that f_refresh scans, so every
			 		// slot it reads is reset.
			 		for(int i=0; i<Map.row_num; i++)
			 		{
			 			for(int j=0; j<72; j++)
			 			{
			 				Glb.bullet_kind[i][j] = -1;
			 			}
			 		}
			 		// Resumes stepping that the render loop paused before it launched SelectPlant.
			 		is_drawing = true;
			 		break;
		        default:
		        	// Any other result, including the cancel result Android returns when
		        	// SelectPlant is backed out of, ends the activity and its loop.
		        	looping = false;
		        	is_drawing = false;
		        	finish();
		        	break;
		    }
	}
	 @Override
	protected void onPause() 
	{
		if(Glb.mplayer_bk.isPlaying())
			Glb.mplayer_bk.pause();
		is_drawing = false;
		// WakeLock.release throws if the lock is not held, so the exception is swallowed to let
		// onPause complete.
		try
		{
			Glb.wakeLock.release();
		}
		catch(Exception e)
		{
			
		}
		// Saves on every pause, so progress survives if the process is killed in the background.
		DataManageGardenShop.f_save_auto_collect();
		super.onPause();
	}
	 @Override
	protected void onResume() 
	{
		 // f_load_bmp decodes only the bitmaps that are still null, so calling it on each resume
		 // is cheap.
		 f_load_bmp();
		 if(Glb.music_on && !Glb.mplayer_bk.isPlaying())
		 {				
			 try
			 {
				 Glb.mplayer_bk.start();
			 }
			 catch(IllegalStateException e)
			 {
				 
			 }
		 }
		 // A game that has already ended or succeeded is not restarted by coming back to the
		 // activity.
		 if(!Glb.game_end && !Glb.game_success)
			 is_drawing = true;
		 try
		 {
			 // Paired with the release in onPause.
			 Glb.wakeLock.acquire();
		 }
		 catch(Exception e)
		 {
			 
		 }
		super.onResume();
	}
	 
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// The coefficient index is zero-based: failing on stage 3 calls f_pool_5_coe_decrease(2).
		// Quitting through a dialog sets neither flag, so the coefficient is left unchanged.
		if(Glb.game_end)
		{
			Data.f_pool_5_coe_decrease(Glb.cur_stage - 1);
			Toast.makeText(this, Glb.res.getString(R.string.msg_stage_fail).toString() +
					Glb.res.getString(R.string.msg_changed_difficulty_coe).toString() + Data.f_pool_5_get_coe(),
					Toast.LENGTH_LONG).show();
		}
		else if(Glb.game_success)
		{
			Data.f_pool_5_coe_increase();
			Toast.makeText(this, Glb.res.getString(R.string.msg_stage_complete).toString() +
					Glb.res.getString(R.string.msg_changed_difficulty_coe).toString() + Data.f_pool_5_get_coe(),
					Toast.LENGTH_LONG).show();
		}
		is_drawing = false;
		looping = false; 
		if(Glb.mplayer_bk.isPlaying())
		{
			Glb.mplayer_bk.pause();
		}
	}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
	// Returning true for BACK consumes the key, so the default back action does not close the
	// activity. Play is frozen while the dialog is open, OK finishes, and Cancel or dismissing the
	// dialog resumes.
	boolean flag = false;
	if (keyCode == KeyEvent.KEYCODE_BACK) 
    {
		is_drawing = false;
    	new AlertDialog.Builder(ShowModeFullWater.this)
		.setTitle("")
		.setMessage(getResources().getString(R.string.msg_quit))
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
		flag = true;
    }
	else flag = super.onKeyDown(keyCode, event);
	return flag;
}

@Override
public boolean onTouchEvent(MotionEvent event)
{
	// Touches are ignored while paused; returning false declines the rest of the gesture.
	if(!is_drawing) return false;
	
	int i, j, row, column, kind_select, kind_exist;
	int x, y;
	x = (int)event.getX();
	y = (int)event.getY();
	if(event.getAction() == MotionEvent.ACTION_DOWN)
	{
		if(Glb.show_menu == false)
		{
			// Falling sun is checked first. A hit rect moves into the first move slot whose left
			// is -1, and its drop slot is freed by setting left and right to -1. If every move
			// slot is busy, the method returns false and the sun stays.
			for(i=0; i<Glb.r_sun_drop.length; i++)
			{
				if(Glb.r_sun_drop[i].contains(x, y))
				{
					for(j=0; j<Glb.r_sun_move.length; j++)
					{
						if(Glb.r_sun_move[j].left == -1)
						{
							Glb.r_sun_move[j] = new Rect(Glb.r_sun_drop[i]);
							Glb.r_sun_drop[i].left = -1;
							Glb.r_sun_drop[i].right = -1;
							return true;
						}
					}
					return false;
				}
			}
			if(Plants.seed_selected_index != -1 && Glb.r_map.contains(x, y))
			{
				// Pixels become a cell. With r_map.left=100, map_cell_w=80 and x=350,
				// column=250/80=3. The results are then clamped to columns 0–8 and rows 0–4.
				column = (x - Glb.r_map.left) / Glb.map_cell_w;
				row = (y - Glb.r_map.top) / Glb.map_cell_h;
				if(column < 0) column = 0;
				if(row < 0) row = 0;
				if(column > 8) column = 8;
				if(row > 4) row = 4;
				// Packet index 10 selects removal rather than a plant, and removal costs nothing.
				if(Plants.seed_selected_index == 10)
				{
					Plants.f_remove_plant(row, column);
					Plants.seed_selected_index = -1;
					return true;
				}
				kind_select = Plants.seedpacket_kind[Plants.seed_selected_index];
				kind_exist = Glb.plant_kind[row][column];
				// Computed once here and used by every priced placement below: enough sun and a
				// packet cooldown of 0.
				boolean money_and_cool;
				if(Glb.sun_num >= Plants.price[kind_select] && Glb.seedpacket_cool_cur[Plants.seed_selected_index] == 0)
					money_and_cool = true;
				else money_and_cool = false;
				// Kinds 4, 14, 16 and 21 can only go on top of specific content: kind 4 on kind 2,
				// kind 14 on a tomb, kind 16 on kind 13, and kind 21 on kind 0. If that check
				// fails, control falls through to Func.f_touch_down.
				if(kind_select == 4)
				{
					if(kind_exist == 2 && money_and_cool)
					{
						Add.f_add_plant(row, column, 4);
						Glb.sun_num -= Plants.price[4];
						Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[4];
						return true;
					}
				}
				else if(kind_select == 14) //墓碑吞噬者(0)
				{
					if(Glb.tomb_kind[row][column] != -1 && money_and_cool)
					{
						Add.f_add_plant(row, column, 14);
						Glb.sun_num -= Plants.price[14];
						Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[14];
						return true;
					}
				}
				else if(kind_select == 16)
				{
					if(kind_exist == 13 && money_and_cool)
					{
						Add.f_add_plant(row, column, 16);
						Glb.sun_num -= Plants.price[16];
						Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[16];
						return true;
					}
				}
				else if(kind_select == 21)
				{
					if(kind_exist == 0 && money_and_cool)
					{
						Add.f_add_plant(row, column, 21);
						Glb.sun_num -= Plants.price[21];
						Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[21];
						return true;
					}
				}
				else if(Glb.shadow_mode)
				{
					// In shadow mode, a tap on an empty cell places a free entry numbered
					// kind+100. Tapping that entry again with the same kind pays and places the
					// real plant; a different kind only replaces the entry. Example: kind 7 gives
					// 107, and a second tap with kind 7 sees 107-100=7 and charges the price.
					if(kind_select == 22 && (!Map.row_is_water[row] || //如果不在水路加荷叶
							Map.cell_has_lilypad[row][column] || Map.cell_has_lilypad_quadrate[row][column])) 
						return true;
					// A water row without a lily pad accepts only water plants, except that kind
					// 15 may go on a quadrate.
					if(Map.row_is_water[row] && !Plants.water_plant[kind_select] && !Map.cell_has_lilypad[row][column])//在水路但不能在水路种植植物
					{
						if(!Map.cell_has_lilypad_quadrate[row][column]) return true;//不在四方锥上，不能种
						else
						{
							if(kind_select != 15) return true;//在四方锥上，种类不是15，不能种
						}
					}
					if(kind_exist == -1)//当前位置没有植物
					{
						if(Glb.tomb_kind[row][column] == -1 && !Glb.ice[row][column])//没有墓碑没有冰
						{
							Add.f_add_plant(row, column, kind_select + 100);
							return true;
						}
					}
					else if(kind_exist >= 100)//阴影植物
					{
						if(kind_select != kind_exist - 100)//选择了一个非重复的植物
						{
							Add.f_add_plant(row, column, kind_select + 100);
							return true;
						}
						else //选择的是重复的植物
						{
							if(money_and_cool)//有阳光且没在冷却
							{
								Add.f_add_plant(row, column, kind_select);
								Glb.sun_num -= Plants.price[kind_select];
								Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[kind_select];
								return true;
							}
						}
					}
				}
			}
			// Any tap not used above, and any failed placement, goes on to the general handler.
			Func.f_touch_down(x, y, true, true);
		}
		else 
		{
			// While the menu is shown, only the quit and restart areas open dialogs; every other
			// tap goes to Func.f_touch_down.
			if(Glb.r_menu_quit.contains(x, y))
			{
				is_drawing = false;
				new AlertDialog.Builder(ShowModeFullWater.this)
				.setTitle("")
				.setMessage(getResources().getString(R.string.msg_quit))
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
						Glb.show_menu = false;
						is_drawing = true;
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						Glb.show_menu = false;
						is_drawing = true;
					}
				}).show();
				return true;
			}
			else if(Glb.r_menu_restart.contains(x, y))
			{
				is_drawing = false;
				new AlertDialog.Builder(ShowModeFullWater.this)
				.setTitle("")
				.setMessage(getResources().getString(R.string.msg_restart))
				.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Glb.show_menu = false;
						is_drawing = true;
					}
				}).setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Re-initialises the pool stage before play resumes and the menu is
						// hidden.
						GameIni.f_pool_5_ini();
						Glb.show_menu = false;
						is_drawing = true;
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						Glb.show_menu = false;
						is_drawing = true;
					}
				}).show();
				return true;
			}
			else Func.f_touch_down(x, y, true, true);
		}
	}
	else if(event.getAction() == MotionEvent.ACTION_UP)
	{
		// The release path places the kind held in Glb.seed_selected_kind; the value 1000 means
		// removal.
		if(Glb.seed_selected_kind != -1 && Glb.r_map.contains(x, y))
		{
			column = (x - Glb.r_map.left) / Glb.map_cell_w;
			row = (y - Glb.r_map.top) / Glb.map_cell_h;
			if(column < 0) column = 0;
			if(row < 0) row = 0;
			if(column > 8) column = 8;
			if(row > 4) row = 4;
			if(Glb.seed_selected_kind == 1000)
			{
				Plants.f_remove_plant(row, column);
			}
			else
			{
				// Uses the same water-row rule as the tap path, and the dragged kind is dropped
				// when the rule rejects the cell.
				if(Map.row_is_water[row] && !Plants.water_plant[Glb.seed_selected_kind] && !Map.cell_has_lilypad[row][column])
				{
					if(!Map.cell_has_lilypad_quadrate[row][column])//不在四方锥上，不能种
					{
						Glb.seed_selected_kind = -1;
						return true;
					}
					else
					{
						if(Glb.seed_selected_kind != 15)//在四方锥上，种类不是15，不能种
						{
							Glb.seed_selected_kind = -1;
							return true;
						}
					}
				}
				kind_exist = Glb.plant_kind[row][column];
				if(Glb.seed_selected_kind == 4)
				{
					if(kind_exist == 2)
					{
						Add.f_add_plant(row, column, 4);
						Glb.sun_num -= Plants.price[4];
						Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[4];
					}
				}
				else if(Glb.seed_selected_kind == 16)
				{
					if(kind_exist == 13)
					{
						Add.f_add_plant(row, column, 16);
						Glb.sun_num -= Plants.price[16];
						Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[16];
					}
				}
				else if(Glb.seed_selected_kind == 14) //墓碑吞噬者
				{
					if(Glb.tomb_kind[row][column] != -1)
					{
						Add.f_add_plant(row, column, Glb.seed_selected_kind);
						Glb.sun_num -= Plants.price[Glb.seed_selected_kind];
						Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[Glb.seed_selected_kind];
					}
				}
				else if(Glb.seed_selected_kind == 21)
				{
					if(kind_exist == 0)
					{
						Add.f_add_plant(row, column, 21);
						Glb.sun_num -= Plants.price[21];
						Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[21];
					}
				}
				else if(Glb.seed_selected_kind == 22) //荷叶
				{
					// A lily pad is not added through Add. Its flag and health are set here, and
					// only on a water row with no ice, pad or quadrate.
					if(Map.row_is_water[row] && !Glb.ice[row][column] && !Map.cell_has_lilypad[row][column] 
							&& !Map.cell_has_lilypad_quadrate[row][column])
					{
						Map.cell_has_lilypad[row][column] = true;
						Map.cell_lilypad_health[row][column] = Plants.health_set[22];
						Glb.sun_num -= Plants.price[Glb.seed_selected_kind];
						Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[Glb.seed_selected_kind];
					}
				}
				else if(kind_exist == -1 && Glb.tomb_kind[row][column] == -1 && !Glb.ice[row][column])
				{
					// Any other kind needs a cell with no plant, no tomb and no ice.
					Add.f_add_plant(row, column, Glb.seed_selected_kind);
					Glb.sun_num -= Plants.price[Glb.seed_selected_kind];
					Glb.seedpacket_cool_cur[Plants.seed_selected_index] = Plants.cool_time_set[Glb.seed_selected_kind];
				}
			}
			// Clears the packet selection after any release on the map, whether or not anything
			// was placed.
			Plants.seed_selected_index = -1;
		}
		// Runs for every ACTION_UP, so a drag released off the map is cancelled.
		Glb.seed_selected_kind = -1;
	}
	else if(event.getAction() == MotionEvent.ACTION_MOVE)
	{
		// Records the pointer on each move; this method only writes Glb.mouse_x and Glb.mouse_y.
		Glb.mouse_x = x;
		Glb.mouse_y = y;
	}
		// Reached by every path that did not return earlier.
		return super.onTouchEvent(event);
	}

		
	/**
	 * Lazily decodes the three pool background bitmaps into the static Bmp fields.
	 */
	void f_load_bmp()
	{
		if(Bmp.bk_pool_edge_up == null)
		{
			Bmp.bk_pool_edge_up = BitmapFactory.decodeResource(this.getResources(), R.drawable.pvz_pool_bk_edge_up);
		}
		if(Bmp.bk_pool_edge_down == null)
		{
			Bmp.bk_pool_edge_down = BitmapFactory.decodeResource(this.getResources(), R.drawable.pvz_pool_bk_edge_down);
		}
		if(Bmp.bk_pool_water == null)
		{
			Bmp.bk_pool_water = BitmapFactory.decodeResource(this.getResources(), R.drawable.pvz_pool_bk_water);
		}
	}

		/**
		 * A SurfaceView that both steps the game and draws it on its own thread, with per-frame
		 * scratch fields kept as members so drawing allocates little.
		 */
		private class DrawGame extends SurfaceView implements
		SurfaceHolder.Callback, Runnable
		{

			Canvas cv;
			SurfaceHolder sh;
			/**
			 * Created in the constructor and started in surfaceCreated; the isAlive check there
			 * stops a second start while it runs.
			 */
			Thread m_thread = null;
			Paint pt;
			public DrawGame(Context context)
			{
				super(context);
				m_thread = new Thread(this);
				sh = this.getHolder();
				sh.addCallback(this);
		
				this.setFocusable(true);
				pt = new Paint();
	
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{

			}

			@Override
			public void run()
			{
				int num_zombs, i_zombs;
				while(looping)
				{
					// Each pass checks for game end, then for a round transition, then steps and
					// draws one frame or sleeps.
					if(Glb.game_end || Glb.game_success)
					{
						if(!show_end)
						{
							is_drawing = false;
							show_end = true;
							looping = false;
							finish();
							return;
						}
					}
					// A completed round of 10 or below pauses play and opens SelectPlant;
					// onActivityResult later resumes play or finishes.
					if(Glb.stage_complete)//完成一关，进入下一关之前的选择植物
					{
						if(Glb.cur_stage > 10)
						{
							
						}
						else
						{
							is_drawing = false;
							Glb.stage_complete = false;
							Intent i1 = new Intent();
							i1.setClass(ShowModeFullWater.this, SelectPlant.class);
							ShowModeFullWater.this.startActivityForResult(i1, 0);
						}
					}

					if(is_drawing)
					{
						// cur_time advances once per drawn game frame in f_draw, so garbage
						// collection is requested about every 100 frames.
						if(Glb.cur_time % 100 == 0)
						{
							System.gc();
						}						
						if(!Glb.show_menu)//不显示菜单
						{
							// Once all waves for the round have spawned, the round ends only when
							// no zombie is left in any row and none is on a ladder. Round 10 or
							// later means success; otherwise the counters reset and the next
							// round's data is loaded, for example going from round 3 to 4.
							if(Glb.zomb_creat_num_cur >= Glb.zomb_creat_num_set)//波数已达设置数
							{
								//判断是否所有僵尸已出本再获取下一波数据
								num_zombs = 0;
								i_zombs = 0;
								for(i_zombs = 0; i_zombs< Map.row_num; i_zombs++) num_zombs += Glb.zomb_num_row[i_zombs];
								if(num_zombs==0 && SpecialFunction.f_get_zomb_climb_ladder_num()==0)
								{
									if(Glb.cur_stage >= 10)
									{
										Glb.game_success = true;
										is_drawing = false;
										looping = false;
										finish();
										return;
									}
									else 
									{
										Glb.cur_local_stage = 1;
										Glb.cur_time = 1;
										Glb.stage_complete = true;				
										Glb.zomb_creat_num_cur = 0;
										Glb.cur_stage++;
										f_set_creat_zomb_data();//设置下一关的数值
									}
								}
							}
							else
							{
								f_generate_zomb();
							}
							// Glb.delay_time throttles each step by that many milliseconds before
							// the frame is drawn.
							if(Glb.delay_time > 0)
							{
								try
								{
									Thread.sleep(Glb.delay_time);
								}
								catch(InterruptedException e) {}
							}
							
							draw_end = false;
							// Cell and bullet collision for quadrates runs before the frame is
							// drawn.
							f_refresh();
						}
						// The lock and unlock on the holder are kept inside one synchronized
						// block, so each frame is locked and posted as a pair.
						synchronized(sh)
						{
							draw_complete = false;
							cv = sh.lockCanvas();
							if(cv==null) continue;	// no surface (not made yet, or gone): no frame
							// Menu frames call Bmp.f_load_menu and draw the menu; game frames call
							// Bmp.f_recycle_menu before drawing the game.
							if(Glb.show_menu)//显示菜单
							{
								Bmp.f_load_menu();
								Draw.f_draw_menu(cv);
							}
							else
							{
								Bmp.f_recycle_menu();
								// A drawing exception is logged, so the canvas is still posted and
								// the loop keeps running.
								try
								{
									f_draw();
								}
								catch(Exception e)
								{
									Log.i("tst","full water draw error");
								}
							}
							sh.unlockCanvasAndPost(cv);
							draw_complete = true;
						}	
					}
					else
					{
						// While paused, the loop checks again once a second, so a resume can take
						// up to a second to show.
						try
						{
							Thread.sleep(1000);
						}
						catch(InterruptedException e) {}
					}
				}
			}
	
			Rect r_flag_pos = new Rect();
			Rect r_zombhead = new Rect();
			int margen_draw_flag = 0;
			int flag_left = 0;
			/**
			 * Draws back to front and also advances the game: plant behaviour, the clock, a sun
			 * drop every 60 frames and the six packet cooldowns. Example: cur_time going from 59
			 * to 60 drops a sun.
			 */
			void f_draw()
			{
				Draw.f_draw_back(cv, true, true, true, false);
				pt.setARGB(255, 0, 0, 0);
				//绘制四方锥（荷叶）(0)
				for(int i=0; i<Map.row_num; i++)
				{
					for(int j=0; j<Map.column_num; j++)
					{
						if(Map.cell_has_lilypad_quadrate[i][j])
							cv.drawBitmap(Bmp.lily_pad_quadrate, null, Glb.r_map_cell[i][j], pt);
					}
				}
				//绘制植物(0)
				Draw.f_draw_plant(cv);
				Plants.f_refresh();//植物的行为
				//绘制梯子等(0)
				Draw.f_draw_ladder(cv, pt);
				//绘制梯子僵尸(0)
				SpecialFunction.f_draw_zomb_climb_ladder(cv, pt);
				//绘制子弹(0)
				Draw.f_draw_bullet(cv);
				//绘制僵尸和僵尸死亡动画(0)
				Draw.f_draw_zomb(cv);
				Draw.f_draw_zomb_die(cv);
				//爆炸效果絮状物(0)
				SpecialFunction.f_draw_blast(cv, pt);
				//绘制窝瓜压扁效果(0)
				SpecialFunction.f_draw_squash_smash(cv, pt);
				//绘制流程进度标志(0)
				if(Glb.cur_time > Glb.zomb_start_time) f_draw_flag();
				//绘制阴影
				Draw.f_draw_shadow(cv);
				//绘制太阳(0)
				Draw.f_draw_sun(cv);
				// The clock only advances on drawn game frames, so it stops while the menu is
				// shown or play is paused.
				Glb.cur_time++;
				//掉落太阳(0)
				if(Glb.cur_time%60==0) f_add_sun_drop();	
				//种子冷却时间(0)
				for(i_cool_cal=0; i_cool_cal<6; i_cool_cal++)
				{
					// Each cooldown counts down one per frame and stops at zero, which is the
					// value placement requires.
					if(Glb.seedpacket_cool_cur[i_cool_cal] > 0) Glb.seedpacket_cool_cur[i_cool_cal]--;
				}
				Func.f_adj_fps();
			}

			/**
			 * The flag fill grows leftward from the meter's right edge. With a width of 208 the
			 * inner span is 200, and 250 of 1000 elapsed gives flag_left = right - 50; after
			 * stage_total_time the bar is full. A square zombie head sits at the fill's left edge.
			 */
			void f_draw_flag()
			{
				pt.setARGB(255, 255, 255, 126);
				cv.drawBitmap(Bmp.bk_flagmeter, null, Glb.r_flagmeter_bk, pt);
				margen_draw_flag = 4;
				r_flag_pos.right = Glb.r_flagmeter_bk.right - margen_draw_flag;
				if(Glb.cur_time - Glb.zomb_start_time < Glb.stage_total_time)
				{
					flag_left = (int) (r_flag_pos.right - 
							(Glb.r_flagmeter_bk.width()-margen_draw_flag*2)*
							((((float)(Glb.cur_time - Glb.zomb_start_time))%Glb.stage_total_time)/Glb.stage_total_time));
				}
				else
				{
					flag_left = r_flag_pos.right - (Glb.r_flagmeter_bk.width()-margen_draw_flag*2);
				}
				r_flag_pos.left = flag_left;
				r_flag_pos.top = Glb.r_flagmeter_bk.top + margen_draw_flag;
				r_flag_pos.bottom = Glb.r_flagmeter_bk.bottom - margen_draw_flag;
				cv.drawRect(r_flag_pos, pt);
				r_zombhead.top = Glb.r_flagmeter_bk.top - margen_draw_flag;
				r_zombhead.bottom = Glb.r_flagmeter_bk.bottom;
				r_zombhead.right = r_flag_pos.left + margen_draw_flag;
				r_zombhead.left = r_zombhead.right - r_zombhead.height();
				cv.drawBitmap(Bmp.zombhead, null, r_zombhead, pt);
				pt.setARGB(255, 0, 0, 0);
				txt_drraw_flag = "ROUND " + Glb.cur_stage;
				pt.setTextSize(Glb.r_flagmeter_bk.height());
				// Glyph widths are summed so "ROUND n" ends 10 pixels left of the meter; "ROUND
				// 10" uses 8 of the 10 slots.
				num_flag = pt.getTextWidths(txt_drraw_flag, widths_flag);
				w_flag = 0;
				for (i_flag = 0; i_flag < num_flag; ++i_flag) 
				{
					w_flag += widths_flag[i_flag];
				}
				cv.drawText(txt_drraw_flag, 
						Glb.r_flagmeter_bk.left - 10 - w_flag, 
						Glb.r_flagmeter_bk.bottom, pt);	
			}
			String txt_drraw_flag = "";
			float widths_flag[] = new float[10];
			float w_flag = 0;
			long num_flag = 0;
			int i_flag=0;
			/**
			 * Uses the first of the 45 drop slots whose left is -1 and returns if none is free.
			 * The x position is random but keeps the whole sun inside the map width, and the sun
			 * starts just above the screen with bottom at 0.
			 */
			void f_add_sun_drop()
			{
				i_add_sun_drop = 0;
				while(Glb.r_sun_drop[i_add_sun_drop].left != -1)
				{
					i_add_sun_drop++;
					if(i_add_sun_drop >= 45) return;
				}
				Glb.r_sun_drop[i_add_sun_drop].left = 
					(int)(Glb.r_map.left + 
							(Glb.r_map.width()-Glb.sun_w)*Math.random());
				Glb.r_sun_drop[i_add_sun_drop].right = 
					Glb.r_sun_drop[i_add_sun_drop].left + Glb.sun_w;
				Glb.r_sun_drop[i_add_sun_drop].top = -Glb.sun_h;
				Glb.r_sun_drop[i_add_sun_drop].bottom = 0;
			}
			int i_add_sun_drop;
			int i_cool_cal;
			/**
			 * The first pass handles zombies inside cells without a quadrate. Kind 6 on a plant in
			 * the range 0 to kind_num removes the plant and lily pad, adds a quadrate and turns
			 * into a kind 0 zombie at the same x. Other kinds on a cell with no plant or an
			 * out-of-range value add a quadrate; kind 5 loses a third of its set health and the
			 * others are killed.
			 */
			void f_refresh()
			{
				int i, j, k;
				float x;
				for(i=0; i<Map.row_num; i++)
				{
					for(j=0; j<Zomb.zomb_num_max; j++)
					{
						if(Glb.zomb_kind[i][j] == -1) continue;
						for(k=0; k<Map.column_num; k++)
						{
							if(Map.cell_has_lilypad_quadrate[i][k] || 
									!Glb.r_map_cell[i][k].contains((int)Glb.zomb_position_x[i][j], Glb.zomb_position_y[i]))
								continue;
							if(Glb.zomb_kind[i][j] == 6)
							{
								if(Glb.plant_kind[i][k] >= 0 && Glb.plant_kind[i][k] < Plants.kind_num)
								{
									Plants.f_remove_plant(i, k);
									Map.cell_has_lilypad[i][k] = false;
									Map.f_add_lilypad_quadrate(i, k);

									x = Glb.zomb_position_x[i][j];
									Zomb.f_kill_zomb(i, j, -1);
									Zomb.f_add_zomb(i, x, 0, Zomb.zomb_health_set[0]);
								}
							}
							else
							{
								if(Glb.plant_kind[i][k] == -1 || Glb.plant_kind[i][k] > Plants.kind_num)
								{
									if(Glb.zomb_kind[i][j] == 5)
									{
										Glb.zomb_health[i][j] -= Zomb.zomb_health_set[5]/3;
									}
									else Zomb.f_kill_zomb(i, j, 1);
									Plants.f_remove_plant(i, k);
									Map.cell_has_lilypad[i][k] = false;
									Map.f_add_lilypad_quadrate(i, k);
								}
							}
						}
					}
				}

				// The second pass runs only on rows with no zombies. Each bullet inside a quadrate
				// cell is removed and lowers that quadrate's health: kinds 0, 1, 3, 4 and 5 take
				// 1, kind 2 takes 2, and other kinds take nothing. Example: health 3 hit by two
				// kind-2 bullets goes to 1 and then -1, and the quadrate is cleared.
				for(i=0; i<Map.row_num; i++)
				{
					for(j=0; j<72; j++)
					{
						for(k=0; k<Map.column_num; k++)
						{
							if(Glb.bullet_kind[i][j] == -1 || Glb.zomb_num_row[i] != 0
									|| !Map.cell_has_lilypad_quadrate[i][k] ||
									!Glb.r_map_cell[i][k].contains(Glb.bullet_position_x[i][j], Glb.bullet_position_y[i])) 
								continue;
							switch(Glb.bullet_kind[i][j])
							{
								case 0: case 1: case 3: case 4: case 5:
									Map.cell_lilypad_health_quadrate[i][k]--;
									break;
								case 2:
									Map.cell_lilypad_health_quadrate[i][k] -= 2;
									break;
							}
							Glb.bullet_kind[i][j] = -1;//子弹消失
							if(Map.cell_lilypad_health_quadrate[i][k] <= 0) Map.cell_has_lilypad_quadrate[i][k] = false;
						}
					}
				}
			}	

			/**
			 * Runs once per loop pass after the start time. With a set value of 50, a spawn resets
			 * the counter to 0, and the next spawn comes 51 calls later.
			 */
			void f_generate_zomb()
			{
				if(Glb.cur_time > Glb.zomb_start_time)//僵尸开始出现
				{
					if(Glb.zomb_creat_time_cur >= Glb.zomb_creat_time_set)
					{
						Zomb.f_add_random_zomb_full_water();
						Glb.zomb_creat_num_cur++;
						Glb.zomb_creat_time_cur -= Glb.zomb_creat_time_set;
					}
					else Glb.zomb_creat_time_cur++;	
				}
			}			

			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				if(!m_thread.isAlive()) m_thread.start();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				
			}
			/**
			 * The wave count is the table value times the stage's coefficient, and spawns are
			 * spread over the time after zombies start. Example: 10×2=20 waves over 3000-600 gives
			 * 120. Setting the counter to that interval makes the first spawn immediate, and
			 * stages beyond either table keep the previous values.
			 */
			void f_set_creat_zomb_data()
			{
				if(Glb.cur_stage <= Cst.pool_5_zomb_num.length)
				{
					Glb.zomb_creat_num_set = Cst.pool_5_zomb_num[Glb.cur_stage - 1]*Data.f_pool_5_get_coe(Glb.cur_stage - 1);
					Glb.zomb_creat_time_set = (Glb.stage_total_time - Glb.zomb_start_time)/Glb.zomb_creat_num_set;
					Glb.zomb_creat_time_cur = Glb.zomb_creat_time_set;
				}
				if(Glb.cur_stage <= Cst.pool_5_zomb_rate.length)
					Zomb.f_set_zomb_rate(Cst.pool_5_zomb_rate[Glb.cur_stage - 1]);
			}
		}
	}
