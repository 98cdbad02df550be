/*
 * Holds the adventure-mode settings with compiled-in defaults that can be replaced by downloaded
 * values. f_readfrom_dingdian overwrites every field with the static values DingDian holds at call
 * time, and f_data_log writes every field to the Android log.
 */
package com.sohu.blog.lzn1007.pvz;

import android.util.Log;

//存储冒险模式数据，可用从定典读取的数据覆盖默认值
public class OnlineData {
	public static int adventure_version=-1;				//当前冒险模式版本
	public static int adventure_game_mode=5;			//冒险模式游戏模式
	public static int adventure_ini_money=450;			//初始金钱数量
	public static int[] adventure_seed_kind={0,2,5,10,13,17};	//初始植物卡片植物编号，-1对应无此槽位
	public static float[] adventure_zomb_rate_1={0.2f,0.3f,0,0,0,0.1f,0.2f,0.2f,0};	//第1个阶段的普僵几率，0普僵，1路障，2撑杆，3铁门，4红眼，5橄榄，6舞王，7珊瑚，8酒鬼
	public static float[] adventure_zomb_rate_2={0,0,0.4f,0,0.2f,0.1f,0.2f,0.1f,0};	//第2个阶段的普僵几率，0普僵，1路障，2撑杆，3铁门，4红眼，5橄榄，6舞王，7珊瑚，8酒鬼
	/**
	 * Third stage, using the same zombie index order as the two arrays above.
	 */
	public static float[] adventure_zomb_rate_3={0,0,0.2f,0,0.3f,0.3f,0.1f,0.1f,0};
	public static int adventure_stage_time=4500;		//每个阶段的持续时间
	public static int adventure_zomb_num=90;			//除最后阶段外，其他阶段的普僵数量
	public static int adventure_zomb_last_num=15;		//最后阶段的普僵数量
	public static int[][] adventure_ini_plant={			//初始植物,-1对应无此格植物
		{-1,2,-1,-1,-1,-1,-1,-1,-1},
		{-1,-1,2,-1,-1,-1,-1,-1,-1},
		{0,2,0,2,-1,-1,-1,-1,-1},
		{-1,-1,2,-1,-1,-1,-1,-1,-1},
		{-1,2,-1,-1,-1,-1,-1,-1,-1},
	};
	/**
	 * Copies element by element into the existing arrays, so references to them held elsewhere see
	 * the new values and DingDian's arrays are not shared. Nothing here checks whether a download
	 * succeeded, so after a failed f_download_adventure this copies DingDian's f_data_ini defaults
	 * (-1 entries, 50 money).
	 */
	public static void f_readfrom_dingdian() {
		adventure_version=DingDian.adventure_version;
		adventure_game_mode=DingDian.adventure_game_mode;
		adventure_ini_money=DingDian.adventure_ini_money;
		// Loop bounds come from this class's arrays, so both classes must keep equal sizes (6, 9,
		// and 5 by 9), or indexing DingDian throws.
		for (int i=0; i<adventure_seed_kind.length; i++) {
			adventure_seed_kind[i]=DingDian.adventure_seed_kind[i];
		}
		for (int i=0; i<adventure_zomb_rate_1.length; i++) {
			adventure_zomb_rate_1[i]=DingDian.adventure_zomb_rate_1[i];
			adventure_zomb_rate_2[i]=DingDian.adventure_zomb_rate_2[i];
			adventure_zomb_rate_3[i]=DingDian.adventure_zomb_rate_3[i];
		}
		adventure_stage_time=DingDian.adventure_stage_time;
		adventure_zomb_num=DingDian.adventure_zomb_num;
		adventure_zomb_last_num=DingDian.adventure_zomb_last_num;
		for (int i=0; i<5; i++)
			for (int j=0; j<9; j++) {
				adventure_ini_plant[i][j]=DingDian.adventure_ini_plant[i][j];
			}
	}
	public static void f_data_log() {	//	输出日志，写出冒险模式各信息的具体值
		// Every value is logged at info level under tag tst, named with the same key strings
		// DingDian downloads.
		Log.i("tst", "adventure_version:" + adventure_version);
		Log.i("tst", "adventure_game_mode:" + adventure_game_mode);
		Log.i("tst", "adventure_ini_money:" + adventure_ini_money);
		for (int i=0; i<adventure_seed_kind.length; i++) {
			Log.i("tst", "adventure_seed_kind_"+i+":" + adventure_seed_kind[i]);
		}
		for (int i=0; i<adventure_zomb_rate_1.length; i++) {
			Log.i("tst", "adventure_zomb_rate_1_"+i+":" + adventure_zomb_rate_1[i]);
			Log.i("tst", "adventure_zomb_rate_2_"+i+":" + adventure_zomb_rate_2[i]);
			Log.i("tst", "adventure_zomb_rate_3_"+i+":" + adventure_zomb_rate_3[i]);
		}
		
		Log.i("tst", "adventure_stage_time:" + adventure_stage_time);
		Log.i("tst", "adventure_zomb_num:" + adventure_zomb_num);
		Log.i("tst", "adventure_zomb_last_num:" + adventure_zomb_last_num);
		for (int i=0; i<5; i++)
			for (int j=0; j<9; j++) {
				Log.i("tst", "adventure_ini_plant_"+i+"_"+j+":" + adventure_ini_plant[i][j]);
			}
	}
}
