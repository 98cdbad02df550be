/*
 * Prepares the shared static game state for each play mode before a stage starts. Each method
 * calls Glb.f_ini to reset global state and also calls Plants.f_ini, then overwrites chosen Glb,
 * Plants, Seed, Map and Zomb fields with mode values: mode number, starting sun, seed packet
 * kinds, zombie count and zombie spawn rates. The pool methods also rebuild the map rectangle and
 * per-cell rectangles from the window size, and the bullet and zombie row heights are read from
 * those cells, so the cells must be built first. Nothing is returned; later game code reads the
 * static fields.
 */
package com.sohu.blog.lzn1007.pvz;

import android.graphics.Rect;

public class GameIni {
	//对游戏进行初始化定制
	public static void f_adventure_ini(){
		//初始化
		Glb.f_ini();
		Plants.f_ini();
		
		// These flags and the clock are set after the two reset calls, so a new adventure stage
		// begins unfinished at time zero.
		Glb.game_end=false;
		Glb.stage_complete=false;
		Glb.cur_time=0;
		
		//战斗模式：
		Glb.cur_mode=Cst.adventure_game_mode[Glb.adventure_playing_stage-1];
		
		//初始货币
		Glb.sun_num=Cst.adventure_ini_money[Glb.adventure_playing_stage-1];
		
		// adventure_playing_stage is 1-based, so every table lookup subtracts 1: stage 1 reads
		// index 0. Exactly six seed packet slots are copied.
		for(int i=0;i<6;i++){
			Plants.seedpacket_kind[i]=Cst.adventure_seed_kind[Glb.adventure_playing_stage-1][i];
		}
		
		//进行时间
		Glb.stage_total_time=Cst.adventure_stage_time[Glb.adventure_playing_stage-1];
		
		//僵尸数量 & 难度修正
		//EASY 0.7
		//NORMAL 1.0
		//HARD 1.5
		float scale_num=1.0f;
		// Difficulty 0 scales by 0.7, 2 by 1.5, and any other value keeps 1.0. On hard, a table
		// count of 20 gives 30.0 zombies. A final group of 7 gives (int)10.5 = 10, because the
		// cast truncates.
		if(Glb.adventure_difficulty==0)scale_num=0.7f;
		else if(Glb.adventure_difficulty==2)scale_num=1.5f;
		Glb.zomb_creat_num_set=(Cst.adventure_zomb_num[Glb.adventure_playing_stage-1])*scale_num;
		Glb.zomb_biggroup_num=(int)((Cst.adventure_zomb_last_num[Glb.adventure_playing_stage-1])*scale_num);
		
		for(int i=0;i<Map.row_num;i++){
			for(int k=0;k<Map.column_num;k++){
				int t=Cst.adventure_ini_plant[Glb.adventure_playing_stage-1][i][k];
				// A cell value of -1, or any value of 100 or more, places no plant.
				if(t!=-1&&t<100){
					Add.f_add_plant(i, k, t);
				}
			}
		}
		
		
		// Stage 15 sets tomb_kind to 0 in columns 2 to 7 of every row.
		if(Glb.adventure_playing_stage==15){
			//第15关特殊初始化：
			for(int i=0;i<Map.row_num;i++){
				for(int k=2;k<8;k++){
					Glb.tomb_kind[i][k]=0;
				}
			}
		}
		
		
	}
	
	public static void f_slotmachine_ini(){
		//初始化
		Glb.f_ini();
		Plants.f_ini();
		
		// Mode 6 sets only sun, spawn rates and a zombie count of 2.0. Seed packets and stage time
		// keep whatever the reset calls left.
		Glb.cur_mode=6;
		
		//初始货币
		Glb.sun_num=50;
		
		//僵尸刷新率
		Zomb.f_set_zomb_rate(0.85f,0.10f,0.00f,0,0,0,0,0,0,0,0,0,0,0,0,0);
		
		//僵尸数量
		Glb.zomb_creat_num_set=2.0f;
		
	}
	
	/**
	 * Unlike the other modes, this one also resets Seed and sets no sun amount.
	 */
	public static void f_portal_ini(){
		//初始化
		Glb.f_ini();
		Plants.f_ini();
		Seed.f_ini();
		
		Glb.cur_mode=11;
		
		//僵尸刷新率
		Zomb.f_set_zomb_rate(0.85f,0.10f,0.00f,0,0,0,0,0,0,0,0,0,0,0,0,0);
		
		//僵尸数量
		Glb.zomb_creat_num_set=8.0f;
		
	}
	
	public static void f_slotmachine_portal_ini(){
		//初始化
		Glb.f_ini();
		Plants.f_ini();
		
		Glb.cur_mode=12;
		
		//初始货币
		Glb.sun_num=50;
		
		//僵尸刷新率
		Zomb.f_set_zomb_rate(0.85f,0.10f,0.00f,0,0,0,0,0,0,0,0,0,0,0,0,0);
		
		//僵尸数量
		Glb.zomb_creat_num_set=2.0f;
		
	}
	
	/**
	 * The bowling stripe is centred on the left edge of the wallnut column's cell and runs from
	 * the top of row 0 to the bottom of row 4. Its half-width is 11/900 of the window width, so a
	 * 900 px window gives a 22 px stripe. The belt and stripe read the i_zomb_stage parameter,
	 * while the plants read Glb.i_zomb_stage_playing.
	 */
	public static void f_i_zomb_ini(int i_zomb_stage) {
		//初始化
		Glb.f_ini();
		Plants.f_ini();
		Glb.cur_mode=13;
		
		//僵尸传送带
		Seed.zomb_seed_selected_kind=-1; //初始化选定的僵尸种子
		// The selected zombie seed is cleared before the belt is built, so no leftover selection
		// carries over.
		Seed.f_belt_zomb_ini(i_zomb_stage);
		
		Seed.f_set_zomb_seed_packet(0, 1, 2, -1, -1, -1);
		
		//脑子全部存在
		for(int i=0;i<Map.row_num;i++)Glb.brain_exist[i]=true;
		
		//保龄球条纹位置
		Glb.r_wallnut_bowlingstripe=
			new Rect(
				Glb.r_map_cell[0][Cst.i_zomb_wallnut_column[i_zomb_stage]].left-
					Glb.r_win.width()*11/900,
					Glb.r_map_cell[0][0].top,
				Glb.r_map_cell[0][Cst.i_zomb_wallnut_column[i_zomb_stage]].left+
					Glb.r_win.width()*11/900,
					Glb.r_map_cell[4][0].bottom
			);
		
		
		Plants.f_IZomb_plants_ini(Glb.i_zomb_stage_playing);
		
		//初始货币
		Glb.sun_num=Cst.i_zomb_ini_money[i_zomb_stage];
	}

	

	/**
	 * The map spans 30..840 of a 900-wide and 80..575 of a 600-high layout, scaled to the real
	 * window.
	 */
	public static void f_pool_1_ini() {
		//初始化
		Glb.f_ini();
		Plants.f_ini();
		
		//初始货币
		Glb.sun_num=100;
		
		//初始化地图 & 植物位置
		Glb.r_map=new Rect(
				Glb.win_w*30/900,
				Glb.win_h*80/600,
				Glb.win_w*840/900,
				Glb.win_h*575/600
				);
		
		// Integer division can leave a few unused pixels at the right and bottom edges of the map.
		Glb.map_cell_w=Glb.r_map.width()/Map.column_num;
		Glb.map_cell_h=Glb.r_map.height()/Map.row_num;
		
		//植物间隔
		Glb.plant_margen = Glb.win_w*5/480;
		
		//每一格位置
		for(int i=0;i<Map.row_num;i++){
			// Cells are laid out row by row from the map's top-left corner. Row i covers top+h*i
			// to top+h*(i+1).
			for(int j=0;j<Map.column_num;j++){
				Glb.r_map_cell[i][j]=new Rect(
						Glb.r_map.left+Glb.map_cell_w*j,
						Glb.r_map.top+Glb.map_cell_h*i,
						Glb.r_map.left+Glb.map_cell_w*(j+1),
						Glb.r_map.top+Glb.map_cell_h*(i+1)
						);
			}
		}
		
		//表示是否为水域
		Map.f_ini();
		// Only row 2 is marked as water in this layout.
		Map.row_is_water[2]=true;
		
		
		//子弹输出位置
		for(int i=0;i<Map.row_num;i++)
			Glb.bullet_position_y[i]=
				Glb.r_map_cell[i][0].top+Glb.r_map_cell[i][0].width()/2;
		
		//僵尸位置
		for(int i=0;i<Map.row_num;i++)
			Glb.zomb_position_y[i]=
				Glb.r_map_cell[i][0].top+Glb.r_map_cell[i][0].width()/2;
		
		//选择出战植物
		Plants.seedpacket_kind[0]=0;
		Plants.seedpacket_kind[1]=1;
		Plants.seedpacket_kind[2]=2;
		Plants.seedpacket_kind[3]=3;
		Plants.seedpacket_kind[4]=21;
		Plants.seedpacket_kind[5]=22;
		
		//僵尸数量
		Glb.zomb_creat_num_set=Cst.pool_1_zomb_num[0]*Data.f_pool_1_get_coe(0);
		
		//僵尸刷新率(设置)
		Zomb.f_set_zomb_rate(Cst.pool_1_zomb_rate[0]);
		
	}
	
	/**
	 * Same setup as f_pool_1_ini, except the player starts with 1000 sun.
	 */
	public static void f_pool_invincible(){
		//初始化
		Glb.f_ini();
		Plants.f_ini();
		//初始货币
		Glb.sun_num=1000;
		
		//初始化地图 & 植物位置
		Glb.r_map=new Rect(
				Glb.win_w*30/900,
				Glb.win_h*80/600,
				Glb.win_w*840/900,
				Glb.win_h*575/600
				);
		
		Glb.map_cell_w=Glb.r_map.width()/Map.column_num;
		Glb.map_cell_h=Glb.r_map.height()/Map.row_num;
		
		//植物间隔
		Glb.plant_margen = Glb.win_w*5/480;
		
		//每一格位置
		for(int i=0;i<Map.row_num;i++){
			for(int j=0;j<Map.column_num;j++){
				Glb.r_map_cell[i][j]=new Rect(
						Glb.r_map.left+Glb.map_cell_w*j,
						Glb.r_map.top+Glb.map_cell_h*i,
						Glb.r_map.left+Glb.map_cell_w*(j+1),
						Glb.r_map.top+Glb.map_cell_h*(i+1)
						);
			}
		}
		
		//表示是否为水域
		Map.f_ini();
		Map.row_is_water[2]=true;
		
		
		//子弹输出位置
		for(int i=0;i<Map.row_num;i++)
			Glb.bullet_position_y[i]=
				Glb.r_map_cell[i][0].top+Glb.r_map_cell[i][0].width()/2;
		
		//僵尸位置
		for(int i=0;i<Map.row_num;i++)
			Glb.zomb_position_y[i]=
				Glb.r_map_cell[i][0].top+Glb.r_map_cell[i][0].width()/2;
		
		//选择出战植物
		Plants.seedpacket_kind[0]=0;
		Plants.seedpacket_kind[1]=1;
		Plants.seedpacket_kind[2]=2;
		Plants.seedpacket_kind[3]=3;
		Plants.seedpacket_kind[4]=21;
		Plants.seedpacket_kind[5]=22;
		
		//僵尸数量
		Glb.zomb_creat_num_set=Cst.pool_1_zomb_num[0]*Data.f_pool_1_get_coe(0);
		
		//僵尸刷新率(设置)
		Zomb.f_set_zomb_rate(Cst.pool_1_zomb_rate[0]);
		
	}
	//泳池(全部为水域)
	public static void f_pool_5_ini() {
		//初始化
		Glb.f_ini();
		// Set after Glb.f_ini; the spawn interval below is derived from this value.
		Glb.stage_total_time=900;
		Plants.f_ini();
		
		
		//初始货币
		Glb.sun_num=500;
		
		//只为普通僵尸
		Zomb.f_set_zomb_rate(1.0f,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
		
		//植物间隔
		Glb.plant_margen = Glb.win_w*5/480;
		

		//初始化地图 & 植物位置
		Glb.r_map=new Rect(
				Glb.plant_margen,
				Glb.win_h*80/600,
				Glb.win_w*900/900-Glb.plant_margen,
				Glb.win_h*575/600
				);
		
		//泳池边沿
		Glb.r_pool_5_edge_up=new Rect(
				Glb.win_w*0/900,
				Glb.win_h*60/600,
				Glb.win_w*900/900,
				Glb.win_h*80/600
				);
		// The pool edges and water surface span the full window width. The map is inset by
		// plant_margen on both sides.
		Glb.r_pool_5_edge_down=new Rect(
				Glb.win_w*0/900,
				Glb.win_h*575/600,
				Glb.win_w*900/900,
				Glb.win_h*583/600
				);
		
		//泳池水面
		Glb.r_pool_5_water=new Rect(
				Glb.win_w*0/900,
				Glb.win_h*80/600,
				Glb.win_w*900/900,
				Glb.win_h*575/600);
		
		
		
		
		Glb.map_cell_w=Glb.r_map.width()/Map.column_num;
		Glb.map_cell_h=Glb.r_map.height()/Map.row_num;
		
		
		
		//每一格位置
		for(int i=0;i<Map.row_num;i++){
			for(int j=0;j<Map.column_num;j++){
				Glb.r_map_cell[i][j]=new Rect(
						Glb.r_map.left+Glb.map_cell_w*j,
						Glb.r_map.top+Glb.map_cell_h*i,
						Glb.r_map.left+Glb.map_cell_w*(j+1),
						Glb.r_map.top+Glb.map_cell_h*(i+1)
						);
			}
		}
		
		//表示是否为水域
		Map.f_ini();
		// All five rows are marked as water here.
		Map.row_is_water[0]=true;
		Map.row_is_water[1]=true;
		Map.row_is_water[2]=true;
		Map.row_is_water[3]=true;
		Map.row_is_water[4]=true;
		
		
		//子弹输出位置
		for(int i=0;i<Map.row_num;i++)
			Glb.bullet_position_y[i]=
				Glb.r_map_cell[i][0].top+Glb.r_map_cell[i][0].width()/2;
		
		//僵尸位置
		for(int i=0;i<Map.row_num;i++)
			Glb.zomb_position_y[i]=
				Glb.r_map_cell[i][0].top+Glb.r_map_cell[i][0].width()/2;
		
		//铺设荷叶
		for(int i=0;i<Map.row_num;i++)Map.f_add_lilypad_quadrate(i, 8);
		
		//每行第0列添加植物
		Add.f_add_plant(0, 0, 22);
		// Plant kind 22 is placed in column 0 of rows 0 to 4.
		Add.f_add_plant(1, 0, 22);
		Add.f_add_plant(2, 0, 22);
		Add.f_add_plant(3, 0, 22);
		Add.f_add_plant(4, 0, 22);
		
		//选择出战植物
		Plants.seedpacket_kind[0]=22;
		Plants.seedpacket_kind[1]=1;
		Plants.seedpacket_kind[2]=2;
		Plants.seedpacket_kind[3]=3;
		Plants.seedpacket_kind[4]=21;
		Plants.seedpacket_kind[5]=0;
		
		//僵尸数量
		Glb.zomb_creat_num_set=Cst.pool_5_zomb_num[0]*Data.f_pool_5_get_coe(0);
		
		//每次僵尸出现的时间间隔
		Glb.zomb_creat_time_set=(Glb.stage_total_time-Glb.zomb_start_time)/Glb.zomb_creat_num_set;
		// Interval = (stage_total_time - zomb_start_time) / count. For example, a start time of
		// 100 and 20 zombies give (900-100)/20 = 40. The current timer starts at a full interval.
		Glb.zomb_creat_time_cur=Glb.zomb_creat_time_set;
		
		//僵尸刷新率
		Zomb.f_set_zomb_rate(Cst.pool_5_zomb_rate[0]);
	}
	
	
	
	/**
	 * Survival mode: 3000 sun, and spawn rates of 0.4+0.45+0.05+0.05+0.05 that total 1.0.
	 * Plants.f_ini runs after the zombie setup and before the mode is set.
	 */
	public static void f_challenge_ini() {
		//初始化
		Glb.f_ini();
		
		
		//初始货币
		Glb.sun_num=3000;

		
		//僵尸刷新率
		Zomb.f_set_zomb_rate(0.4f,0.45f,0.05f,0,0,0.05f,0.05f,0,0,0,0,0,0,0,0,0);
		
		//僵尸数量
		Glb.zomb_creat_num_set=Cst.survive_zomb_num[0];
		
		Plants.f_ini();
		
		//生存模式
		Glb.cur_mode=5;
	}
	

}
