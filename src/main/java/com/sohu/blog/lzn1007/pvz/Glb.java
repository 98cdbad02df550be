/*
 * Holds the game's shared state as public static fields, so every class reads and writes one copy:
 * screen-scaled layout rectangles, per-cell grids for plants, pots, seeds, tombs and ice,
 * fixed-size per-row slot arrays for bullets and zombies, and mode counters, media, vibrator and
 * preference handles. f_ini resets a round by first setting status flags, then scaling every
 * layout rectangle from win_w, win_h and r_win. It then builds the map cell grid, derives other
 * rectangles from those cells, clears plant, bullet, zombie, pot and tomb state, and ends with
 * Map.f_ini. f_pot_ini separately fills the pot grid with shuffled kinds for the chosen pot_mode
 * row and column, then marks two pots green. win_w, win_h and r_win must be assigned before f_ini
 * runs.
 */
package com.sohu.blog.lzn1007.pvz;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.List;

public final class Glb {

    public static Resources res;
    public static int cur_mode;
    public static int cur_difficulty;
    public static int cur_score;
    public static int cur_stage;
    public static int cur_local_stage;
    public static int cur_time; 			// 进行时间
    public static int delay_time; 		// 间隔时间
    public static int stage_total_time; 	// 关卡总时间
    public static int win_w;
    public static int win_h;    
    public static Paint pt;
    public static Rect r_src;			// 存放矩形的源
    public static Rect r_for_draw;		// 存放矩形
    
    public static Rect r_plant_13;
    public static Rect r_win;			// 窗口矩形
    public static Rect r_map = new Rect();			// 地图大小
    public static int map_cell_w;		// 地图的一个格子的宽
    public static int map_cell_h;		// 地图的一个格子的高
    /**
     * Allocated at class load with Map.row_num by Map.column_num slots, but each element stays
     * null until f_ini builds the cell rectangles.
     */
    public static Rect[][] r_map_cell = new Rect[Map.row_num][Map.column_num]; 	// 地图一个格子的大小
    public static int plant_margen; 	// 植物边界

    public static RectF r_score = new RectF();			// 成绩的矩形
    public static Rect r_sunnum_bk = new Rect();		// 阳光数的矩形
    public static Rect r_bk_info = new Rect();		// 背景信息矩形
    public static Rect r_slotmachinebody = new Rect();		// 老虎机身体
    public static Rect r_slotmachine_handle = new Rect();	// 老虎机的把
    public static Rect r_seedpacket_bk = new Rect();		// 种子栏的矩形
    /**
     * The six entries are null until f_ini creates them, so they must not be read before the first
     * f_ini call.
     */
    public static Rect[] r_seedpacket = new Rect[6];		// 种子的矩形
    public static Rect r_shovel = new Rect();		// 铲子的矩形
    public static RectF r_conveyor_belt_bk = new RectF();	// 传送带背景
    public static RectF r_conveyor_belt_zomb_bk = new RectF();	// 传送带僵尸背景
    public static Rect r_menu_bn = new Rect(); 		// 菜单的矩形
    public static Rect r_menu_dlg = new Rect();		// 菜单的弹出框的矩形
    public static Rect r_menu_return = new Rect();	// 菜单的返回按钮的矩形
    public static Rect r_menu_quit = new Rect(); 	//  菜单的退出按钮的矩形
    public static Rect r_menu_restart = new Rect(); 	//  菜单的重新开始按钮的矩形
    public static Rect r_menu_music = new Rect(); 	//  菜单的音乐按钮的矩形
    public static Rect r_menu_vibrator = new Rect(); 	//  菜单的震动的矩形
    public static Rect r_flagmeter_bk = new Rect(); 	//  旗帜表矩形
    public static Rect r_txt_garden_add_gold;	// 后花园增加金钱文字框
    public static Rect r_wallnut_bowlingstripe;	// 坚果保龄球线
    public static Rect r_pool_5_edge_up;	// 泳池上边沿
    public static Rect r_pool_5_edge_down;	// 泳池下边沿
    public static Rect r_pool_5_water;	// 泳池水面
    
    /**
     * The three sun arrays hold 45, 100 and 45 slots, and f_ini resets every slot to
     * Rect(-1,-1,-1,-1).
     */
    public static Rect[] r_sun_drop = new Rect[45];		// 天上掉下的阳光的矩形
    public static Rect[] r_sun_move = new Rect[100];	// 阳光移动的矩形
    public static Rect[] r_sun_static = new Rect[45];	// 阳光静态的矩形
    public static Rect[] r_brain = new Rect[Map.row_num];			// 各行脑子的矩形
    
    public static int sentence_kind; 		// 句子类型
    public static int sentence_remain_frame;	//句子还剩余多少帧
    
    public static int[] seedpacket_cool_cur = new int[6]; 	// 现在种子冷却时间
    public static int seed_selected_kind; 		// 选中种子类型
    
    public static int[][] plant_kind = new int[Map.row_num][Map.column_num]; 		// 植物种类
    public static int[][] plant_health = new int[Map.row_num][Map.column_num]; 		// 植物生命值
    public static int[][] plant_frame = new int[Map.row_num][Map.column_num]; 		// 植物当前帧
    public static int[][] plant_frame_delay_cur = new int[Map.row_num][Map.column_num]; // 植物当前帧的延迟
    
    /**
     * Each row has 72 bullet slots, and f_ini sets every kind to -1; one y per row is enough
     * because the whole row shares that height.
     */
    public static int[][] bullet_kind = new int[Map.row_num][72]; 	// 植物子弹种类
    public static int[][] bullet_position_x = new int[Map.row_num][72]; // 植物子弹X坐标
    public static int[] bullet_position_y = new int[Map.row_num]; 	// 植物子弹Y坐标
    public static int bullet_x_add; 		// 植物子弹X递增量
    
    public static int[] sun_static_life = new int[45]; 		// 静态阳光的生命
    
    public static int sun_num; 						// 阳光数
    public static int sun_num_x; 					// 阳光数显示X位置
    public static int sun_num_y; 					// 阳光数显示Y位置
    public static int sun_y_add; 					// 天上掉下的阳光的Y递增量
    public static int sun_select_move_speed; 		// 选择阳光移动的速度
    public static int sun_destination_x; 			// 选择阳光移动的终点X坐标
    public static int sun_destination_y; 			// 选择阳光移动的终点Y坐标
    public static int sun_w; 		// 阳光的宽
    public static int sun_h; 		// 阳光的高
    public static int sun_auto_collect_remain; 	// 自动收集阳光剩余次数
    
    /**
     * Each row has Zomb.zomb_num_max live zombie slots, while the dying-zombie arrays below have
     * only 10 slots per row.
     */
    public static int[][] zomb_kind = new int[Map.row_num][Zomb.zomb_num_max]; 		// 僵尸种类
    public static int[][] zomb_die_kind = new int[Map.row_num][10]; 	// 僵尸死的种类
    public static int[][] zomb_fire_time = new int[Map.row_num][Zomb.zomb_num_max]; 	// 僵尸起火时间
    public static int[][] zomb_status = new int[Map.row_num][Zomb.zomb_num_max]; 		// 僵尸状态
    public static int[][] zomb_status_time = new int[Map.row_num][Zomb.zomb_num_max]; 	// 僵尸在当前状态的时间
    public static int[][] zomb_cur_frame = new int[Map.row_num][Zomb.zomb_num_max]; 	// 僵尸当前帧
    public static int[][] zomb_die_cur_frame = new int[Map.row_num][10]; 	// 僵尸死的当前帧
    public static float[][] zomb_health = new float[Map.row_num][Zomb.zomb_num_max]; 	// 僵尸生命值
    public static float[][] zomb_position_x = new float[Map.row_num][Zomb.zomb_num_max]; // 僵尸X位置
    public static float[][] zomb_die_position_x = new float[Map.row_num][10]; // 僵尸死的X位置
    public static int[] zomb_position_y = new int[Map.row_num]; 		// 僵尸Y位置
    public static int[] zomb_num_row = new int[Map.row_num]; 			// 各行僵尸数
    public static int[] zomb_w = new int[Zomb.zomb_kind_num]; 		// 僵尸宽
    public static int[] zomb_h = new int[Zomb.zomb_kind_num]; 		// 僵尸高
    public static int zomb_x_add_max;
    public static int zomb_biggroup_num = 0; 				// 大波僵尸数
    public static int zomb_start_time; 				// 僵尸开始帧
    public static float zomb_creat_num_set; 		// 预设的僵尸生成数
    public static int zomb_creat_num_cur; 			// 当前的僵尸生成数
    public static float[] zomb_creat_rate = new float[Zomb.zomb_kind_num]; 	// 各种类僵尸生成概率
    public static float zomb_creat_time_set; 		// 预设的僵尸生成间隔时间
    public static float zomb_creat_time_cur; 		// 当前的僵尸生成间隔时间
    
    public static boolean[][] ice = new boolean[Map.row_num][Map.column_num]; 		// 场上撒满冰
    public static int[][] ice_time = new int[Map.row_num][Map.column_num]; 		// 场上撒满冰的生效时间
    
	public static int adventure_playing_stage=1; // 冒险模式当前进行的关卡
    public static int adventure_difficulty=0; // 冒险模式当前进行的关卡的难度
    public static int pot_stage_completed=1; // 开心盆栽完成的关卡
    public static int[][] pot_kind = new int[Map.row_num][Map.column_num]; // 花瓶种类
    public static boolean[][] pot_green = new boolean[Map.row_num][Map.column_num]; // 是否为绿色花瓶
    public static int hamer_w, hamer_h; // 锤子大小
    public static int hamer_x, hamer_y; // 锤子在地图画的位置
    public static int hamer_frame=-1; // 锤子的帧数
    /**
     * Both start at -1, and f_pot_ini indexes the Cst tables with pot_mode_row*5+pot_mode_column,
     * so both must hold valid values before that call.
     */
    public static int pot_mode_row=-1, pot_mode_column=-1; // 花瓶模式：行， 列

    public static int[][] seed_kind = new int[Map.row_num][Map.column_num]; 		// 植物种子种类
    public static int[][] seed_health = new int[Map.row_num][Map.column_num]; 		// 植物种子生命值
    
    public static int[][] tomb_kind = new int[Map.row_num][Map.column_num]; 		// 地图墓碑的种类
    public static boolean[][] map_hole = new boolean[Map.row_num][Map.column_num]; // 地图是否有坑
    
    public static int pairmatch_match_num_set;			// 设置的连成多少个模式结束
    public static int pairmatch_match_num;			// 当前连成多少个

    public static int pairmatch_difficulty_completed;			// 植物对对碰完成的难度
    
    public static int[] pairmatch_plants_kind = new int[6]; // 植物对对碰中植物种类
    public static boolean[] pairmatch_seed_selected = new boolean[6]; // 植物种子是否被选择
    public static boolean pairmatch_plant_refilling=false; // 植物对对碰是否正在填充植物 
    public static boolean pairmatch_plant_falling=false; // 植物对对碰是否正在下坠植物 

    public static int lianliankan_match_num_set;			// 设置的连连看模式结束需要连成多少个
    public static int lianliankan_match_num;			// 当前连成多少个
    public static int lianliankan_difficulty_completed;			// 连连看完成的难度
    public static int lianliankan_suggest_time_set; 		// 提示显示时间
    public static int lianliankan_suggest_time_remain; 		// 提示剩余显示时间
    
    public static int[] lianliankan_plants_kind = new int[10]; 	// 连连看植物种类
    public static boolean[] lianliankan_seed_selected = new boolean[6]; // 连连看植物种子是否被选择
    public static boolean lianliankan_plant_refilling=false; // 连连看是否正在填充植物
    public static int[][] lianliankan_icon_kind = new int[5][8]; 	// 连连看植物种类
    public static LianLianKan lianliankan_llk;			// 连连看类的引用
 
    public static boolean game_end; 		// 游戏结束
    public static boolean game_success; 	// 游戏通关
    public static boolean game_quit; 		// 退出游戏
    public static boolean game_restart; 	// 重新开始
    public static boolean stage_complete;	// 一个关卡完成
    public static boolean show_menu; // 显示菜单

    public static boolean[] shop_seedling_cooldown = new boolean[4];  // 商店中各商品是否冷却完毕
    public static long[] shop_seedling_buy_time = new long[4];  // 商店中各商品的购买时间
    
    public static long time_now=0;
    public static long time_fps;
    
    public static int[][] garden_plant_kind = new int[4][8];   	// 后花园植物种类
    public static int[][] garden_plant_health = new int[4][8]; 	// 后花园植物状态
    public static int[][] garden_plant_frame = new int[4][8]; 	// 后花园植物帧
    public static long[][] garden_plant_care_time = new long[4][8]; 	//  需要关心植物状态开始的时间
    public static int[][] garden_plant_need_care = new int[4][8]; 	// 需要管护的植物
    public static int garden_fertilizer_num=0; 		// 后花园中的化肥数
    public static int garden_bug_spray_num=0;		// 后花园中的杀虫剂数
    public static boolean garden_gold_can=false; 		// 后花园中金花盆是否已拥有
    public static int garden_money; 				// 钱，买东西用
    public static int garden_add_gold_toast=0; 		// 显示提示框的帧数

    public static boolean shadow_mode = true;
	
	public static Vibrator vb;
	public static boolean open_vibrator=true;
	/**
	 * Both players are created when the class loads, before any f_ini call.
	 */
	public static MediaPlayer mplayer_bk = new MediaPlayer();
	public static MediaPlayer mplayer_pot = new MediaPlayer();
    public static PowerManager.WakeLock wakeLock;
    
	public static SharedPreferences sp; // 存放本地数据，如高分榜
	public static SharedPreferences.Editor sp_ed; // sp编辑
	public static String pk_name; // 包名
	public static int localList_cur_rank=0; // 高分榜榜名
	public static int localList_highlight_index=-1; // 高分榜高亮
	public static boolean music_on = true; // 控制音乐是否打开
	
    /* =================================================以下为初始化函数=================================================== */
	public static void f_ini()
	{		
		// The status flags and counters are reset before any geometry is computed, so a restart
		// begins with no end, quit or menu state left over.
		cur_stage = 1;
		stage_complete = false;
		game_end = false;
		game_success = false;
		game_quit = false;
		game_restart = false;
		cur_local_stage=1;
		cur_time = 1;
		delay_time = 50;
		show_menu=false;
		cur_score = 0;
		sentence_remain_frame=0;
		
		// 子弹初始化
		Bullet.f_ini();
		
		// 僵尸矩形
	    for(int i=0;i<Zomb.zomb_kind_num;i++)
	    {	
		    // Sizes are scaled from a 480x320 reference, multiplying before dividing to keep
		    // integer precision; with win_w=960 and win_h=640 a zombie is 960*40/480=80 by
		    // 640*57/320=114.
		    zomb_w[i] = win_w*40/480; // 僵尸宽
		    zomb_h[i] = win_h*57/320; // 僵尸高
	    }
	    // Kind 5 is widened after the loop, because the loop would otherwise overwrite it with the
	    // common width.
	    zomb_w[5] = win_w*60/480;    // 第5种僵尸宽
	    
		sun_w = win_w*50/480; // 阳光的宽
		sun_h = win_h*50/320; // 阳光的高
		
		// 地图矩形
		r_map = new Rect(win_w*67/480,win_h*43/320,win_w*459/480,win_h*307/320);
		// Integer division drops the remainder, so when the map width is not a multiple of
		// Map.column_num the last few pixels at the right and bottom belong to no cell.
		map_cell_w = r_map.width()/Map.column_num;
		map_cell_h = r_map.height()/Map.row_num;
		
		plant_margen = win_w*5/480;
		for(int i=0;i<Map.row_num;i++)
		{
			for(int j=0;j<Map.column_num;j++)
			{
				// Each cell starts at the map corner plus whole multiples of the cell size, so
				// neighbouring cells share edges with no gap.
				r_map_cell[i][j] = new Rect(r_map.left+map_cell_w*j,r_map.top+map_cell_h*i,
						                    r_map.left+map_cell_w*(j+1),r_map.top+map_cell_h*(i+1)
						                    );
	    	}
		}
		
		// 成绩、阳光显示、选择种子、铲子、以及传送带背景、僵尸背景、菜单矩形
		r_score.left = win_w*5/480;
		r_score.right = win_w*123/480;
		r_score.top = win_h*5/320;
		r_score.bottom = win_h*35/320;
		
		// From here many rectangles use a 900x600 reference instead of 480x320, and both scale to
		// the current window in the same way.
		r_sunnum_bk.left = win_w*239/900;		// [0] 阳光数背景矩形
		r_sunnum_bk.right = win_w*317/900;
		r_sunnum_bk.top = 0;
		r_sunnum_bk.bottom = win_h*89/600;
		
		r_bk_info.left = win_w*317/900;		// [1] 背景信息矩形
		r_bk_info.right = win_w*685/900;
		r_bk_info.top = 0;
		r_bk_info.bottom = win_h*89/600;
		
		r_slotmachinebody.left = win_w*317/900;		// [2] 老虎机身体
		r_slotmachinebody.right = win_w*602/900;
		r_slotmachinebody.top = 0;
		r_slotmachinebody.bottom = win_h*110/600;
		
		r_slotmachine_handle.left = win_w*602/900;		// [3] 老虎机把
		r_slotmachine_handle.right = win_w*666/900;
		r_slotmachine_handle.top = 0;
		r_slotmachine_handle.bottom = win_h*130/600;
		
		r_seedpacket_bk = new Rect(win_w*327/900,win_h*10/600,win_w*675/900,win_h*80/600); // [4] 种子栏矩形
		int w = win_w*26/480; // 种子的宽

		// The leftover bar width is split into 12 margins, one on each side of the six packets;
		// with win_w=900 the bar is 348 wide, w is 48 and margen is (348-288)/12=5.
		int margen = (r_seedpacket_bk.width()-w*6)/12;
	    for(int i=0;i<6;i++)
	    {
		    r_seedpacket[i] = new Rect();
		    // Packet i skips i packets and 2i+1 margins, so with the numbers above packet 0 spans
		    // 332 to 380, packet 1 starts at 327+48+15=390, and neighbouring packets sit two
		    // margins apart.
		    r_seedpacket[i].left = r_seedpacket_bk.left+w*i+(1+2*i)*margen;
		    r_seedpacket[i].right = r_seedpacket[i].left+w;
		    r_seedpacket[i].top = r_seedpacket_bk.top;
		    r_seedpacket[i].bottom = r_seedpacket_bk.bottom;
	    }

		r_shovel.left = win_w*365/480; // [5] 铲子矩形
		r_shovel.right = win_w*403/480;
		r_shovel.top = 0;
		// The bottom is set from the width, so the shovel rectangle is square.
		r_shovel.bottom = r_shovel.width();
		
		// These use r_win rather than win_w, so r_win must already be set; the integer result is
		// cast to float only after dividing, so the fraction is lost.
		r_conveyor_belt_bk.left=(float)(r_win.width()*169/900);	// 传送带背景矩形
		r_conveyor_belt_bk.right=(float)(r_win.width()*685/900);
		r_conveyor_belt_bk.top=(float)0;
		r_conveyor_belt_bk.bottom=(float)(r_win.height()*86/600);
		
		r_conveyor_belt_zomb_bk.left=(float)(r_win.width()*169/900);	// 传送带僵尸背景矩形
		r_conveyor_belt_zomb_bk.right=(float)(r_win.width()*685/900);
		r_conveyor_belt_zomb_bk.top=(float)0;
		r_conveyor_belt_zomb_bk.bottom=(float)(r_win.height()*86/600);
		
		r_menu_bn.right = win_w-win_w*10/480;		// [6] 菜单按钮矩形		
		r_menu_bn.left = r_menu_bn.right-win_w*50/480;
		r_menu_bn.top = 0;
		r_menu_bn.bottom = win_h*20/320;
		
		int w_menu = win_w*226/480;		// [7] 菜单弹出框矩形		
		int h_menu = win_h*266/320;
		// The dialog is centred by placing half its size on each side of the window centre; odd
		// sizes lose a pixel to integer division.
		r_menu_dlg.left = win_w/2-w_menu/2;
		r_menu_dlg.right= win_w/2+w_menu/2;
		r_menu_dlg.top = win_h/2-h_menu/2;
		r_menu_dlg.bottom = win_h/2+h_menu/2;
		
		r_menu_return.left = win_w*150/480;		// [8] 菜单返回游戏按钮矩形
		r_menu_return.right = win_w*330/480;
		r_menu_return.top = win_h*235/320;
		r_menu_return.bottom = win_h*270/320;	
		
		r_menu_quit.left = win_w*185/480;	// [9] 菜单退出游戏按钮矩形
		r_menu_quit.right = win_w*290/480;
		r_menu_quit.top = win_h*190/320;
		r_menu_quit.bottom = win_h*215/320;
		
		r_menu_restart.left = win_w*185/480;	// [10] 菜单重新开始游戏按钮矩形
		r_menu_restart.right = win_w*290/480;
		r_menu_restart.top = win_h*155/320;
		r_menu_restart.bottom = win_h*175/320;
		
		r_menu_music.left = win_w*273/480;	// [11] 菜单音乐按钮矩形
		r_menu_music.right = win_w*290/480;
		r_menu_music.top = win_h*102/320;
		r_menu_music.bottom = win_h*120/320;
		
		r_menu_vibrator.left = win_w*273/480;	// [12] 菜单震动按钮矩形
		r_menu_vibrator.right = win_w*290/480;
		r_menu_vibrator.top = win_h*125/320;
		r_menu_vibrator.bottom = win_h*145/320;	
		
		// Assigning a new Rect replaces the object made by the static initializer, so any
		// reference taken earlier no longer follows this field.
		r_flagmeter_bk = new Rect(win_w*365/480, win_h*300/320, win_w*450/480, win_h*314/320); // [13] 旗帜条		
		
		// 天上掉落的阳光
		for(int i=0; i<r_sun_drop.length; i++)			
		        r_sun_drop[i] = new Rect(-1,-1,-1,-1);
		
		// 静态阳光
		for(int i=0; i<r_sun_static.length;i++)
		{
			r_sun_static[i] = new Rect(-1,-1,-1,-1);
			sun_static_life[i] = 0;
		}			
		
		// 移动的阳光
		for(int i=0; i<r_sun_move.length;i++)
			r_sun_move[i] = new Rect(-1,-1,-1,-1);		
		
		r_txt_garden_add_gold = new Rect(win_w*340/900,win_h*570/600,win_w*560/900,win_h*600/600); // [14]后花园增加金钱文字框	
		
		// A strip 22/900 of the window width wide, centred on the right edge of column 3, running
		// from the top of row 0 to the bottom of row 4; it reads r_map_cell, so it must come after
		// the cell loop.
		r_wallnut_bowlingstripe = new Rect(r_map_cell[0][3].right-r_win.width()*11/900,r_map_cell[0][3].top,r_map_cell[0][3].right+r_win.width()*11/900,r_map_cell[4][3].bottom); // 坚果保龄球线
			
		
		// 脑子矩形
		for(int i=0; i<Map.row_num;i++)
		{
			// Each brain box sits just left of column 0, 32/900 of the window width wide and
			// 32/600 of its height tall, centred on the row's vertical middle.
			r_brain[i] = new Rect(r_map_cell[i][0].left-r_win.width()*32/900,r_map_cell[i][0].centerY()-r_win.height()*16/600,r_map_cell[i][0].left,r_map_cell[i][0].centerY()+r_win.height()*16/600);	
		}
		
		// 僵尸的移动速度
		for(int i=0;i<Zomb.zomb_kind_num;i++)
		{
			// Base speeds from the 900-wide reference are rescaled with float division, so slow
			// speeds keep their fraction instead of truncating to 0.
			Zomb.zomb_speed[i] = (Zomb.zomb_speed_set[i]*r_win.width())/900.0f;
		}
		zomb_x_add_max = win_w*2/480;
		
		// 天上掉下阳光的Y递增量
		sun_y_add = win_h*5/320;
		
		// 当前没有选中植物类型
		seed_selected_kind = -1;
		
		// 各种子冷却时间
	    for(int i=0; i<seedpacket_cool_cur.length; i++)
	    {
	    	seedpacket_cool_cur[i] = 0;
	    }
	    
		// 植物位置无植物
		for(int i=0; i<Map.row_num; i++)
		{
			for(int j=0; j<Map.column_num; j++)
			{
				// A kind of -1 marks an empty cell; the frame counters and hole flag are cleared
				// in the same pass so no leftover animation or hole survives a restart.
				plant_kind[i][j]=-1;
				plant_frame[i][j]=0;
				plant_frame_delay_cur[i][j]=0;
				map_hole[i][j]=false;
			} 
		}
		
		// 各行子弹种类
		for(int i=0; i<Map.row_num; i++)
		{
			for(int j=0; j<72; j++)
			{
				bullet_kind[i][j]=-1;
			} 
		}

		// 各行子弹像素y位置
		for(int i=0; i<Map.row_num; i++)
		{
			// This reads the cell grid built above, so it must run after that loop.
			bullet_position_y[i] = r_map_cell[i][0].top+r_map_cell[i][0].width()/2;
		}
		
		// 子弹X递增量
		bullet_x_add = win_w*10/480;
		
		// 阳光数
		sun_num = 50;
		
		// 阳光显示位置
		sun_num_x = win_w*147/480;
		sun_num_y = win_h*45/320;
		
		// 选择阳光移动速度
		sun_select_move_speed = win_w*40/480;
		
		// 选择阳光移动的终点坐标
		sun_destination_x = win_w*139/480;
		sun_destination_y = win_h*5/320;
		
		// 涉及僵尸数据
		for(int i=0; i<Map.row_num; i++)
		{
			for(int j=0; j<Zomb.zomb_num_max; j++)
			{
				zomb_kind[i][j] = -1;
				// Every slot starts with kind -1, health -1, status 1 and x at win_w, which is the
				// right window edge.
				zomb_status[i][j] = 1;
				zomb_status_time[i][j] = 0;
				zomb_health[i][j] = -1;
				zomb_position_x[i][j] = (float)win_w;
				zomb_cur_frame[i][j] = 0;
			}
		}

		// 涉及僵尸死数据
		for(int i=0; i<Map.row_num; i++)
		{
			// Only the first 10 slots of each row are touched here, which matches the size of the
			// dying-zombie arrays.
			for(int j=0; j<10; j++)
			{
				zomb_die_kind[i][j] = -1;
				zomb_fire_time[i][j] = 0;
				zomb_die_position_x[i][j] = 0;
				zomb_die_cur_frame[i][j] = 0;
			}
		}
		
		// 僵尸进入地图的位置
		for(int i=0; i<Map.row_num; i++)
		{
			zomb_position_y[i] = r_map_cell[i][0].top+r_map_cell[i][0].width()/2;
		}
		
		// 各行僵尸数
		for(int i=0; i<zomb_num_row.length; i++)
		{
			zomb_num_row[i] = 0;
		}
		
		// 僵尸开始出现的时间
		zomb_start_time = 180;
		// Zombies start at time 180 with a preset creation count of 8; the running count starts at
		// 0.
		zomb_creat_num_set=8;
		zomb_creat_num_cur=0;
		
		// 各种类僵尸生成概率
		for(int i=0; i<Zomb.zomb_kind_num; i++)
		{
			zomb_creat_rate[i] = 0;
		}

		// After the zero pass only kind 0 has a nonzero creation rate, so a round starts with just
		// that kind unless a later step changes the rates.
		zomb_creat_rate[0] = 1;
		
		// 花瓶及种子种类			
		for(int i=0; i<Map.row_num; i++)
		{
			for(int j=0; j<Map.column_num; j++)
			{
				pot_kind[i][j] = -1;
				seed_kind[i][j] = -1;
				seed_health[i][j] = -1;
		    } 
		}	
		// The hammer is square, sized from the window width alone.
		hamer_w = hamer_h = win_w*30/480;
		
		// 墓碑位置
		for(int i=0;i<Map.row_num;i++)
			for(int j=0;j<Map.column_num;j++)
			{ 
				tomb_kind[i][j]=-1;
				ice[i][j]=false;
				ice_time[i][j]=0;				
			}
		
		// Fresh Paint and scratch Rect objects are made on every call, replacing any from the
		// previous round.
		pt = new Paint();
		r_for_draw=new Rect();
		r_plant_13=new Rect();
		r_src=new Rect();
		// Map.f_ini runs last, after every rectangle and grid above has been set.
		Map.f_ini();
	}
    /**
     * Fills pot_kind for the current pot mode with shuffled kinds taken from the Cst tables, then
     * picks the green pots.
     */
    public static void f_pot_ini(){
    	int tmp_kind[] = new int[35];
    	int num = 0;
    	int j_begin = 0;
    	
    	// Row 0, 1 and 2 give 25, 30 and 35 pots starting at column 4, 3 and 2, so each step adds
    	// one column and five pots; any other row leaves both at 0.
    	if(pot_mode_row == 0) { num = 25; j_begin = 4; }
    	else if(pot_mode_row == 1) { num = 30; j_begin = 3; }
    	else if(pot_mode_row == 2) { num = 35; j_begin = 2; }
    	
    	int i=0;
    	int j;
    	int ii = 0;
    	for(i=0;i<6;++i)
    	{
    		// For each of six entries in the Cst tables, the matching pot kind is added as many
    		// times as the count table says, both chosen by the index
    		// pot_mode_row*5+pot_mode_column.
    		for(j=0;j< Cst.pot_num[pot_mode_row*5+pot_mode_column][i]; ++j)
    		{
    			tmp_kind[ii++] = Cst.pot_kind_set[pot_mode_row*5+pot_mode_column][i];   			
    			// The copy stops once more than num entries are written, and the outer loop stops
    			// too.
    			if(ii>num) break;
    		}
    		if(ii>num) break;
    	}
    	
    	// 随机打乱花瓶种类
    	for(i=0;i<num;++i)
    	{
    		// Each position i swaps with a random index from 0 to num-1, because Math.random() is
    		// below 1 and the cast truncates.
    		j = (int)(Math.random()*num);
    		int t=tmp_kind[j]; tmp_kind[j]=tmp_kind[i]; tmp_kind[i]=t;
    	}
    	
    	ii=0;
    	// The shuffled list is laid out row by row from column j_begin to the last column.
    	for(i=0;i<Map.row_num;++i)
    		for(j=j_begin;j<Map.column_num; ++j)
    			pot_kind[i][j]=tmp_kind[ii++];
    	
    	// 初始化绿色盆栽
    	f_green_pot_ini();
    }
    private static void f_green_pot_ini(){
		// Every cell is first cleared to an ordinary pot, so greens from an earlier layout do not
		// carry over.
		for(int i = 0;i < pot_green.length;i++)
			for(int j = 0;j < pot_green[0].length;j++)
				pot_green[i][j]=false;					// 将所有花瓶都先设为普通花瓶
		
		// 将植物的所有位置放到List
    	List<Point> plant_pos=new ArrayList<Point>();
    	// Only cells whose kind is from 0 to 99 are candidates; each Point stores the column as x
    	// and the row as y.
    	for(int i=0;i<pot_kind.length;i++)
    		for(int j=0;j<pot_kind[0].length;j++)
    			if(pot_kind[i][j]>=0&&pot_kind[i][j]<100)	plant_pos.add(new Point(j, i));
    	// 随机出两个绿色花瓶
    	
    	int index = (int)(Math.random()*plant_pos.size());
    	// Point.y is used as the row and Point.x as the column, the reverse of the order in the
    	// Point constructor.
    	pot_green[plant_pos.get(index).y][plant_pos.get(index).x]=true;
    	plant_pos.remove(index);
    	// The first pick was removed from the list, so the second green pot is always a different
    	// cell; the list needs at least two candidates for both get calls to succeed.
    	index = (int)(Math.random()*plant_pos.size());
    	pot_green[plant_pos.get(index).y][plant_pos.get(index).x]=true;
	}
	/* =================================================以上为初始化函数=================================================== */
    
	
	
	public static int kind_plant;	
    /**
     * These are static scratch values, so a value written here stays set after the writing method
     * returns and is visible to every other class.
     */
    public static int i_draw_plant;
    public static int j_draw_plant;
    public static int k_draw_plant;
    public static int kind_true_plant;	// 实际植物种类
    public static boolean fire_plant; 	// 植物是否着火
    public static float d_plant;
    public static int x_bullet_draw_plant;
	public static int i_draw_bullet;
	public static int j_draw_bullet;
	public static int k_draw_bullet;
	public static int kind_bullet;
    public static int i_draw_zomb;
    public static int j_draw_zomb;
    public static int kind_zomb;
    public static int status_zomb;
    public static boolean canmove_zomb;
    public static int j_draw_seed;
    public static int kind_seed;
	public static int mouse_x;
	public static int mouse_y;
	
	public static int i_add_sun_static;
	public static int j_add_bullet;
	public static int j_add_zomb;
	
	/**
	 * A portal records a kind and a map cell and builds its display rectangle once, in the
	 * constructor.
	 */
	public static class portal {
		int kind;		// 空洞种类
		int row;		// 空洞所在行
		int column;		// 空洞所在列
		Rect rect;		// 空洞所显示的矩形
		
		portal(int _kind, int _row, int _column){
			kind = _kind;
			row = _row;
			column = _column;
			// The rectangle is a strip centred on the cell's right edge with half-width
			// r_win.width()*55/900/2, which is 27 when the width is 900, and it spans the cell's
			// full height; r_map_cell and r_win must be set before construction.
			rect = new Rect(r_map_cell[row][column].right-r_win.width()*55/900/2,r_map_cell[row][column].top,
					r_map_cell[row][column].right+r_win.width()*55/900/2,r_map_cell[row][column].bottom);
		}
		
	}
	/**
	 * There are four portal slots, and each is null until a portal is stored there.
	 */
	public static portal[] cur_portal = new portal[4];		//存放地图上的传送门
	
	/**
	 * Each map row has one flag.
	 */
	public static boolean brain_exist[]=new boolean[Map.row_num]; // 是否有脑子

	public static int i_zomb_stage_playing = 0;			// 现在在播放哪一关卡
}
