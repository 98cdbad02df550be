/*
 * Static helpers for a plants-and-zombies Android game that read and write shared static fields in
 * Glb, Plants and Zomb. They pace frames, route a touch (menu, sun, seed packet or shovel), adjust
 * zombie spawn weights, and build the match-three board and the link-matching board. They also
 * clear zombies and bullets, auto-collect sun on a timer, put scores into a local ranking, and log
 * arrays. The match-three setup runs in a fixed order: clear the board to -1, repeat
 * fall-and-refill until nothing moves, then repeat eliminate-fall-refill until no run of three
 * remains. The only state this class owns is the auto-collect tick counter.
 */
package com.sohu.blog.lzn1007.pvz;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

public class Func {



	
	/*
	 * 调整速度,以使游戏状态恒定不变
	 * 
	 */
	public static void f_adj_fps() {
		// Frame rate is 1000 divided by the milliseconds since the previous call, so 80 ms gives
		// 12; Math.max(1, ...) prevents division by zero when two calls land in the same
		// millisecond.
		Glb.time_fps = 1000/Math.max(1, System.currentTimeMillis() - Glb.time_now);
		Glb.time_now = System.currentTimeMillis();
		// Above 13 fps the delay grows by one per call; below 10 it shrinks but never goes under
		// 0; from 10 to 13 it stays put, so it does not swing every frame. Example: 70 ms gives
		// 14, so delay goes up by one; 120 ms gives 8, so it goes down by one.
		if (Glb.time_fps > 13) {
			Glb.delay_time++;
		}
		else if(Glb.time_fps < 10 && Glb.delay_time > 0){
			Glb.delay_time--;
		}
	}
	
	/**
	 * Same measurement against a caller-chosen target, with no dead band: any rate at or below fps
	 * lowers a positive delay, so the delay keeps stepping around the target.
	 */
	public static void f_adj_fps(int fps) {
		Glb.time_fps = 1000/Math.max(1, System.currentTimeMillis() - Glb.time_now);
		Glb.time_now = System.currentTimeMillis();
		if (Glb.time_fps > fps) {
			Glb.delay_time++;
		}
		else if(Glb.delay_time > 0){
			Glb.delay_time--;
		}
	}
	
	
	/*
	 * 获得文字的总宽度
	 */
	public static float f_txt_widths(String str, int size) {
		Glb.pt.setTextSize(size);
		float[] widths = new float[str.length()];
		// Only the first n widths returned by getTextWidths are summed into the total.
		int n = Glb.pt.getTextWidths(str, widths);
		float w = 0;
		for (int i = 0; i < n; i++) {
			w = w + widths[i];
		}
		return w;
	}
	
	/**
	 * 点击屏幕,由ACTION_DOWN触发
	 * 
	 * @return boolean touch detected
	 * */
	public static boolean f_touch_down(int x,int y, 
			boolean seed_packet, //是否包含植物种子包
			boolean shovel  //是否包含铲子 
			) { 
		// Checks run in priority order (menu button, lying sun, open-menu items, seed packet,
		// shovel), and the first hit returns true so later checks are skipped.
		if (Glb.r_menu_bn.contains(x, y)) { //显示菜单
			Glb.show_menu = true;
			return true;
		}
		//收集阳光数
		for (int i = 0; i < Glb.r_sun_static.length; i++) {
			// Collecting copies the sun's rect into the first moving slot whose left is -1 (free)
			// and zeroes its life; if no slot is free the sun stays, but the touch is still
			// consumed.
			if (Glb.sun_static_life[i] > 0 && Glb.r_sun_static[i].contains(x, y)) {
				LABSUN: for (int j = 0; j < Glb.r_sun_move.length; j++) {
					if (Glb.r_sun_move[j].left == -1) {
						Glb.r_sun_move[j] = new Rect(Glb.r_sun_static[i]);
						Glb.sun_static_life[i] = 0;
						break LABSUN;
					}
				}
				return true;
			}
		}
		// Menu items are tested after sun collection, so a sun lying over a menu item is collected
		// instead.
		if (Glb.show_menu) {
			if(Glb.r_menu_return.contains(x, y)){
				Glb.show_menu = false;
				return true;
			}
			if (Glb.r_menu_music.contains(x, y)) { //音乐开关
				Glb.music_on = !Glb.music_on;
				if (Glb.music_on) { //背景音乐
					// isPlaying is checked first so start is only called on a stopped player and
					// pause only on a playing one.
					if (!(Glb.mplayer_bk.isPlaying())) {
						Glb.mplayer_bk.start();
					}
				}else {
					if (Glb.mplayer_bk.isPlaying()) {
						Glb.mplayer_bk.pause();
					}
				}
				return true;
			}
			if (Glb.r_menu_vibrator.contains(x, y)) { //震动开关
				Glb.open_vibrator = !Glb.open_vibrator;
				return true;
			}

		}
		if (seed_packet) { // 点到某个种子包
			for (int i = 0; i < Glb.r_seedpacket.length; i++) {
				// Packets whose kind is -1 are empty and ignored. The packet index is stored even
				// when the plant is unaffordable or cooling down, but the selected kind and drag
				// position are set only when canPlant holds.
				if (Glb.r_seedpacket[i].contains(x, y) && Plants.seedpacket_kind[i] != -1) {
					Plants.seed_selected_index = i;
					boolean canPlant = (Glb.sun_num
							>= Plants.price[Plants.seedpacket_kind[i]])
							&& (Glb.seedpacket_cool_cur[i] == 0);
					if (canPlant) { // 价格符合
						Glb.seed_selected_kind = Plants.seedpacket_kind[i];
						// 移动到鼠标位置
						Glb.mouse_x = x;
						Glb.mouse_y = y;
					}				
					return true;
				}
			}
		}
		if (shovel && Glb.r_shovel.contains(x,y)) { //铲子
			// The shovel writes fixed values 10 and 1000 into the same selection fields a seed
			// packet uses, and moves the drag position to the touch.
			Plants.seed_selected_index = 10;
			Glb.seed_selected_kind = 1000;
			// 移动到鼠标位置
			Glb.mouse_x = x;
			Glb.mouse_y = y;
			return true;
		}
		return false;
	}
	
	

	/*
	 * 改变各出怪比例
	 * 
	 * 因为值比较多,顺序看白参数,这里比较麻烦
	 */
	public static void f_change_zomb_rate(float pu_tong_0,
										  float lu_zhang_1,
										  float tie_tong_2,
										  float gan_lan_qiu_3,
										  float tie_zha_men_4,
										  float bing_che_5,
										  float qi_qiu_6,
										  float wu_wang_7,
										  float wu_zhe_8){
		// The arguments are deltas added to the current weights, not new values, so a negative
		// argument lowers a weight.
		Glb.zomb_creat_rate[0] = Glb.zomb_creat_rate[0] + pu_tong_0;
		Glb.zomb_creat_rate[1] = Glb.zomb_creat_rate[1] + lu_zhang_1;
		Glb.zomb_creat_rate[2] = Glb.zomb_creat_rate[2] + tie_tong_2;
		Glb.zomb_creat_rate[3] = Glb.zomb_creat_rate[3] + gan_lan_qiu_3;
		Glb.zomb_creat_rate[4] = Glb.zomb_creat_rate[4] + tie_zha_men_4;
		
		Glb.zomb_creat_rate[5] = Glb.zomb_creat_rate[5] + bing_che_5;
		Glb.zomb_creat_rate[6] = Glb.zomb_creat_rate[6] + qi_qiu_6;
		Glb.zomb_creat_rate[7] = Glb.zomb_creat_rate[7] + wu_wang_7;
		Glb.zomb_creat_rate[8] = Glb.zomb_creat_rate[8] + wu_zhe_8;
		

		
		// Negative results are clamped to zero across Zomb.zomb_kind_num entries; a weight of 2
		// given -3 becomes -1, then 0.
		for (int i = 0; i < Zomb.zomb_kind_num; i++) {
			if (Glb.zomb_creat_rate[i] < 0) Glb.zomb_creat_rate[i] = 0;
		}
	}
	
	/**
	 * Same as the nine-argument form, also adding the delta for index 9.
	 */
	public static void f_change_zomb_rate(float pu_tong_0,  //0
			  float lu_zhang_1,
			  float tie_tong_2,
			  float gan_lan_qiu_3,
			  float tie_zha_men_4,
			  float bing_che_5,
			  float qi_qiu_6,
			  float wu_wang_7,
			  float wu_zhe_8,
			  float water_normal_9
			  ){
		Glb.zomb_creat_rate[0] = Glb.zomb_creat_rate[0] + pu_tong_0;
		Glb.zomb_creat_rate[1] = Glb.zomb_creat_rate[1] + lu_zhang_1;
		Glb.zomb_creat_rate[2] = Glb.zomb_creat_rate[2] + tie_tong_2;
		Glb.zomb_creat_rate[3] = Glb.zomb_creat_rate[3] + gan_lan_qiu_3;
		Glb.zomb_creat_rate[4] = Glb.zomb_creat_rate[4] + tie_zha_men_4;
		
		Glb.zomb_creat_rate[5] = Glb.zomb_creat_rate[5] + bing_che_5;
		Glb.zomb_creat_rate[6] = Glb.zomb_creat_rate[6] + qi_qiu_6;
		Glb.zomb_creat_rate[7] = Glb.zomb_creat_rate[7] + wu_wang_7;
		Glb.zomb_creat_rate[8] = Glb.zomb_creat_rate[8] + wu_zhe_8;
		
		Glb.zomb_creat_rate[9] = Glb.zomb_creat_rate[9] + water_normal_9; //9
		

		
		for (int i = 0; i < Zomb.zomb_kind_num; i++) {
			if (Glb.zomb_creat_rate[i] < 0) Glb.zomb_creat_rate[i] = 0;
		}
	}
	
	public static void f_change_zomb_rate(float pu_tong_0,  //0
			  float lu_zhang_1,
			  float tie_tong_2,
			  float gan_lan_qiu_3,
			  float tie_zha_men_4,
			  float bing_che_5,
			  float qi_qiu_6,
			  float wu_wang_7,
			  float wu_zhe_8,
			  float water_normal_9,
			  
			  float water_lu_zhang_10,
			  float water_tetong_11,
			  float wajue_12,
			  float wajue_back_13,
			  float futi_14,
			  float futi_kongshou_15
			  ){
		Glb.zomb_creat_rate[0] = Glb.zomb_creat_rate[0] + pu_tong_0;
		Glb.zomb_creat_rate[1] = Glb.zomb_creat_rate[1] + lu_zhang_1;
		Glb.zomb_creat_rate[2] = Glb.zomb_creat_rate[2] + tie_tong_2;
		Glb.zomb_creat_rate[3] = Glb.zomb_creat_rate[3] + gan_lan_qiu_3;
		Glb.zomb_creat_rate[4] = Glb.zomb_creat_rate[4] + tie_zha_men_4;
		
		Glb.zomb_creat_rate[5] = Glb.zomb_creat_rate[5] + bing_che_5;
		Glb.zomb_creat_rate[6] = Glb.zomb_creat_rate[6] + qi_qiu_6;
		Glb.zomb_creat_rate[7] = Glb.zomb_creat_rate[7] + wu_wang_7;
		Glb.zomb_creat_rate[8] = Glb.zomb_creat_rate[8] + wu_zhe_8;
		
		Glb.zomb_creat_rate[9] = Glb.zomb_creat_rate[9] + water_normal_9; //9
		
		Glb.zomb_creat_rate[10] = Glb.zomb_creat_rate[10] + water_lu_zhang_10;
		Glb.zomb_creat_rate[11] = Glb.zomb_creat_rate[11] + water_tetong_11;
		Glb.zomb_creat_rate[12] = Glb.zomb_creat_rate[12] + wajue_12;
		Glb.zomb_creat_rate[13] = Glb.zomb_creat_rate[13] + 0;
		Glb.zomb_creat_rate[14] = Glb.zomb_creat_rate[14] + futi_14;
		Glb.zomb_creat_rate[15] = Glb.zomb_creat_rate[15] + 0;
		

		
		for (int i = 0; i < Zomb.zomb_kind_num; i++) {
			if (Glb.zomb_creat_rate[i] < 0) Glb.zomb_creat_rate[i] = 0;
		}
	}
	
	
	/**
	 * 消消乐的初始化
	 * @param difficulty  难度
	*/
	public static void f_pairmatch_ini(int difficulty) {
		//植物种类
		Glb.pairmatch_plants_kind[0] = 1;
		// These six plant kinds are the tile set that f_add_plant_to_top draws from at random, so
		// they must be set before the board is built on the next line.
		Glb.pairmatch_plants_kind[1] = 3;
		Glb.pairmatch_plants_kind[2] = 8;
		Glb.pairmatch_plants_kind[3] = 9;
		Glb.pairmatch_plants_kind[4] = 13;
		Glb.pairmatch_plants_kind[5] = 17;
		f_pairmatch_ini_plants();	
		// The three seed packet slots get fixed kinds for this mode.
		Plants.seedpacket_kind[0] = 2;
		Plants.seedpacket_kind[1] = 5;
		Plants.seedpacket_kind[2] = 16;
		
		for (int i = 0; i < Glb.pairmatch_seed_selected.length; i++) {
			Glb.pairmatch_seed_selected[i] = false;
		}
		//出的僵尸种类
		
		switch (difficulty) {
		case 0:
			Glb.zomb_creat_num_set = 3;
			Zomb.f_set_zomb_rate(6, 3, 1, 0, 0, 0, 0, 1,
					 				0, 0, 0, 0, 0, 0, 0, 0);
			Glb.pairmatch_match_num_set = Cst.pairmatch_match_num_set[0];
			break;
		case 1:
			Glb.zomb_creat_num_set = 3;
			Zomb.f_set_zomb_rate(5, 3, 1, 0, 0, 0, 0, 1,
					 				0, 0, 0, 0, 0, 0, 0, 0);
			Glb.pairmatch_match_num_set = Cst.pairmatch_match_num_set[1];
			break;
		case 2:
			Glb.zomb_creat_num_set = 4;
			Zomb.f_set_zomb_rate(4, 4, 1, 0, 0, 0, 0, 1,
					 				0, 0, 0, 0, 0, 0, 0, 0);
			Glb.pairmatch_match_num_set = Cst.pairmatch_match_num_set[2];
			break;				
		}
		
		
		Glb.sun_num = 100;

		Glb.pairmatch_match_num = 0;
		Glb.game_success = false;
	}
	
	/*
	 * 消消乐的地图初始化
	 */
	public static void f_pairmatch_ini_plants() {
		//全部赋 -1  
		for (int i = 0; i < Glb.r_map_cell.length; i++) {
			// Bounds come from r_map_cell, so plant_kind and map_hole must be at least as large as
			// it.
			for (int j = 0; j < Glb.r_map_cell[0].length; j++) {
				Glb.plant_kind[i][j] = -1;
				Glb.map_hole[i][j] = false;
			}
		}
		// f_plant_fall copies the cell above even when it is empty, so it returns true while any
		// non-hole cell in rows 1 to 4 is empty. An empty 5-row column therefore takes five true
		// passes, each shifting the column down one row and adding one plant at row 0, and the
		// sixth pass returns false.
		while (f_plant_fall(7)) {
			f_add_plant_to_top(Glb.pairmatch_plants_kind, 7);	
		}

		
		// f_check_eliminate clears only the first run it finds, so each loop clears one run and
		// refills, until no run of three is left on the starting board.
		while (f_check_eliminate(Glb.plant_kind, true) ) {
			while (f_plant_fall(7)) {
				f_add_plant_to_top(Glb.pairmatch_plants_kind, 7);
			}
		}
	}
	
	/**
	 * 检测数组plant_kind中是否有三个以上相邻相同(元素,横竖)，如果有，返回true
	 * 参数eliminate  为true：相同元素消失
	 */
	public static boolean f_check_eliminate(int[][] plant_kind, boolean eliminate) {
		
		// Rows 0 to 4 and columns 0 to 6 are scanned; at each cell the vertical run is tried
		// before the horizontal one, and the method returns after handling one run.
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 7; j++) {
				int k = i;
				int h = j;
				if (i + 2 < plant_kind.length && (plant_kind[i][j] != -1) &&
						plant_kind[i][j] == plant_kind[i+1][j] && plant_kind[i][j] == plant_kind[i+2][j]) {
					k = i+2;
					// The run extends while the next cell matches, stopping at row 4, since k+1
					// may not pass index 4.
					if (k < 4) {
						while (plant_kind[i][j] == plant_kind[k+1][j]) {
							k++;
							if (k >= 4) break;
						}
					}
					
					if(eliminate)
						for (h = i; h <= k; h++) {
							plant_kind[h][j] =  - 1;
						}
					return true;
				}
				else if (j + 2 < plant_kind[0].length && (plant_kind[i][j] != -1) &&
						 plant_kind[i][j] == plant_kind[i][j+1] && plant_kind[i][j] == plant_kind[i][j+2]) {
					// Horizontal example: kinds 3,3,3,3,8 from column 0 give k=2, extend to k=3,
					// stop at the 8, and clear columns 0 to 3.
					k = j+2;
					if (k < 6) {
						while (plant_kind[i][j] == plant_kind[i][k+1]) {
							k++;
							if (k >= 6) break;
						}
					}
					if(eliminate)
						for (h = j; h <= k; h++) {
							plant_kind[i][h] =  - 1;
						}
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 所有消掉的元素正上方的元素跳到下方
	 * 如果一个空洞上面如果有两个不掉落的植物与一个空洞，则不会再掉落到上面二个植物的空洞中  (无伤大雅)
	 * @param columns 列数
	 */
	public static boolean f_plant_fall(int columns) {
		boolean could_fall = false;
		
		// Rows go bottom-up from 4 to 1, so in one pass a column's contents shift down by exactly
		// one row; row 0 only receives plants from f_add_plant_to_top.
		for (int i = 4; i > 0 ; i--) {
			for (int j = 0; j < columns; j++) {
				if (Glb.plant_kind[i][j] == -1 && (!Glb.map_hole[i][j])) {
					//向上查找
					int up_i = i - 1;
					// The search skips hole cells, so a plant falls past a hole into the empty
					// cell below it.
					while (true) { //找到正上方最近的植物
						if (up_i < 0) break;
						if (!Glb.map_hole[up_i][j]) break;
						up_i = up_i - 1;
					}
					if (up_i >= 0) {
						// Health moves with the plant; the source health value is left as it was,
						// since the cell is marked empty by kind -1.
						Glb.plant_kind[i][j] = Glb.plant_kind[up_i][j];
						Glb.plant_health[i][j] = Glb.plant_health[up_i][j];
						Glb.plant_kind[up_i][j] = -1;
						could_fall = true; //能掉落
					}
				}
			}
		}

		
		return could_fall;
	}
	
	/**
	 * 消除后的元素由顶随机添加
	 * @param plant_kind 植物种类
	 * @param columns 列数
	 */
	public static void f_add_plant_to_top(int[] plant_kind, int columns) {
		// Each column gets at most one new plant per call, in its topmost non-hole row, and only
		// if that cell is empty; a column that is all holes gets none.
		for (int j = 0; j < columns; j++) {
			int i = 0;
			while (true) {
				if (i >= Map.row_num) break;
				if (!Glb.map_hole[i][j]) break;
				i++;
			}
			
			if (i < Map.row_num && (Glb.plant_kind[i][j] == -1)) {
				
				// Math.random() is below 1, so k is always a valid index from 0 to length-1, with
				// each kind equally likely.
				int k = (int)(Math.random() * (plant_kind.length));				 
				Add.f_add_plant(i, j, plant_kind[k]);
								
			}
			
		}
	}
	
	/**
	 * 将所有source_kind 替换为  replace_kind
	 */
	public static void f_replace_plant(int source_kind,int replace_kind) {
		for (int i = 0; i < Glb.r_map_cell.length; i++) {
			for (int j = 0; j < Glb.r_map_cell[0].length; j++) {
				if (Glb.plant_kind[i][j] == source_kind) {
					Glb.plant_kind[i][j] = replace_kind;
					// Replaced plants also get the full health of their new kind.
					Glb.plant_health[i][j] = Plants.health_set[replace_kind];
				}
			}
		}
	}
	
	/**
	 * 重新补坑
	 * @return boolean 是否补坑
	 */
	public static boolean f_repair_hole() {
		
		// Calls the positional form with a throwaway Point when the caller does not need the
		// repaired cell.
		Point point = new Point();
		boolean could_hole_fill = f_repair_hole(point);
		
		return could_hole_fill;

	}

	/**
	 * 重新补坑
	 * @return boolean 是否补坑
	 */
	public static boolean f_repair_hole(Point repaired_pos) {
		boolean could_hole_fill = false;
		// Columns are scanned left to right and each column top to bottom; only the first hole
		// found is cleared, with x set to its column and y to its row. With no holes the Point is
		// untouched and false is returned.
		LABEXP:for (int col = 0; col < Glb.r_map_cell[0].length; col++) {
			for (int row = 0; row < Glb.r_map_cell.length; row++) {
				if (Glb.map_hole[row][col]) {
					Glb.map_hole[row][col] = false;
					could_hole_fill = true;
					repaired_pos.x =  col;
					repaired_pos.y =  row;
					break LABEXP;
				}
			}
		}

		return could_hole_fill;
	}
	
	/*
	 * 连连看的初始化
	 */
	public static void f_lianliankan_ini(int difficulty) {
		//植物种类
		Glb.lianliankan_plants_kind[0] = 1;
		Glb.lianliankan_plants_kind[1] = 3;
		Glb.lianliankan_plants_kind[2] = 4;
		Glb.lianliankan_plants_kind[3] = 5;
		Glb.lianliankan_plants_kind[4] = 8;
		Glb.lianliankan_plants_kind[5] = 9;
		Glb.lianliankan_plants_kind[6] = 10;
		Glb.lianliankan_plants_kind[7] = 11;
		Glb.lianliankan_plants_kind[8] = 13;
		Glb.lianliankan_plants_kind[9] = 17;
		
		// The 5 and 8 match the grid bounds that f_get_data_lianliankan reads, and the kind count
		// equals the ten entries set above.
		Glb.lianliankan_llk = new LianLianKan(5
											  , 8
											  , Glb.lianliankan_plants_kind.length);
		Glb.lianliankan_llk.f_data_ini();
		f_get_data_lianliankan();
		// Health is reset after plant_kind is filled from the board, because it is looked up from
		// each cell's kind.
		f_reset_plants_health();
		
		for (int i = 0; i < Glb.lianliankan_seed_selected.length; i++) {
			Glb.lianliankan_seed_selected[i] = false;
		}
		
		//难度
		switch (difficulty) {
		case 0:
			Glb.zomb_creat_num_set = 3;
			Zomb.f_set_zomb_rate(6, 3, 1, 0, 0, 0, 0, 1,
 								  0, 0, 0, 0, 0, 0, 0, 0);
			Glb.lianliankan_suggest_time_set = Cst.lianliankan_suggest_time_set[0];
			Glb.lianliankan_match_num_set = Cst.lianliankan_match_num_set[0];
			break;
		case 1:
			Glb.zomb_creat_num_set = 4;
			Zomb.f_set_zomb_rate(6, 3, 1, 0, 0, 0, 0, 1,
								   0, 0, 0, 0, 0, 0, 0, 0);
			Glb.lianliankan_suggest_time_set = Cst.lianliankan_suggest_time_set[1];
			Glb.lianliankan_match_num_set = Cst.lianliankan_match_num_set[1];
			break;
		case 2:
			Glb.zomb_creat_num_set = 5;
			Zomb.f_set_zomb_rate(4, 3, 1, 0, 0, 0, 0, 2,
								   0, 0, 0, 0, 0, 0, 0, 0);
			Glb.lianliankan_suggest_time_set = Cst.lianliankan_suggest_time_set[2];
			Glb.lianliankan_match_num_set = Cst.lianliankan_match_num_set[2];
			break;
		}
		
		// Each mode starts with its own fixed sun amount and a zero match count.
		Glb.sun_num = 200;
		Glb.lianliankan_match_num = 0;
		Glb.game_success = false;
		
	}
	
	public static void f_get_data_lianliankan() {
		Glb.lianliankan_llk.f_get_data(Glb.lianliankan_icon_kind);
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 8; j++) {
				// Icon indexes outside 0 to kinds-1 make the cell empty (-1); others map through
				// lianliankan_plants_kind to a plant kind.
				if (Glb.lianliankan_icon_kind[i][j] >= 0
					&& Glb.lianliankan_icon_kind[i][j] < Glb.lianliankan_plants_kind.length) {
					Glb.plant_kind[i][j] = Glb.lianliankan_plants_kind[Glb.lianliankan_icon_kind[i][j]];
				}
				else {
					Glb.plant_kind[i][j] = -1;
				}				
			}
		}
	}
	
	public static void f_reset_plants_health() {
		for (int i = 0; i < Map.row_num; i++) {
			for (int j = 0; j < Map.column_num; j++) {
				// Only occupied cells get their kind's full health; empty cells keep whatever
				// health value they held.
				if (Glb.plant_kind[i][j] != -1) {
					Glb.plant_health[i][j] = Plants.health_set[Glb.plant_kind[i][j]];
				}			
			}
		}
	}
	
	/**
	 *  杀死所有僵尸
	 */
	public static void f_kill_all_zomb() {
		for (int i = 0; i < Map.row_num; i++) {
			for (int j = 0; j < Zomb.zomb_num_max; j++) {
				// Kind -1 marks each zombie slot in every row as empty.
				Glb.zomb_kind[i][j] = -1;
			}
		}
	}
	
	/**
	 *  清除所有子弹
	 */
	public static void f_clear_bullets() {
		for (int i = 0; i < Map.row_num; i++) {
			// Each row has 72 bullet slots, all marked empty with -1.
			for (int j = 0; j < 72; j++) {
				Glb.bullet_kind[i][j] = -1;
			}
		}
	}
	
	public static int f_get_garden_plant_num() {
		int num = 0;
		// Counts occupied cells in the 4-by-8 garden grid.
		for (int i = 0; i < 4; i++) {	
			for (int j = 0; j < 8; j++) {
				if (Glb.garden_plant_kind[i][j] != -1) {
					num++;
				}
			}
		}
		return num;
	}
	
	/**
	 * Counts calls to f_auto_collect_sun; collection runs once every auto_collect_set (30) calls.
	 */
	private static int auto_collect_cur = 0;
	private static final int auto_collect_set = 30;
	private static int auto_collected_time = 0;
	/**
	 * 自动收集阳光
	 * 每次收集一个
	 */
	public static void f_auto_collect_sun() {
		// sun_auto_collect_remain is a budget; nothing is collected once it reaches 0.
		if (Glb.sun_auto_collect_remain > 0) {
			auto_collect_cur++;
			if (auto_collect_cur >= auto_collect_set) {
				auto_collect_cur = 0;
				// 从静态的阳光中找
				boolean should_save = false;
				// One triggered call moves every lying sun that finds a free moving slot, not just
				// one. If a sun finds no free slot the method returns at once, skipping the
				// remaining suns and the budget decrement even if some suns already moved.
				LABSTATIC:for (int i = 0; i < Glb.r_sun_static.length; i++) {
					if (Glb.sun_static_life[i] > 0) {
						for (int j = 0; j < Glb.r_sun_move.length; j++) {
							if (Glb.r_sun_move[j].left == -1) {
								Glb.r_sun_move[j] = new Rect(Glb.r_sun_static[i]);
								Glb.sun_static_life[i] = 0;
								should_save = true;
								continue LABSTATIC;
							}
						}
						return ;
					}
				}
				// 从掉落的阳光中找
				LABDROP:for (int i = 0; i < Glb.r_sun_drop.length; i++) {
					// A dropping sun counts as active when its left is above 0; setting left and
					// right to -1 frees its slot.
					if (Glb.r_sun_drop[i].left > 0) {
						for (int j = 0; j < Glb.r_sun_move.length; j++) {
							if (Glb.r_sun_move[j].left == -1) {
								Glb.r_sun_move[j] = new Rect(Glb.r_sun_drop[i]);
								Glb.r_sun_drop[i].left = -1;
								Glb.r_sun_drop[i].right = -1;
								should_save = true;
								continue LABDROP;
							}
						}
						return ;
					}
				}

				// The budget drops by one per triggered call that moved any sun, however many it
				// moved, and is saved each time it reaches a multiple of 50 (50, then 0).
				if (should_save) {
					Glb.sun_auto_collect_remain--;	
					if (Glb.sun_auto_collect_remain % 50 == 0) DataManageGardenShop.f_save_auto_collect();
				}
			}
			
		}
		
	}

	public static void f_add_local_list() {
		if (Glb.cur_score >= 0) {
			String strName = DataManageUser.f_get_name();
			// An empty user name is stored as "default".
			if (strName.equals("")) {
				strName = "default";
			}

			int index = 0;
			// Modes map to ranking tables as 1 to 0, 2 to 1, 6 to 2, 15 to 3, 11 to 4, 12 to 5 and
			// 5 to 6.
			if (Glb.cur_mode == 1) {
				index = Data.f_rank_put_score(0, strName, Glb.cur_score);
				Glb.localList_cur_rank = 0;
			}
			else if (Glb.cur_mode == 2) {
				index = Data.f_rank_put_score(1, strName, Glb.cur_score);
				Glb.localList_cur_rank = 1;
			}
			else if (Glb.cur_mode == 11) {
				index = Data.f_rank_put_score(4, strName, Glb.cur_score);
				Glb.localList_cur_rank = 4;
			}
			else if (Glb.cur_mode == 12) {
				index = Data.f_rank_put_score(5, strName, Glb.cur_score);
				Glb.localList_cur_rank = 5;
			}
			else if (Glb.cur_mode == 6) {
				index = Data.f_rank_put_score(2, strName, Glb.cur_score);
				Glb.localList_cur_rank = 2;
			}
			else if (Glb.cur_mode == 15) {
				index = Data.f_rank_put_score(3, strName, Glb.cur_score);
				Glb.localList_cur_rank = 3;
			}
			else if (Glb.cur_mode == 5) {
				index = Data.f_rank_put_score(6, strName, Glb.cur_score);
				Glb.localList_cur_rank = 6;
			}
			// An insertion position from 0 to 6 is highlighted; any other value clears the
			// highlight with -1.
			if (index >= 0 && index < 7) {
				Glb.localList_highlight_index = index;
			}
			else {
				Glb.localList_highlight_index = -1;
			}
		}

	}
	
	public static void f_log_zomb_rate() {
		String str = "";
		for (int i = 0; i < Glb.zomb_creat_rate.length; i++) {
			str = str + i + "," + Glb.zomb_creat_rate[i] + ";";
			// A line break follows every fifth weight to keep the log readable.
			if ( (i + 1) % 5 == 0) {
				str = str + "\n";
			}
		}
		
		Log.i("tst", str);
	}
	
	public static void f_log_array(String title, float[] f) {
		String str = title + ":";
		for (int i = 0; i < f.length; i++) {
			// Each element is logged on its own line as index,value under the tag "tst".
			str = str + i + "," + f[i] + "\n";
		}
		
		Log.i("tst", str);
	}
	public static void f_log_array(String title, int[] f) {
		String str = title + ":";
		for (int i = 0; i < f.length; i++) {
			str = str + i + "," + f[i] + "\n";
		}
		
		Log.i("tst", str);
	}
}
