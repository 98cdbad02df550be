/*
 * Runs the pool game mode as a full-screen activity. A SurfaceView runs its own thread, and that
 * thread loops to spawn zombies, drop sun, tick seed cooldowns and draw each frame. The UI thread
 * handles touches, dialogs and the lifecycle. The two threads coordinate through volatile flags:
 * clearing looping ends the render thread for good, and clearing is_drawing pauses it. Game state
 * lives in shared static fields of Glb, Map and Plants. When a stage's zombies are all spawned and
 * none remain, the stage number advances and SelectPlant is started for a result. On destroy, the
 * difficulty coefficient drops after a loss or rises after a win.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class ShowModePool extends Activity
{
	/**
	 * Game surface whose thread drives the whole frame loop; created in onCreate and set as the
	 * content view.
	 */
	DrawGame dg;
	
	/**
	 * Set once by the render thread when it sees the game end, so that detection runs only once.
	 */
	boolean show_end=false;
	boolean draw_end=true;
	/**
	 * False while the render thread holds a locked canvas; set back to true after the frame is
	 * posted.
	 */
	boolean draw_complete=true;
	/**
	 * Cleared from the UI thread to end the render loop. It is volatile so the render thread sees
	 * the change without locking.
	 */
	volatile boolean looping=true;
	/**
	 * Pause flag. While false, the render loop sleeps a second per pass and touches are ignored.
	 */
	volatile boolean is_drawing=false;

	/**
	 * Length of one wave cycle in frames, shared by the flag meter and the spawn pacing in
	 * f_generate_zomb.
	 */
	int zomb_biggroup_time=1000;//出现zomb大群所用时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg=new DrawGame(this);
		setContentView(dg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// A player in an invalid state throws IllegalStateException on start; that is only logged,
		// so the mode still opens without music.
		if(Glb.music_on)
		{
			try{
				Glb.mplayer_bk.start();
			}catch(IllegalStateException e)
			{
				Log.i("tst","music on error");
			}
		}
		
		Toast.makeText(this, Glb.res.getString(R.string.msg_pool_1_start).toString() +
				Data.f_pool_1_get_coe(), 
						Toast.LENGTH_LONG).show();
		
		// The render thread starts only in surfaceCreated, so this flag just lets the first frame
		// proceed once the surface exists.
		is_drawing=true;
	}
	
	/**
	 * Receives the result of SelectPlant, which run() starts between stages.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(resultCode)
		{
		case RESULT_OK:
			// Resets 72 bullet slots per row to -1, so no shots carry over from the previous
			// stage.
			for(int i=0;i<Map.row_num;i++)
			{
				for(int j=0;j<72;j++)
				{
					Glb.bullet_kind[i][j]=-1;
				}
			}
			is_drawing=true;
			break;
		// Any result other than OK, such as backing out of plant selection, ends the mode.
		default:
			looping=false;
			is_drawing=false;
			this.finish();	
			break;
		}
	}
	
	//程序离开
	@Override
	protected void onPause() 
	{
		if(Glb.mplayer_bk.isPlaying())
		{
			Glb.mplayer_bk.pause();
		}
		// Stops the render thread from drawing while the activity is not visible; the thread keeps
		// running and sleeps.
		is_drawing=false;
		
		try{
			// Exceptions are swallowed, for example a RuntimeException from releasing a wake lock
			// that is not held.
			Glb.wakeLock.release();
		}catch(Exception e)
		{}
		
		DataManageGardenShop.f_save_auto_collect();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		if(Glb.music_on && !Glb.mplayer_bk.isPlaying())
		{
			try{
				Glb.mplayer_bk.start();
			}catch(IllegalStateException e)
			{
				
			}
		}
			
		// Drawing resumes only while the game is still undecided, so a finished game is not
		// redrawn.
		if(!Glb.game_end && !Glb.game_success)
		{
			is_drawing=true;
		}

		try{
			// Paired with the release in onPause, keeping the device awake only while this
			// activity is in front.
			Glb.wakeLock.acquire();
		}catch(Exception e)
		{}
		
		Func.f_log_zomb_rate();
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// A loss is checked first, so if both flags are set the coefficient decreases.
		if(Glb.game_end)
		{
			// Stage numbers are 1-based and the coefficient table is 0-based, hence cur_stage-1.
			Data.f_pool_1_coe_decrease(Glb.cur_stage-1);//游戏失败难度减一个等级
			Toast.makeText(this, Glb.res.getString(R.string.msg_stage_fail).toString() +
					Glb.res.getString(R.string.msg_changed_difficulty_coe).toString() +
					Data.f_pool_1_get_coe(), 
							Toast.LENGTH_LONG).show();
		}else
		if(Glb.game_success)
		{
			Data.f_pool_1_coe_increase();//游戏成功难度加一个等级
			Toast.makeText(this, Glb.res.getString(R.string.msg_stage_complete).toString() +
					Glb.res.getString(R.string.msg_changed_difficulty_coe).toString() +
					Data.f_pool_1_get_coe(), 
							Toast.LENGTH_LONG).show();
		}
		
		// Stops the render thread in case no earlier path cleared these flags.
		is_drawing=false;
		looping = false;
		if(Glb.mplayer_bk.isPlaying())
		{
			Glb.mplayer_bk.pause();
		}
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	// Back pauses drawing and asks to quit. OK ends the loop and finishes; Cancel or
    	// dismissing resumes. Returning true consumes the key, so the default finish does not run.
    	if(keyCode==KeyEvent.KEYCODE_BACK)
    	{
    		is_drawing=false;    		
    		//提醒是否退出游戏
    		new AlertDialog.Builder(this).setTitle("")
    		.setMessage(this.getResources().getString(R.string.msg_quit))
        	.setPositiveButton(this.getResources().getString(R.string.str_ok), 
        			new DialogInterface.OnClickListener() 
        	{
				public void onClick(DialogInterface dialog, int which) 
				{
					looping = false;
					ShowModePool.this.finish();
				}
			}
    		)
    		.setNegativeButton(this.getResources().getString(R.string.str_cancel), 
    				new DialogInterface.OnClickListener() 
        	{
				public void onClick(DialogInterface dialog, int which) 
				{
					is_drawing=true;//重画
				}
			}
    		)
    		.setOnCancelListener(new DialogInterface.OnCancelListener()
    		{
    			public void onCancel(DialogInterface dialog)
    			{
    				is_drawing=true;
    			}
    		})
    		.show();
    		
    		return true;
        }else
        {
        	return super.onKeyDown(keyCode, event);
        }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Returning false while paused drops the whole gesture, so no later MOVE or UP events
		// arrive for it.
		if(!is_drawing){return false;}
		
		int x,y;
		x=(int)event.getX();
		y=(int)event.getY();
		
		// On press, the order of checks is: pick up sun, then plant with the selected seed packet,
		// then hand anything unhandled to Func.f_touch_down.
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			if(!Glb.show_menu)//不显示menu
			{
				//阳光
				for(int i=0;i<Glb.r_sun_drop.length;i++)
				{
					// A tapped sun's rect is copied into the first free r_sun_move slot (left==-1
					// marks free) and its drop slot is freed. If every move slot is busy, the tap
					// returns false and the sun stays.
					if(Glb.r_sun_drop[i].contains(x, y))
					{

						for (int i_=0;i_<Glb.r_sun_move.length;i_++)
						{
							if (Glb.r_sun_move[i_].left==-1)
							{
								Glb.r_sun_move[i_]=new Rect(Glb.r_sun_drop[i]);
								Glb.r_sun_drop[i].left=-1;
								Glb.r_sun_drop[i].right=-1;
								return true;
							}
						}
						return false;			
					}
				}
				
				//种植植物
				if((Plants.seed_selected_index!=-1)&&(Glb.r_map.contains(x, y)))
				{
					// Converts pixels to grid cells and clamps them to the 9x5 board. Example:
					// r_map.left=100, map_cell_w=80, x=350 gives column (350-100)/80 = 3.
					int column=(x-Glb.r_map.left)/Glb.map_cell_w;
					int row=(y-Glb.r_map.top)/Glb.map_cell_h;
					if(column<0){column=0;}if(row<0){row=0;}
					if(column>8){column=8;}if(row>4){row=4;}
					//判断选择的植物在对应区域是否可以种植
					int index_select=Plants.seed_selected_index;
					// Packet index 10 is the shovel; it removes whatever is at the cell and clears
					// the selection.
					if(index_select==10)//铲子铲植物
					{
						Plants.f_remove_plant(row, column);
						Plants.seed_selected_index=-1;
						return true;
					}else
					{					
						// money_and_cool is true only when the sun count covers the price and the
						// packet's cooldown has reached 0.
						int kind_select=Plants.seedpacket_kind[index_select];
						int kind_exist=Glb.plant_kind[row][column];
						boolean money_and_cool;

						//判断钱和cool时间
						if(Glb.sun_num<Plants.price[kind_select] || Glb.seedpacket_cool_cur[index_select]!=0)
							money_and_cool=false;
						else 
							money_and_cool=true;
						
						// Kinds 4, 14, 16 and 21 can only go on a specific existing plant or on a
						// tomb. If their check fails, the tap falls through to Func.f_touch_down.
						if(kind_select==4)//只能种在2号植物上
						{
							if(kind_exist==2)
							{
								if(money_and_cool)
								{
									Add.f_add_plant(row, column, kind_select);
									Glb.sun_num-=Plants.price[kind_select];
									Glb.seedpacket_cool_cur[Plants.seed_selected_index]=
										Plants.cool_time_set[kind_select];
									return true;
								}	
							}
						}else if(kind_select==14)//只能种在墓碑上
						{
							if(Glb.tomb_kind[row][column]!=-1)
							{
								if(money_and_cool)
								{
									Add.f_add_plant(row, column, kind_select);
									Glb.sun_num-=Plants.price[kind_select];
									Glb.seedpacket_cool_cur[Plants.seed_selected_index]=
										Plants.cool_time_set[kind_select];								
									return true;
								}
							}
						}else if(kind_select==16)//只能种在13号植物上
						{
							if(kind_exist==13)
							{
								if(money_and_cool)
								{
									Add.f_add_plant(row, column, kind_select);
									Glb.sun_num-=Plants.price[kind_select];
									Glb.seedpacket_cool_cur[Plants.seed_selected_index]=
										Plants.cool_time_set[kind_select];								
									return true;
								}
							}
						}else if(kind_select==21)//只能种在0号植物上
						{
							if(kind_exist==0)
							{
								if(money_and_cool)
								{
									Add.f_add_plant(row, column, kind_select);
									Glb.sun_num-=Plants.price[kind_select];
									Glb.seedpacket_cool_cur[Plants.seed_selected_index]=
										Plants.cool_time_set[kind_select];								
									return true;
								}
							}
						}else if(Glb.shadow_mode)//阴影模式：先放阴影，再点一次才种植
						{						
							//水陆坛种植植物
							if(kind_select==22)//树叶只能种在没有树叶的水中
							{
								// Kind 22 is accepted only on a water row where the cell has
								// neither kind of pad; otherwise the tap is consumed with no
								// effect.
								if(!Map.row_is_water[row] || Map.cell_has_lilypad[row][column] || Map.cell_has_lilypad_quadrate[row][column]){return true;}
							}

							// On water, a non-water plant needs a lilypad. A quadrate pad accepts
							// only kind 15, and any other case consumes the tap.
							if(Map.row_is_water[row] && !Plants.water_plant[kind_select] && !Map.cell_has_lilypad[row][column])
							{
								if(!Map.cell_has_lilypad_quadrate[row][column]){return true;}//水中没有树叶不能种植
								if(kind_select!=15){return true;}//方形树叶上只能种植15号植物
							}
							
							if(kind_exist==-1)//空地中没有植物
							{
								if(Glb.tomb_kind[row][column]==-1 && !Glb.ice[row][column])//且该位置没有墓碑、没有冰
								{
									Add.f_add_plant(row, column, kind_select+100);//种植阴影植物
									return true;
								}
							}else if(kind_exist>=100)//有阴影植物
							{
								// Subtracting 100 recovers the previewed kind. Example: a preview
								// of kind 7 is stored as 107, and 107-100=7 matches a second tap
								// with kind 7.
								if(kind_select!=kind_exist-100)//与阴影植物名字不同
								{
									Add.f_add_plant(row, column, kind_select+100);//替换阴影植物
									return true;
								}else//种植对应植物
								{
									// When the player cannot pay, or the packet is cooling down,
									// nothing is planted and the tap reaches Func.f_touch_down.
									if(money_and_cool)
									{
										Add.f_add_plant(row, column, kind_select);
										Glb.sun_num-=Plants.price[kind_select];
										Glb.seedpacket_cool_cur[Plants.seed_selected_index]=
											Plants.cool_time_set[kind_select];								
										return true;
									}
								}
							}
						}
					}				
				}
				
				Func.f_touch_down(x, y,true,true);
			}else
			{
				// While the menu shows, only the quit and restart areas are handled here; other
				// taps go to Func.f_touch_down.
				if(Glb.r_menu_quit.contains(x, y))//选择退出
				{
					is_drawing=false;
					//提醒是否退出游戏
		    		new AlertDialog.Builder(this).setTitle("")
		    		.setMessage(this.getResources().getString(R.string.msg_quit))
		        	.setPositiveButton(this.getResources().getString(R.string.str_ok), 
		        			new DialogInterface.OnClickListener() 
		        	{
						public void onClick(DialogInterface dialog, int which) 
						{
							looping = false;	
							ShowModePool.this.finish();
						}
					}
		    		)
		    		.setNegativeButton(this.getResources().getString(R.string.str_cancel), 
		    				new DialogInterface.OnClickListener() 
		        	{
						public void onClick(DialogInterface dialog, int which) 
						{
							// Cancelling also hides the menu, so play resumes directly.
							Glb.show_menu=false;
							is_drawing=true;//重画
						}
					}
		    		)
		    		.setOnCancelListener(new DialogInterface.OnCancelListener()
		    		{
		    			public void onCancel(DialogInterface dialog)
		    			{
		    				Glb.show_menu=false;
		    				is_drawing=true;
		    			}
		    		})
		    		.show();
					
					return true;
				}else if(Glb.r_menu_restart.contains(x, y))
				{
					is_drawing=false;
					//提示是否重新开始
		    		new AlertDialog.Builder(this).setTitle("")
		    		.setMessage(this.getResources().getString(R.string.msg_restart))
		    		.setNegativeButton(this.getResources().getString(R.string.str_cancel), 
		    				new DialogInterface.OnClickListener() 
		        	{
						public void onClick(DialogInterface dialog, int which) 
						{
							Glb.show_menu=false;
							is_drawing=true;//重画
						}
					}
		    		)		    		
		        	.setPositiveButton(this.getResources().getString(R.string.str_ok), 
		        			new DialogInterface.OnClickListener() 
		        	{
						public void onClick(DialogInterface dialog, int which) 
						{
							// Reinitialises the pool stage state before drawing resumes.
							GameIni.f_pool_1_ini();
							Glb.show_menu=false;
							is_drawing=true;//重画
						}
					}
		    		)
		    		.setOnCancelListener(new DialogInterface.OnCancelListener()
		    		{
		    			public void onCancel(DialogInterface dialog)
		    			{
		    				Glb.show_menu=false;
		    				is_drawing=true;
		    			}
		    		})
		    		.show();
					
					return true;
				}else
				{
					Func.f_touch_down(x, y,true,true);
				}
			}
		}else if(event.getAction()==MotionEvent.ACTION_UP)
		{
			// Release completes a drag. x and y are reused to hold the column and row, clamped the
			// same way as on press. Kind 1000 removes the plant at that cell.
			if((Glb.seed_selected_kind!=-1)&&(Glb.r_map.contains(x, y)))
			{
				x=(x-Glb.r_map.left)/Glb.map_cell_w;
				y=(y-Glb.r_map.top)/Glb.map_cell_h;
				if(x<0){x=0;}if(y<0){y=0;}
				if(x>8){x=8;}if(y>4){y=4;}
				
				if (Glb.seed_selected_kind==1000){Plants.f_remove_plant(y, x);}
				else
				{
					if (Map.row_is_water[y])
					{
						// On a water row, a non-water plant without a lilypad is dropped and the
						// drag is cancelled.
						if (!Plants.water_plant[Glb.seed_selected_kind] && !Map.cell_has_lilypad[y][x])
						{
							Glb.seed_selected_kind=-1;
							return true;
						}
					}					
					
					int kind_exist=Glb.plant_kind[y][x];
					
					if(Glb.seed_selected_kind==4)
					{
						if(kind_exist==2)
						{
							Add.f_add_plant(y, x, 4);
							Glb.sun_num-=Plants.price[4];
							Glb.seedpacket_cool_cur[Plants.seed_selected_index]=
								Plants.cool_time_set[4];
						}
					}else if(Glb.seed_selected_kind==16)
					{
						if(kind_exist==13)
						{
							Add.f_add_plant(y, x, 16);
							Glb.sun_num-=Plants.price[16];
							Glb.seedpacket_cool_cur[Plants.seed_selected_index]=
								Plants.cool_time_set[16];							
						}
					}else if(Glb.seed_selected_kind==14)
					{
						if(Glb.tomb_kind[y][x]!=-1)
						{
							Add.f_add_plant(y, x, Glb.seed_selected_kind);
							Glb.sun_num-=Plants.price[Glb.seed_selected_kind];
							Glb.seedpacket_cool_cur[Plants.seed_selected_index]=
								Plants.cool_time_set[Glb.seed_selected_kind];							
						}
					}else if(Glb.seed_selected_kind==21)//只能种在0号植物上
					{
						if(kind_exist==0)
						{
							Add.f_add_plant(y, x, 21);
							Glb.sun_num-=Plants.price[21];
							Glb.seedpacket_cool_cur[Plants.seed_selected_index]=
								Plants.cool_time_set[21];							
						}
					}else if(Glb.seed_selected_kind==22)//水中种植
					{
						// Kind 22 places no plant. It marks the cell as padded and gives the pad
						// the health set for kind 22.
						if (Map.row_is_water[y] && !Map.cell_has_lilypad[y][x])
						{
							Map.cell_has_lilypad[y][x]=true;
							Map.cell_lilypad_health[y][x]=Plants.health_set[22];
							Glb.sun_num-=Plants.price[Glb.seed_selected_kind];
							Glb.seedpacket_cool_cur[Plants.seed_selected_index]=
								Plants.cool_time_set[Glb.seed_selected_kind];
						}
					}else
					{
						// Other kinds need an empty cell with no tomb and no ice.
						if(kind_exist==-1 && Glb.tomb_kind[y][x]==-1 && !Glb.ice[y][x])//空地
						{
							Add.f_add_plant(y, x, Glb.seed_selected_kind);
							Glb.sun_num-=Plants.price[Glb.seed_selected_kind];
							Glb.seedpacket_cool_cur[Plants.seed_selected_index]=
								Plants.cool_time_set[Glb.seed_selected_kind];					
						}
					}
				}
				
				// The packet selection is cleared after any drop on the map, whether or not
				// planting succeeded.
				Plants.seed_selected_index=-1;

			}
			
			Glb.seed_selected_kind=-1;

			
		}else if(event.getAction()==MotionEvent.ACTION_MOVE)
		{
			// Records the pointer position in Glb for code that reads mouse_x and mouse_y.
			Glb.mouse_x=x;Glb.mouse_y=y;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * SurfaceView that owns the render thread. The thread is created in the constructor and
	 * started when the surface is first created.
	 */
	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback,
			Runnable
	{
		Thread m_thread = null;
		
		SurfaceHolder sh;
		/**
		 * Valid only between lockCanvas and unlockCanvasAndPost inside run; f_draw and f_draw_flag
		 * draw through it.
		 */
		Canvas cv;
		Paint pt;
		
		public DrawGame(Context context) 
		{
			super(context);
			
			m_thread=new Thread(this);		
			sh=this.getHolder();
			sh.addCallback(this);
			setFocusable(true);
			
			pt=new Paint();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) 
		{
		}

		public void surfaceCreated(SurfaceHolder holder) 
		{
			// The isAlive check keeps start from being called again on a thread that is still
			// running when the surface is recreated.
			if(!m_thread.isAlive())
			{
				m_thread.start();
			}	
		}

		public void surfaceDestroyed(SurfaceHolder holder) 
		{
			
		}

		/**
		 * Each pass: end the game if decided, start plant selection after a stage, sleep while
		 * paused, run spawning unless the menu shows, then draw one frame under the holder lock.
		 */
		public void run() 
		{
			while(looping)
			{
				if( (Glb.game_end || Glb.game_success) && !show_end)
				{
					is_drawing=false;
					show_end=true;
					looping = false;
					ShowModePool.this.finish();
					break;
				}
				
				// stage_complete is set further down this loop, so plant selection opens on the
				// following pass. Drawing stays paused until onActivityResult.
				if(Glb.stage_complete && Glb.cur_stage<=10)//每关结束重新选择种子
				{
					is_drawing=false;
					Glb.stage_complete=false;
					Intent i=new Intent();
					i.setClass(ShowModePool.this, SelectPlant.class);
					ShowModePool.this.startActivityForResult(i, 0);
				}
				
				if(!is_drawing){try {Thread.sleep(1000);} catch (InterruptedException e) {}continue;}
				// cur_time advances only in f_draw, once per game frame.
				if(Glb.cur_time%100==0){System.gc();}//每100帧回收一次内存
				
				if(!Glb.show_menu)
				{
					//生成僵尸
					if (Glb.zomb_creat_num_cur>=Glb.zomb_creat_num_set)
					{
						int num_zombs=0;
						
						for (int i_zombs=0;i_zombs<Map.row_num;i_zombs++)
						{
							num_zombs+=Glb.zomb_num_row[i_zombs];
						}
						
						if (num_zombs==0 && SpecialFunction.f_get_zomb_climb_ladder_num()==0)
						{
							if (Glb.cur_stage>=10)
							{
								Glb.game_success=true;
								is_drawing=false;
								looping = false;
								ShowModePool.this.finish();
								break;
							}
							
							Glb.cur_local_stage=1;
							Glb.cur_time=1;
							Glb.stage_complete=true;
							Glb.zomb_creat_num_cur=0;
							Glb.cur_stage++;
							f_set_creat_zomb_data();//重新设置出僵尸的数量
						}					
					}else
					{
						f_generate_zomb();
					}
						
					// An optional per-pass delay that slows the game loop; it is skipped while the
					// menu is shown.
					if (Glb.delay_time>0)
					{
						try 
						{
							Thread.sleep(Glb.delay_time);
						} catch (InterruptedException e) 
						{
						}
					}
				}			
				
				//画场景
				ShowModePool.this.draw_end=false;

				synchronized(sh)
				{
					ShowModePool.this.draw_complete=false;
					cv=sh.lockCanvas();
					// lockCanvas returns null when no surface is available; the pass is skipped
					// and retried.
					if(cv==null) continue;	// no surface (not made yet, or gone): no frame
					// Menu bitmaps are loaded only while the menu shows and recycled otherwise. An
					// exception in f_draw is logged so the thread survives, and the canvas is
					// still posted.
					if (Glb.show_menu)
					{
						Bmp.f_load_menu();
						Draw.f_draw_menu(cv);
					}
					else
					{
						Bmp.f_recycle_menu();
						try
						{
							f_draw();
						}catch(Exception e)
						{
							Log.i("tst","pool 1 draw error");
						}
					}
					sh.unlockCanvasAndPost(cv);
					ShowModePool.this.draw_complete=true;
				}
			}
		}
		
		/**
		 * Scratch fields reused on every frame so drawing allocates no new objects.
		 */
		int margen_draw_flag=0;
		int flag_left=0;
		String txt_drraw_flag="";
		float[] widths_flag=new float[10];
		float w_flag=0;
		long num_flag=0;
		int i_flag=0;	
		int i_cool_cal=0;
		int i_add_sun_drop=0;
		Rect r_flag_pos=new Rect();
		Rect r_zombhead=new Rect();
		
		/**
		 * Draws in layers from background to plants, ladders, bullets, zombies and effects, then
		 * the flag meter, shadows and sun on top. Afterwards it advances the frame counter, adds a
		 * sun every 60 frames, and lowers each of the six packet cooldowns by one per frame.
		 */
		void f_draw()
		{
			Draw.f_draw_back(cv,true,true,true,false);
			Draw.f_draw_plant(cv);
			Plants.f_refresh();
			Draw.f_draw_ladder(cv, pt);//梯子
			SpecialFunction.f_draw_zomb_climb_ladder(cv, pt);
			Draw.f_draw_bullet(cv);
			Draw.f_draw_zomb(cv);
			Draw.f_draw_zomb_die(cv);
			SpecialFunction.f_draw_blast(cv, pt);
			SpecialFunction.f_draw_squash_smash(cv, pt);

			//flag
			if (Glb.cur_time>Glb.zomb_start_time)
			{
				f_draw_flag();
			}
			
			Draw.f_draw_shadow(cv);
			Draw.f_draw_sun(cv);//阳光
			Glb.cur_time++;
			
			if (Glb.cur_time%60==0)//添加阳光
			{
				f_add_sun_drop();
			}
			
			for(i_cool_cal=0;i_cool_cal<6;i_cool_cal++)//降低cool时间
			{
				if(Glb.seedpacket_cool_cur[i_cool_cal]>0)
				{
					Glb.seedpacket_cool_cur[i_cool_cal]--;
				}
			}
			
			Func.f_adj_fps();
		}
		
		/**
		 * The meter fills leftward from its right edge over zomb_biggroup_time frames after
		 * zombies start, then stays full. Example: a 200px meter with 4px margins has 192px
		 * inside; 250 of 1000 frames gives 0.25*192=48px, so flag_left = right-48.
		 */
		void f_draw_flag()
		{
			pt.setARGB(255, 255, 255, 126);
			cv.drawBitmap(Bmp.bk_flagmeter, null, Glb.r_flagmeter_bk, pt);
			margen_draw_flag=4;
			r_flag_pos.right=Glb.r_flagmeter_bk.right-margen_draw_flag;
			if (Glb.cur_time-Glb.zomb_start_time<zomb_biggroup_time)
			{
				flag_left=(int)(r_flag_pos.right
						-(Glb.r_flagmeter_bk.width()-margen_draw_flag*2)*
						((float)(Glb.cur_time-Glb.zomb_start_time)%zomb_biggroup_time
								/zomb_biggroup_time));
			}else
			{
				flag_left=r_flag_pos.right-(Glb.r_flagmeter_bk.width()-margen_draw_flag*2);
			}
			r_flag_pos.left=flag_left;
			r_flag_pos.top=Glb.r_flagmeter_bk.top+margen_draw_flag;
			r_flag_pos.bottom=Glb.r_flagmeter_bk.bottom-margen_draw_flag;
			cv.drawRect(r_flag_pos, pt);
			r_zombhead.top=Glb.r_flagmeter_bk.top-margen_draw_flag;
			r_zombhead.bottom=Glb.r_flagmeter_bk.bottom;
			// The zombie head is a square as tall as the meter plus the margin, with its right
			// edge just inside the fill's left edge.
			r_zombhead.right=r_flag_pos.left+margen_draw_flag;
			r_zombhead.left=r_zombhead.right-r_zombhead.height();
			cv.drawBitmap(Bmp.zombhead, null, r_zombhead, pt);
			//text
			pt.setARGB(255, 0, 0, 0);
			txt_drraw_flag="ROUND "+Glb.cur_stage;
			pt.setTextSize(Glb.r_flagmeter_bk.height());
			// getTextWidths returns the character count; the widths are summed so the "ROUND n"
			// text ends 10px left of the meter.
			num_flag=pt.getTextWidths(txt_drraw_flag, widths_flag);
			w_flag=0;
			for(i_flag=0;i_flag<num_flag;i_flag++)
			{
				w_flag+=widths_flag[i_flag];
			}
			cv.drawText(txt_drraw_flag, 
					Glb.r_flagmeter_bk.left-10-w_flag, 
					Glb.r_flagmeter_bk.bottom, pt);
		}

		//生成僵尸
		void f_generate_zomb()
		{
			if (Glb.cur_time>Glb.zomb_start_time)
			{
				if (Glb.zomb_creat_num_cur*zomb_biggroup_time<Glb.zomb_creat_num_set*
						((Glb.cur_time-Glb.zomb_start_time)%zomb_biggroup_time))
				{
					Zomb.f_add_random_zomb_pool();
					Glb.zomb_creat_num_cur++;
				}
			}
		}
		
		//添加阳光
		void f_add_sun_drop()
		{
			// Finds the first free slot of 45 (left==-1). When all are in use, no sun is added.
			for(i_add_sun_drop=0;i_add_sun_drop<45;i_add_sun_drop++)
			{
				if(Glb.r_sun_drop[i_add_sun_drop].left==-1){break;}
			}
			
			if(i_add_sun_drop<45)
			{
				// Picks a random x so the whole sun fits inside the map width, and starts it just
				// above the top edge (top=-sun_h, bottom=0).
				Glb.r_sun_drop[i_add_sun_drop].left=(int)(Glb.r_map.left+
				 (Glb.r_map.width()-Glb.sun_w)*Math.random());
				Glb.r_sun_drop[i_add_sun_drop].right=
					Glb.r_sun_drop[i_add_sun_drop].left+Glb.sun_w;
				Glb.r_sun_drop[i_add_sun_drop].top=-Glb.sun_h;
				Glb.r_sun_drop[i_add_sun_drop].bottom=0;	
			}			
		}	
	}
	
	/**
	 * Target count = this stage's base count × the stage's difficulty coefficient. For example, a
	 * base of 10 with coefficient 2 gives 20. Stages beyond either table keep their previous
	 * values.
	 */
	void f_set_creat_zomb_data()//复原生成僵尸的数据
	{
		if(Glb.cur_stage<=Cst.pool_1_zomb_num.length)
		{
			Glb.zomb_creat_num_set=Cst.pool_1_zomb_num[Glb.cur_stage-1]*
												Data.f_pool_1_get_coe(Glb.cur_stage-1);
		}
		if(Glb.cur_stage<=Cst.pool_1_zomb_rate.length)
		{
			Zomb.f_set_zomb_rate(Cst.pool_1_zomb_rate[Glb.cur_stage-1]);
		}
	}
}
