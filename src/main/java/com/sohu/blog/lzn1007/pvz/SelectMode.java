/*
 * Runs the game's main menu screen. A full-screen custom view draws a background, the current
 * user's name, a highlight on the pressed mode button, and an optional overlay that lists up to
 * eight users. Touches are matched against rectangles scaled from fixed design resolutions; a
 * match starts another activity, opens a dialog or changes user state. The fields bn_clicked and
 * show_dlg_user are shared between the touch handler and the drawing code, and onResume resets
 * bn_clicked. Bitmaps are decoded lazily into the shared Bmp fields during drawing and released in
 * onDestroy.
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
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.exmobwin.MobWINManager;

public class SelectMode extends Activity {
	/**
	 * The only content view; state changes call postInvalidate on it so that f_draw runs again
	 * with the new state.
	 */
	DrawGame dg;
	/**
	 * onTouchEvent ignores every touch while this is true; onCreate sets it for the length of its
	 * setup.
	 */
	boolean game_loading;//读取游戏数据用，防止崩溃

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game_loading = true;
		/*set rect*/
		f_set_rect();
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		dg = new DrawGame(this);
		setContentView(dg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏隐藏状态栏
		// Clears the shared current mode each time this screen is created.
		Glb.cur_mode = -1;//复原模式
		//是否第一次运行游戏
		if (Data.f_get_first_start()) {
			// The first-start flag is stored right after show(), not in the OK handler, so it is
			// saved even if the user never presses OK.
			new AlertDialog.Builder(this).setTitle("")
					.setMessage(Glb.res.getString(R.string.msg_new_version).toString())
					.setPositiveButton(getResources().getString(R.string.str_ok), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									/*提供3盆植物的免费赠送*/
									try {
										// Plants are given only when the garden is empty; the
										// three adds are saved once afterwards, and any exception
										// is printed and ignored.
										if (Func.f_get_garden_plant_num()<=0) {
											for (int i=0;i<3;i++) {
												Add.f_garden_add_plant();
											}
											DataManageGardenShop.f_save_garden();
											Toast.makeText(SelectMode.this, 
													Glb.res.getString(R.string.msg_garden_give_plants).toString(), Toast.LENGTH_LONG).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
					}).show();
			Data.f_set_first_start();
			Data.f_save_config();
		}
		game_loading = false;
		
		// Ad initialisation failures are caught so the menu still opens.
		try {
			//MOB_WIN初始化
			MobWINManager.init(this,1);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	//矩形区域
	Rect r_adventure,r_survive,r_mini_game,r_about,r_wy_list,r_wy_main,r_quit,r_on_off_line,r_garden,r_switch_user;
	Rect r_dlg_user_bk;//用户界面背景
	/**
	 * Slot i shows and hit-tests the user at index i.
	 */
	Rect[] r_dlg_user_names = new Rect[8];//用户名字
	Rect r_dlg_user_ok,r_dlg_user_add,r_dlg_user_delete;//用户确定，添加，删除按钮
	
	void f_set_rect() {
		r_adventure = new Rect(Glb.win_w*280/480,Glb.win_h*80/320,Glb.win_w*420/480,Glb.win_h*115/320);
		r_survive = new Rect(Glb.win_w*280/480,Glb.win_h*125/320,Glb.win_w*420/480,Glb.win_h*155/320);
		r_mini_game = new Rect(Glb.win_w*280/480,Glb.win_h*170/320,Glb.win_w*420/480,Glb.win_h*195/320);
		r_about = new Rect(Glb.win_w*280/480,Glb.win_h*210/320,Glb.win_w*420/480,Glb.win_h*230/320);
		r_wy_list = new Rect(Glb.win_w*360/480,Glb.win_h*245/320,Glb.win_w*405/480,Glb.win_h*300/320);
		r_wy_main = new Rect(Glb.win_w*405/480,Glb.win_h*260/320,Glb.win_w*440/480,Glb.win_h*310/320);
		r_quit = new Rect(Glb.win_w*440/480,Glb.win_h*245/320,Glb.win_w*480/480,Glb.win_h*300/320);
		r_on_off_line = new Rect(Glb.win_w*270/480,Glb.win_h*270/320,Glb.win_w*350/480,Glb.win_h*315/320);
		// The garden, switch-user and dialog rectangles use a 720x480 design size, unlike the
		// 480x320 ones above.
		r_garden = new Rect(Glb.win_w*240/720,Glb.win_h*345/480,Glb.win_w*370/720,Glb.win_h*475/480);
		r_switch_user = new Rect(Glb.win_w*40/720,Glb.win_h*170/480,Glb.win_w*270/720,Glb.win_h*210/480);
		
		r_dlg_user_bk = new Rect(Glb.win_w*127/720,Glb.win_h*40/480,Glb.win_w*593/720,Glb.win_h*440/480);
		//用户名字
		Rect r_names_region = new Rect(r_dlg_user_bk.left+Glb.win_w*20/720,r_dlg_user_bk.top+Glb.win_h*30/480,
				r_dlg_user_bk.left+Glb.win_w*445/720,r_dlg_user_bk.top+Glb.win_h*340/480);
		// The division is done in int before it is stored as a float; on a 720x480 window the
		// region is 310 px high, so h is 38 and each slot spans 34 px with a 2 px margin at each
		// edge.
		float h = r_names_region.height()/r_dlg_user_names.length;
		//中间留一定的空隙
		for (int i=0;i<r_dlg_user_names.length;i++) {
			r_dlg_user_names[i]=new Rect(r_names_region.left,(int)(r_names_region.top+i*h+Glb.win_h*2/480),
					r_names_region.right,(int)(r_names_region.top+(i+1)*h-Glb.win_h*2/480));
		}
		// The OK, add and delete buttons share one row below the name slots, positioned relative
		// to the dialog background.
		r_dlg_user_ok = new Rect(r_dlg_user_bk.left+Glb.win_w*19/720,r_dlg_user_bk.top+Glb.win_h*347/480,
				r_dlg_user_bk.left+Glb.win_w*147/720,r_dlg_user_bk.top+Glb.win_h*388/480); 
		r_dlg_user_add = new Rect(r_dlg_user_bk.left+Glb.win_w*167/720,r_dlg_user_bk.top+Glb.win_h*347/480,
				r_dlg_user_bk.left+Glb.win_w*295/720,r_dlg_user_bk.top+Glb.win_h*388/480); 
		r_dlg_user_delete = new Rect(r_dlg_user_bk.left+Glb.win_w*318/720,r_dlg_user_bk.top+Glb.win_h*347/480,
				r_dlg_user_bk.left+Glb.win_w*445/720,r_dlg_user_bk.top+Glb.win_h*388/480); 
	}
	
	
	/**
	 * Back opens the quit confirmation instead of closing, and returning true stops the default
	 * back handling.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event) {
	    boolean flag=true;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			f_exit();
		}
		else {
			flag=super.onKeyDown(keyCode,event);
		}
		return flag;
	}
	
	void f_exit() {
		new AlertDialog.Builder(this).setTitle("")
				.setMessage(getResources().getString(R.string.msg_quit)) 
				.setPositiveButton(getResources().getString(R.string.str_ok), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Background music is stopped and released only when it is
								// playing; an IllegalStateException from that is ignored before
								// the activity finishes.
								if (Glb.mplayer_bk.isPlaying()) {
									try {
										Glb.mplayer_bk.stop();
										Glb.mplayer_bk.release();
									} catch (IllegalStateException e) {
										
									}
								}
								SelectMode.this.finish();
							}
				}).setNegativeButton(getResources().getString(R.string.str_cancel), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								;
							}
				}).show();
	}
	

	@Override
	protected void onResume() {
		// Clearing the pressed button re-enables taps after returning from a child activity and
		// drops the highlight on the next draw.
		bn_clicked = bn.none;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// State is saved before bitmaps are recycled; a failure in the ad shutdown call is caught
		// so the superclass call still runs.
		Ad.f_finish(this);
		Data.f_save_config();
		Ad.f_save();
		DataManageGardenShop.f_save_garden();
		f_recycle_bmp();
		try {
			MobWINManager.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * Identifies the pressed button; while it is not none, every new ACTION_DOWN is ignored, which
	 * blocks a second activity launch from a repeated tap.
	 */
	enum bn {none,adventure,survive,mini,garden,switch_user,local_list};
	bn bn_clicked = bn.none;
	/**
	 * While true, touches go only to the user overlay's rectangles and the overlay is drawn.
	 */
	boolean show_dlg_user = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		if (game_loading) {
			return flag;
		}
		// Only ACTION_DOWN is handled here; all events still reach super unless an early return is
		// taken.
		if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
			if (bn_clicked != bn.none) {
				return flag;
			}
			int x = (int)event.getX();
			int y = (int)event.getY();
			if (show_dlg_user==false) {
				// The first rectangle containing the point wins, so the order of the checks
				// decides which button responds.
				if (r_adventure.contains(x, y)) {
					bn_clicked = bn.adventure;
					dg.postInvalidate();
					Intent i = new Intent();
					i.setClass(this, Select_adventure_game.class);
					startActivity(i);
				}
				else if (r_survive.contains(x, y)) {
					bn_clicked = bn.survive;
					dg.postInvalidate();
					Intent i = new Intent();
					i.setClass(this, Select_survive_mode.class);
					startActivity(i);
				}
				else if (r_mini_game.contains(x, y)) {
					bn_clicked = bn.mini;
					dg.postInvalidate();
					Intent i = new Intent();
					i.setClass(this, Select_mini_game.class);
					startActivity(i);
				}
				else if (r_garden.contains(x, y)) {
					bn_clicked = bn.garden;
					// Shared game state and plant data are initialised before the garden activity
					// starts; no redraw is posted, and f_draw has no highlight for the garden.
					Glb.f_ini();
					Plants.f_ini();
					Intent i = new Intent();
					i.setClass(this, Garden.class);
					startActivity(i);
				}
				else if (r_about.contains(x, y)) {
					new AlertDialog.Builder(this).setTitle("")
							.setMessage(Glb.res.getString(R.string.msg_help).toString())
							.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									;
								}
					}).setNeutralButton(Glb.res.getString(R.string.str_visit_blog).toString(), new DialogInterface.OnClickListener() {
	           			 public void onClick(DialogInterface dialog, int which) {
	           				Uri uri = Uri.parse(Glb.res.getString(R.string.web_blog).toString());            
		                	Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		                	SelectMode.this.startActivity(intent);
	           			 }
	           		}).setNegativeButton(getResources().getString(R.string.str_more_software).toString(), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									try {
										Ad.f_show_more_software(SelectMode.this);
									} catch (Exception e) {
										
									}
								}
					}).show();
				}
				else if (r_quit.contains(x, y)) {
					f_exit();
					return flag;
				}
				else if (r_wy_main.contains(x, y)) {
					startActivity(new Intent(this,Shop.class));
					return flag;
				}
				else if(r_wy_list.contains(x, y)) {
					// Setting local_list also tells f_recycle_bmp to keep the background and
					// online/offline bitmaps.
					bn_clicked = bn.local_list;
					Intent i_list = new Intent();
					i_list.setClass(this, LocalList.class);
					startActivity(i_list);
					return flag;
				}
				else if (r_switch_user.contains(x, y)) {
					// Opening the overlay resets bn_clicked so taps inside the overlay are not
					// blocked.
					bn_clicked = bn.none;
					show_dlg_user = true;
					dg.postInvalidate();
				}
			}
			else {//如果现在是切换界面
				if (r_dlg_user_ok.contains(x, y)) {
					show_dlg_user = false;
					bn_clicked = bn.none;
					dg.postInvalidate();
					// The overlay closes before the selected user's data is switched in.
					DataManageUser.f_switch_data();
				}
				else if (r_dlg_user_add.contains(x, y)) {
					f_add_user("");
				}
				else if (r_dlg_user_delete.contains(x, y)) {
					// Index 0 is the default user and cannot be deleted.
					if (DataManageUser.f_get_index()==0) {
						Toast.makeText(SelectMode.this, Glb.res.getString(R.string.msg_no_del_default).toString(), Toast.LENGTH_SHORT).show();
					}
					else {
						DataManageUser.f_remove(DataManageUser.f_get_index());
						bn_clicked = bn.none;
						dg.postInvalidate();
					}
				}
				else {
					// Only slots that hold a user are tested, so taps on empty slots do nothing.
					for (int i=0;i<DataManageUser.f_get_user_num();i++) {
						if (r_dlg_user_names[i].contains(x, y)) {
							DataManageUser.f_set_index(i);
							dg.postInvalidate();
						}
					}
				}
			}
		}
		flag = super.onTouchEvent(event);
		return flag;
	}

	
	/**
	 * Validates the name when OK is pressed. A blank name reopens an empty dialog.
	 * Non-alphanumeric characters, the name "default" or an existing name reopen the dialog with
	 * the typed text, for example " Bob 1 " trimmed to "Bob 1" fails on the space. Each retry
	 * opens a new dialog from the click handler.
	 */
	void f_add_user(String default_name) {
		final EditText et_name = new EditText(this);
		et_name.setText(default_name);
		new AlertDialog.Builder(this).setTitle(Glb.res.getString(R.string.str_add).toString())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(et_name) 
				.setPositiveButton(Glb.res.getString(R.string.str_ok).toString(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String new_name = et_name.getText().toString().trim();
						if (new_name.equals("")) {
							Toast.makeText(SelectMode.this, 
									Glb.res.getString(R.string.msg_name_blank).toString(), Toast.LENGTH_SHORT).show();
							f_add_user("");
						}
						else {
							boolean name_available=true;
							for (int i=0;i<new_name.length();i++) {
								if (f_check_char_available(new_name.charAt(i))==false) {
									name_available = false;
								}
							}
							if (name_available==false) {
								Toast.makeText(SelectMode.this, 
										Glb.res.getString(R.string.msg_name_alphabet_number).toString(), Toast.LENGTH_SHORT).show();
								f_add_user(new_name);
							}
							else {
								boolean same_name=false;
								
								// "default" is reserved because empty names are displayed as
								// "default".
								if (new_name.equals("default")) {
									same_name = true;
								}
								
								for (int i=0;i<DataManageUser.f_get_user_num();i++) {
									if (new_name.equals(DataManageUser.f_get_name(i))) {
										same_name=true;
									}
								}
								if (same_name) {
									Toast.makeText(SelectMode.this, 
											Glb.res.getString(R.string.msg_name_exist).toString(), Toast.LENGTH_SHORT).show();
									f_add_user(new_name);
								}
								else {
									DataManageUser.f_add(new_name);
									dialog.dismiss();
									dg.postInvalidate();
								}
							}
						}
					}
		}).setNegativeButton(Glb.res.getString(R.string.str_cancel).toString(), null).show();		
	}
	
	
	/**
	 * Accepts ASCII digits and letters only; '_' or 'é' returns false.
	 */
	boolean f_check_char_available(char c) {
		if ((c>='0'&&c<='9')||(c>='a'&&c<='z')||(c>='A'&&c<='Z')) {
			return true;
		}
		return false;
	}
	
	/**
	 * Redraws happen only through invalidation, since run does nothing.
	 */
	private class DrawGame extends View implements Runnable {
		Context m_context;

		public DrawGame(Context context) {
			super(context);
			setFocusable(true);
			m_context = context;//Activity
		}
		
		public void run() {
		}
		
		/**
		 * f_load_bmp decodes only missing bitmaps, so calling it on every draw is cheap; any
		 * exception is swallowed and the frame may be left partly drawn.
		 */
		protected void onDraw(Canvas canvas) {
			try {
				f_load_bmp();
				f_draw(canvas);
			} catch (Exception e) {
			}
			super.onDraw(canvas);
		}
		
		void f_draw(Canvas canvas) {
			Paint pt= new Paint();
			pt.setARGB(255,0,0,0);
			Rect r = new Rect(0,0,Glb.win_w,Glb.win_h);
			canvas.drawBitmap(Bmp.bk_mode, null, r, pt);
			
			// An empty stored name is shown as "default".
			String name = DataManageUser.f_get_name(DataManageUser.f_get_index());
			if (name.equals("")) {
				name = "default";
			}
			Draw.f_draw_string(canvas, pt, name,
					new Point(Glb.r_win.width()*150/720,Glb.r_win.height()*140/480), Glb.r_win.height()*25/480);
			
			// A translucent grey rectangle marks the pressed button, and only adventure, survive
			// and mini have a highlight.
			pt.setARGB(100,100,100,120);
			switch (bn_clicked) {
			case adventure:
				canvas.drawRect(r_adventure, pt);
				break;
			case survive:
				canvas.drawRect(r_survive, pt);
				break;
			case mini:
				canvas.drawRect(r_mini_game, pt);
				break;
			default:
				break;
			}
			
			//如果显示切换用户的对话框
			if (show_dlg_user) {
				pt.setARGB(255, 0, 0, 0);
				canvas.drawBitmap(Bmp.select_mode_user, null, r_dlg_user_bk, pt);
				// All eight slots are shaded, with the selected index at alpha 100 and the others
				// at 50; names are then drawn opaque for existing users only, centred at each
				// slot's bottom edge with text three quarters of the slot's height.
				for (int i=0;i<r_dlg_user_names.length;i++) {
					if (i==DataManageUser.f_get_index()) {
						pt.setAlpha(100);
					}
					else {
						pt.setAlpha(50);//半透明效果
					}
					canvas.drawRect(r_dlg_user_names[i], pt);
				}
				for (int i=0;i<DataManageUser.f_get_user_num();i++) {
					pt.setAlpha(255);
					name = DataManageUser.f_get_name(i);//将名字画出来
					if (name.equals("")) {
						name = "default";
					}
					Draw.f_draw_string(canvas, pt, name,
							new Point(r_dlg_user_names[i].centerX(),r_dlg_user_names[i].bottom), r_dlg_user_names[i].height()*3/4);
				}
			}
		}
	}
	
	void f_load_bmp() {
		// The single null check on bk_mode decides whether both the background and the
		// user-overlay bitmaps are decoded.
		if (Bmp.bk_mode==null) {
			Bmp.bk_mode = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_select_mode_bk);
			Bmp.select_mode_user = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_select_mode_user);
		}
		if (Bmp.more_software==null) {
			Bmp.more_software = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_more_software);
		}
	}
	
	void f_recycle_bmp() {
		// When leaving for the local list, the background and online/offline bitmaps are kept; the
		// more-software bitmap is released in every case.
		if (bn_clicked != bn.local_list) {
			if (Bmp.bk_mode != null) {
				if(!Bmp.bk_mode.isRecycled())
					Bmp.bk_mode.recycle();
				Bmp.bk_mode=null;
			}
			if (Bmp.on_line != null) {
				if(!Bmp.on_line.isRecycled())
					Bmp.on_line.recycle();
				Bmp.on_line=null;
			}
			if (Bmp.off_line != null) {
				if(!Bmp.off_line.isRecycled())
					Bmp.off_line.recycle();
				Bmp.off_line=null;
			}
		}
		if (Bmp.more_software != null) {
			if(!Bmp.more_software.isRecycled())
				Bmp.more_software.recycle();
			Bmp.more_software=null;
		}
	}
}
