/*
 * Pulls adventure-mode settings from a named remote key-value map through the STMapService client
 * into static fields that other classes read. f_st_ini opens the map into the shared stMap, and
 * both download helpers use that field, so a map must be opened before any read.
 * f_download_adventure_version fetches only the version. f_download_adventure resets the other
 * fields to local defaults with f_data_ini, then fills each one from a single batch fetch and
 * reports success as a boolean. Values arrive as strings and are parsed to int or float.
 */
package com.sohu.blog.lzn1007.pvz;

import com.umeng.api.exp.UMengException;
import com.umeng.api.resource.map.STMapService;

import java.util.HashMap;

public class DingDian {
	/**
	 * Shared by every download method; it is null until f_st_ini runs and is replaced on each
	 * later call.
	 */
	static STMapService.STMap stMap;							//定典对象
	
	public static int adventure_version;			//当前冒险模式版本
	public static int adventure_game_mode;			//冒险模式游戏模式
	public static int adventure_ini_money;			//初始金钱数量
	public static int[] adventure_seed_kind = new int [6];	//初始植物卡片植物编号，-1对应无此槽位
	public static float[] adventure_zomb_rate_1 = new float [9];	//第1个阶段的普僵几率，0普僵，1路障，2撑杆，3铁门，4红眼，5橄榄，6舞王，7珊瑚，8酒鬼
	public static float[] adventure_zomb_rate_2 = new float [9];	//第2个阶段的普僵几率，0普僵，1路障，2撑杆，3铁门，4红眼，5橄榄，6舞王，7珊瑚，8酒鬼
	public static float[] adventure_zomb_rate_3 = new float [9];	//第3个阶段的普僵几率，0普僵，1路障，2撑杆，3铁门，4红眼，5橄榄，6舞王，7珊瑚，8酒鬼
	public static int adventure_stage_time;		//每个阶段的持续时间
	public static int adventure_zomb_num;			//除最后阶段外，其他阶段的普僵数量
	public static int adventure_zomb_last_num;		//最后阶段的普僵数量
	/**
	 * Indexed [row][column], 5 rows by 9 columns; the loaders hard-code these bounds instead of
	 * reading the array lengths.
	 */
	public static int[][] adventure_ini_plant = new int [5][9];//初始植物,-1对应无此格植物
	
	/**
	 * Resets every field except adventure_version, which is left untouched. These defaults differ
	 * from the compiled-in values in OnlineData: for example 50 starting money here versus 450
	 * there, and -1 in every seed, rate and plant slot.
	 */
	public static void f_data_ini() {
		adventure_game_mode = 5;	//冒险模式游戏模式的默认值
		adventure_ini_money = 50;		//初始的金钱
		for (int i=0; i<adventure_seed_kind.length; i++) {
			adventure_seed_kind[i] = -1;
		}
		for (int i=0; i<adventure_zomb_rate_1.length; i++) {		//各出怪几率
			adventure_zomb_rate_1[i] = -1;
			adventure_zomb_rate_2[i] = -1;
			adventure_zomb_rate_3[i] = -1;
		}
		
		adventure_stage_time = 2000;	//每个阶段的持续时间
		adventure_zomb_num = 10;	//各阶段普僵数量
		adventure_zomb_last_num = 10;	//最后一个阶段普僵数量
		for (int i=0; i<5; i++)
			for (int j=0; j<9; j++) {
				adventure_ini_plant[i][j] = -1;
			}
	}
	
	public static void f_st_ini(String name) {				//打开名称为name的定典
		stMap = STMapService.getInstance().openMap(name);
	}
	
	/**
	 * Needs stMap opened by f_st_ini first. An empty result means either the key held an empty
	 * string or the fetch threw UMengException, which is swallowed here.
	 */
	public static String f_download_value(String key) {		//获取定典名称为key的信息，失败时返回空串
		String value = "";
		try {
            value = stMap.getMap(key);
        } catch (UMengException see) {
        }
		return value;
	}
	
	/**
	 * On UMengException the freshly made empty map is returned; otherwise the map from multiGetMap
	 * replaces it.
	 */
	public static HashMap<String, String> f_download_map(String[] key) {	//获取多个定典，失败时返回空表
		HashMap<String, String> value = new HashMap<String, String>();
		try {
            value = stMap.multiGetMap(key);
        } catch (UMengException see) {
        	
        }
		return value;
	}
	//获取冒险模式版本，获取失败时为-1
	public static void f_download_adventure_version() {
		// Set to -1 before the fetch, so a failed or empty fetch leaves this marker instead of an
		// older version.
		adventure_version = -1;
		f_st_ini("adventure");
		String str = f_download_value("adventure_version");
        if (!"".equals(str)) adventure_version = Integer.valueOf(str);
	}
	//读取定典中的冒险模式信息
	public static boolean f_download_adventure() {
		String[] adventure_tag = {
			"adventure_game_mode",
			"adventure_ini_money",
			
			"adventure_seed_kind_0",
			"adventure_seed_kind_1",
			"adventure_seed_kind_2",
			"adventure_seed_kind_3",
			"adventure_seed_kind_4",
			"adventure_seed_kind_5",
			"adventure_zomb_rate_1_0",
			"adventure_zomb_rate_1_1",
			"adventure_zomb_rate_1_2",
			"adventure_zomb_rate_1_3",
			"adventure_zomb_rate_1_4",
			"adventure_zomb_rate_1_5",
			"adventure_zomb_rate_1_6",
			"adventure_zomb_rate_1_7",
			"adventure_zomb_rate_1_8",
			"adventure_zomb_rate_2_0",
			"adventure_zomb_rate_2_1",
			"adventure_zomb_rate_2_2",
			"adventure_zomb_rate_2_3",
			"adventure_zomb_rate_2_4",
			"adventure_zomb_rate_2_5",
			"adventure_zomb_rate_2_6",
			"adventure_zomb_rate_2_7",
			"adventure_zomb_rate_2_8",
			"adventure_zomb_rate_3_0",
			"adventure_zomb_rate_3_1",
			"adventure_zomb_rate_3_2",
			"adventure_zomb_rate_3_3",
			"adventure_zomb_rate_3_4",
			"adventure_zomb_rate_3_5",
			"adventure_zomb_rate_3_6",
			"adventure_zomb_rate_3_7",
			"adventure_zomb_rate_3_8",

			"adventure_stage_time",
			"adventure_zomb_num",
			"adventure_zomb_last_num",

			"adventure_ini_plant_0_0",
			"adventure_ini_plant_0_1",
			"adventure_ini_plant_0_2",
			"adventure_ini_plant_0_3",
			"adventure_ini_plant_0_4",
			"adventure_ini_plant_0_5",
			"adventure_ini_plant_0_6",
			"adventure_ini_plant_0_7",
			"adventure_ini_plant_0_8",
			"adventure_ini_plant_1_0",
			"adventure_ini_plant_1_1",
			"adventure_ini_plant_1_2",
			"adventure_ini_plant_1_3",
			"adventure_ini_plant_1_4",
			"adventure_ini_plant_1_5",
			"adventure_ini_plant_1_6",
			"adventure_ini_plant_1_7",
			"adventure_ini_plant_1_8",
			"adventure_ini_plant_2_0",
			"adventure_ini_plant_2_1",
			"adventure_ini_plant_2_2",
			"adventure_ini_plant_2_3",
			"adventure_ini_plant_2_4",
			"adventure_ini_plant_2_5",
			"adventure_ini_plant_2_6",
			"adventure_ini_plant_2_7",
			"adventure_ini_plant_2_8",
			"adventure_ini_plant_3_0",
			"adventure_ini_plant_3_1",
			"adventure_ini_plant_3_2",
			"adventure_ini_plant_3_3",
			"adventure_ini_plant_3_4",
			"adventure_ini_plant_3_5",
			"adventure_ini_plant_3_6",
			"adventure_ini_plant_3_7",
			"adventure_ini_plant_3_8",
			"adventure_ini_plant_4_0",
			"adventure_ini_plant_4_1",
			"adventure_ini_plant_4_2",
			"adventure_ini_plant_4_3",
			"adventure_ini_plant_4_4",
			"adventure_ini_plant_4_5",
			"adventure_ini_plant_4_6",
			"adventure_ini_plant_4_7",
			"adventure_ini_plant_4_8",
			};
		// Defaults are applied before the fetch, so on any false return the fields hold f_data_ini
		// values, or a mix of those and remote values already parsed when parsing stopped partway.
		try {
			f_data_ini();
			f_st_ini("adventure");
			HashMap<String, String> st_map = new HashMap<String, String>();
			try {
                st_map = stMap.multiGetMap(adventure_tag);
			} catch (UMengException see) {
				return false;
			}
			// Each key must be present and numeric: a null or unparsable string makes valueOf
			// throw, and the outer catch turns that into false.
			adventure_game_mode = Integer.valueOf(st_map.get("adventure_game_mode"));
			adventure_ini_money = Integer.valueOf(st_map.get("adventure_ini_money"));
			for (int i=0; i<adventure_seed_kind.length; i++) {
				// Key names end in the array index; for example i = 3 reads adventure_seed_kind_3.
				adventure_seed_kind[i] = Integer.valueOf(st_map.get("adventure_seed_kind_"+i));
			}
			for (int i=0; i<adventure_zomb_rate_1.length; i++) {
				// The three stage arrays share one index, so i = 4 reads adventure_zomb_rate_1_4,
				// _2_4 and _3_4.
				adventure_zomb_rate_1[i] = Float.valueOf(st_map.get("adventure_zomb_rate_1_"+i));
				adventure_zomb_rate_2[i] = Float.valueOf(st_map.get("adventure_zomb_rate_2_"+i));
				adventure_zomb_rate_3[i] = Float.valueOf(st_map.get("adventure_zomb_rate_3_"+i));
			}
			
			adventure_stage_time = Integer.valueOf(st_map.get("adventure_stage_time"));
			adventure_zomb_num = Integer.valueOf(st_map.get("adventure_zomb_num"));
			adventure_zomb_last_num = Integer.valueOf(st_map.get("adventure_zomb_last_num"));
			
			for (int i=0; i<5; i++)
				for (int j=0; j<9; j++) {
					// For example i = 2, j = 3 reads adventure_ini_plant_2_3 into row 2, column 3.
					adventure_ini_plant[i][j] = Integer.valueOf(st_map.get("adventure_ini_plant_"+i+"_"+j));
				}			
		}
		catch (Exception see) {
			return false;
		}
		return true;
	}
}
