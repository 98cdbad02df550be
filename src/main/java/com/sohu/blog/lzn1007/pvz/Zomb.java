/*
 * Holds per-kind zombie stat tables and the static routines that spawn, move and remove zombies in
 * the shared Glb grids, where each row has slots indexed by column and a kind of -1 marks a free
 * slot. Random spawners pick a kind by weighted roulette over Glb.zomb_creat_rate, pick a row, and
 * hand off to Add.f_add_zomb at x = Glb.win_w. Adventure waves work in two steps:
 * f_adventure_generate_lst_ini fills a pending list from a table row and sets a spawn interval,
 * then f_generate_from_lst is called repeatedly to release one random pending entry per interval.
 */
package com.sohu.blog.lzn1007.pvz;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Zomb {
	/**
	 * Every per-kind array below has 16 entries and is indexed by this same kind number, so adding
	 * a kind means extending all of them together.
	 */
	public static final int zomb_kind_num = 16;//0普通,1路障,2铁桶,3橄榄球,4铁栅门,5冰车,6气球,7舞王,8舞者,9水普通,10水路障,11水铁桶,12挖掘start,13挖掘walk,14复体start,15复体
	public static final int zomb_num_max = 200;
	public static final int zomb_frame_num[] = new int[]{8,8,8,8,8,6,5,9,5,7,7,7,4,5,4,4};
	public static final int zomb_attack_point[] = new int[]{1,1,2,4,2,1000,0,1,1,1,1,2,0,1,1,1};
	public static final int zomb_health_set[] = new int[]{10,25,40,66,81,1000,10,30,10,10,30,66,10,10,30,15};
	public static final float extra_demage_spike[] = new float[]{1,1,1,1,7,1,0,1,1,0,0,0,0,0,1,1};
	/**
	 * Only kind 7 has a value here (150); every other kind uses -1.
	 */
	public static final int zomb_attack_delay_set[] = new int[]{-1,-1,-1,-1,-1,-1,-1,150,-1,-1,-1,-1,-1,-1,-1,-1};
	
	public static final boolean[] zomb_water_kind = new boolean[]{false,false,false,false,false,false,false,false,false,true,true,true,false,false,false,false};
	
	public static final int[] zomb_score = new int[]{1,2,3,4,5,10,1,5,1,1,2,3,0,3,2,1};
	

	/**
	 * Each entry is either -1 or a kind index within 0 to 15.
	 */
	public static final int[] zomb_transform_near_die = new int[]{-1,0,0,0,0,0,0,-1,-1,-1,9,9,-1,-1,15,-1};//多次形态变化
	public static final int[] zomb_die_kind = new int[]{0,0,0,0,0,0,0,0,0,2,2,2,0,-1,0,0};
	
	public static final float zomb_speed_set[] = new float[]{
		1.3f,1.3f,1.3f,2.6f,1.3f,1.8f,
		1.8f,1.3f,1.3f,1.3f,1.3f,1.3f,
		2.6f,-1.3f,2.6f,1.3f};
	/**
	 * Starts with the same values as zomb_speed_set; as final arrays only the references are
	 * fixed, so element values can still be changed.
	 */
	public static final float zomb_speed[] = new float[]{
		1.3f,1.3f,1.3f,2.6f,1.3f,1.8f,
		1.8f,1.3f,1.3f,1.3f,1.3f,1.3f,
		2.6f,-1.3f,2.6f,1.3f};
	
	public static final int[] zomb_price = new int[]{
		50,75,125,175,100,750,150,350,50,50,75,125,125,125,150,150};
	
	/**
	 * Refreshed by f_get_cur_zomb_num each time it is called.
	 */
	static int cur_zomb_num;
	/**
	 * Pending kinds for the current wave, one entry per zombie, so duplicates are expected.
	 */
	static List<Integer> lst_zomb_for_generate = new ArrayList<Integer>();
	/**
	 * Number of f_generate_from_lst calls to wait between releases, computed by integer division
	 * in f_adventure_generate_lst_ini.
	 */
	static float time_for_generate_1_zomb;
	static int cur_time_after_generate;
	
	/**
	 * Selected by lst_index 1 in f_adventure_generate_lst_ini; each row is one data_index and
	 * holds a count per kind column.
	 */
	static int adventure_generate_num_set_1[][] = new int[][]{
		//0普通,1路障,2铁桶,3橄榄球,4铁栅门,5冰车,6气球,7舞王,8舞者,9水普通,10水路障,11水铁桶,12挖掘start,13挖掘walk,14复体start,15复体
		{2,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
		{7,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
		{1,4,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{8,8,0,0,1,0,3,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		};
	static int adventure_generate_num_set_2[][] = new int[][]{
		//0普通,1路障,2铁桶,3橄榄球,4铁栅门,5冰车,6气球,7舞王,8舞者,9水普通,10水路障,11水铁桶,12挖掘start,13挖掘walk,14复体start,15复体
		{2,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
		{6,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
		{0,5,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{8,8,0,0,2,0,2,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		};
	static int adventure_generate_num_set_3[][] = new int[][]{
		//0普通,1路障,2铁桶,3橄榄球,4铁栅门,5冰车,6气球,7舞王,8舞者,9水普通,10水路障,11水铁桶,12挖掘start,13挖掘walk,14复体start,15复体
		{2,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
		{1,6,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
		{0,3,2,0,0,0,0,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{8,8,0,0,2,0,2,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		{24,24,0,0,6,0,6,0,0,0,0,0,0,0,0,0},
		};
	
	/**
	 * Arrays shorter than 16 are ignored silently and leave the rates unchanged; extra elements
	 * are not read.
	 */
	public static void f_set_zomb_rate(float[] value)
	{
		if(value.length>=zomb_kind_num)
		{
			f_set_zomb_rate(value[0],value[1],value[2],value[3],
							value[4],value[5],value[6],value[7],
							value[8],value[9],value[10],value[11],
							value[12],value[13],value[14],value[15]
			);
		}
	}
	
	/**
	 * Values are relative weights, not probabilities: they need not sum to 1 because the spawners
	 * divide by their total.
	 */
	public static void f_set_zomb_rate(float pu_tong_0,float lu_zhang_1,float tie_tong_2,float gan_lan_qiu_3,float tie_zha_men_4,float bing_che_5,float qi_qiu_6,float wu_wang_7,float wu_zhe_8,float water_normal,float water_luzhang,float water_tietong,float wajue,float wajue_walking,float futi,float futi_nothing)
	{
		Glb.zomb_creat_rate[0]	= pu_tong_0;
		Glb.zomb_creat_rate[1]	= lu_zhang_1;
		Glb.zomb_creat_rate[2]	= tie_tong_2;
		Glb.zomb_creat_rate[3]	= gan_lan_qiu_3;
		Glb.zomb_creat_rate[4]	= tie_zha_men_4;
		Glb.zomb_creat_rate[5]	= bing_che_5;
		Glb.zomb_creat_rate[6]	= qi_qiu_6;
		Glb.zomb_creat_rate[7]	= wu_wang_7;
		Glb.zomb_creat_rate[8]	= wu_zhe_8;
		Glb.zomb_creat_rate[9]	= water_normal;
		Glb.zomb_creat_rate[10] = water_luzhang;
		Glb.zomb_creat_rate[11] = water_tietong;
		Glb.zomb_creat_rate[12] = wajue;
		Glb.zomb_creat_rate[13] = wajue_walking;
		Glb.zomb_creat_rate[14] = futi;
		Glb.zomb_creat_rate[15] = futi_nothing;
	}
	
	public static void f_kill_zomb(int row,int column,int die_kind)
	{
		// Guards against killing an empty slot or an out-of-range kind, which would otherwise
		// index zomb_score out of bounds.
		if(Glb.zomb_kind[row][column] == -1||Glb.zomb_kind[row][column] >= zomb_kind_num)
		{
			Log.e("pvz", "kill zomb error(row:"+row+",column:"+column);
			return ;
		}
		Glb.cur_score +=zomb_score[Glb.zomb_kind[row][column]];
		Glb.zomb_kind[row][column] = -1;
		// Roughly a 0.3% chance per kill of adding 10 garden money, saved at once.
		if(Math.random()<0.003)
		{
			Glb.garden_money += 10;
			DataManageGardenShop.f_save_garden_money();
			Glb.garden_add_gold_toast = 50;
		}
		
		// A negative die_kind clears the zombie with no death effect.
		if(die_kind>=0)
		{
			Add.f_add_zomb_die(row, (int)Glb.zomb_position_x[row][column], die_kind);
		}
	}
	
	public static void f_change_position(int row,int column,int new_row,float delta_x)
	{
		// Kind, health and x are copied before the slot is freed, then re-added on new_row with x
		// shifted by delta_x; the new slot's fire time starts at 0.
		int kind = Glb.zomb_kind[row][column];
		float health = Glb.zomb_health[row][column];
		float position_x = Glb.zomb_position_x[row][column];
		Glb.zomb_kind[row][column] = -1;
		f_add_zomb(new_row,position_x+delta_x,kind,health);
	}
	
	public static void f_add_zomb(int kind)
	{
		int row = (int)( Math.random()*Map.row_num);
		// Kind 7 is kept off rows 0 and 4, so it only spawns in rows 1 to 3.
		if(kind==7)
		{
			if(row == 0)row=1;
			if(row == 4)row=3;
		}
		Add.f_add_zomb(row,Glb.win_w,kind);
	}
	
	public static void f_add_zomb(int row,float position_x,int kind,float health)
	{
		int i=0;
		// Takes the first free slot in the row; if all 200 slots are taken, it returns without
		// adding anything.
		while(Glb.zomb_kind[row][i] != -1)
		{
			i++;
			if(i >=Zomb.zomb_num_max)return ;
		}
		Glb.zomb_kind[row][i] = kind;
		Glb.zomb_position_x[row][i] = position_x;
		Glb.zomb_health[row][i] = health;
		Glb.zomb_fire_time[row][i] = 0;
	}
	
	public static void f_add_random_zomb(int num)
	{
		for(int i=0;i<num;i++)
		{
			Add.f_add_random_zomb();
		}
	}
	
	public static void f_add_random_zomb(boolean[] can_add_row)
	{
		int row_sum=0;
		for(int i=0;i<can_add_row.length;i++)
		{
			if(can_add_row[i])row_sum++;
		}
		// Picks the n-th allowed row, e.g. {false,true,false,true,false} gives row_sum 2;
		// row_random 1 skips row 1 and selects row 3. With no allowed rows it falls back to row 0.
		int row_random = (int) (Math.random()*row_sum);
		int row = 0;
		int row_cur=0;
		for(int i=0;i<can_add_row.length;i++)
		{
			if(can_add_row[i])
			{
				if(row_cur == row_random)
				{
					row = i;
					break;
				}
				row_cur++;
			}
		}
		
		int kind = 0;		
		{
			// Roulette pick: with rates {1,3,0,...}, sum is 4; random 2.5 passes i=0 (running sum
			// 1) and stops at i=1 (running sum 4 > 2.5), so kind 1. If all rates are 0, no running
			// sum exceeds 0 and kind stays 0.
			float sum = 0,random;
			for(int i  = 0;i<Glb.zomb_creat_rate.length;i++)
				sum += Glb.zomb_creat_rate[i];
			random = (float)Math.random() * sum;
			sum = 0;
			for(int i  = 0;i<Glb.zomb_creat_rate.length;i++)
			{
				sum += Glb.zomb_creat_rate[i];
				if(sum > random)
				{
					kind = i;
					break;
				}
			}
		}
		
		Add.f_add_zomb(row,Glb.win_w,kind);
	}
	
	public static void f_add_random_zomb_pool()
	{
		int kind = 0;		
		{
			float sum = 0,random;
			for(int i  = 0;i<Glb.zomb_creat_rate.length;i++)
				sum += Glb.zomb_creat_rate[i];
			random = (float)Math.random() * sum;
			sum = 0;
			for(int i  = 0;i<Glb.zomb_creat_rate.length;i++)
			{
				sum += Glb.zomb_creat_rate[i];
				if(sum > random)
				{
					kind = i;
					break;
				}
			}
		}
		
		int row;
		// Water kinds only go to water rows and other kinds only to land rows.
		if(zomb_water_kind[kind] == false)
			row = f_get_random_row(!Map.row_is_water[0],!Map.row_is_water[1],!Map.row_is_water[2],!Map.row_is_water[3],!Map.row_is_water[4]);
		else
			row = f_get_random_row(Map.row_is_water[0],Map.row_is_water[1],Map.row_is_water[2],Map.row_is_water[3],Map.row_is_water[4]);
		if(kind==7)
		{
			if(row == 0)row=1;
			if(row == 4)row=3;
		}
		Add.f_add_zomb(row,Glb.win_w,kind);
	}
	
	public static void f_add_random_zomb_full_water()
	{
		int kind = 0;		
		{
			float sum = 0,random;
			for(int i  = 0;i<Glb.zomb_creat_rate.length;i++)
				sum += Glb.zomb_creat_rate[i];
			random = (float)Math.random() * sum;
			sum = 0;
			for(int i  = 0;i<Glb.zomb_creat_rate.length;i++)
			{
				sum += Glb.zomb_creat_rate[i];
				if(sum > random)
				{
					kind = i;
					break;
				}
			}
		}
		
		int row;
		// Any kind, water or not, is placed only in a water row here.
		row = f_get_random_row(Map.row_is_water[0],Map.row_is_water[1],Map.row_is_water[2],Map.row_is_water[3],Map.row_is_water[4]);
		if(kind==7)
		{
			if(row == 0)row=1;
			if(row == 4)row=3;
		}
		Add.f_add_zomb(row,Glb.win_w,kind);
	}
	
	/**
	 * The same n-th-allowed-row selection as the boolean-array overload, fixed to five rows.
	 */
	static int f_get_random_row(boolean row_0,boolean row_1,boolean row_2,boolean row_3,boolean row_4)
	{
		boolean[] can_add_row = new boolean[]{row_0,row_1,row_2,row_3,row_4};
		int row_sum=0;
		for(int i=0;i<can_add_row.length;i++)
		{
			if(can_add_row[i])row_sum++;
		}
		int row_random = (int) (Math.random()*row_sum);
		int row = 0;
		int row_cur=0;
		for(int i=0;i<can_add_row.length;i++)
		{
			if(can_add_row[i])
			{
				if(row_cur == row_random)
				{
					row = i;
					break;
				}
				row_cur++;
			}
		}
		return row;
	}
	
	public static int f_get_cur_zomb_num()
	{
		cur_zomb_num = 0;
		// Sums the per-row counts kept in Glb.zomb_num_row rather than scanning slots.
		for(int i=0;i<Map.row_num;i++)
		{
			cur_zomb_num += Glb.zomb_num_row[i];
		}
		return cur_zomb_num;
	}

	static void f_generate_lst_add(int kind,int num)
	{
		for(int i=0;i<num;i++)lst_zomb_for_generate.add(kind);
	}
	
	public static int f_get_generate_lst_num()
	{
		return lst_zomb_for_generate.size();
	}
	
	public static void f_generate_from_lst()
	{
		// The counter counts up from 0 until it reaches the interval, and that call releases a
		// zombie and resets it. With an interval of 142, 142 calls increment the counter and the
		// 143rd call spawns.
		if(cur_time_after_generate >= time_for_generate_1_zomb)
		{
			cur_time_after_generate = 0;
			if(lst_zomb_for_generate.size()>0)
			{
				// A uniformly random entry is removed, so the wave's order is shuffled while the
				// per-kind totals stay the same.
				int index = (int)(Math.random()*lst_zomb_for_generate.size());
				int kind = lst_zomb_for_generate.get(index);
				lst_zomb_for_generate.remove(index);
				f_add_zomb(kind);
			}
		}
		else
		{
			cur_time_after_generate ++;
		}
	}
	
	public static void f_adventure_generate_lst_ini(int lst_index,int data_index,int total_time)
	{
		// Any pending zombies from an earlier wave are discarded.
		lst_zomb_for_generate.clear();
		int num=0;
		switch(lst_index)
		{
		case 1:
			for(int i=0;i<zomb_kind_num;i++)
			{
				f_generate_lst_add(i,adventure_generate_num_set_1[data_index][i]);
				num += adventure_generate_num_set_1[data_index][i];
			}
			break;
		case 2:
			for(int i=0;i<zomb_kind_num;i++)
			{
				f_generate_lst_add(i,adventure_generate_num_set_2[data_index][i]);
				num += adventure_generate_num_set_2[data_index][i];
			}
			break;
		case 3:
			for(int i=0;i<zomb_kind_num;i++)
			{
				f_generate_lst_add(i,adventure_generate_num_set_3[data_index][i]);
				num += adventure_generate_num_set_3[data_index][i];
			}
			break;
		default:
		}
		// Both operands are ints, so the interval is truncated: row 0 of table 1 gives num 2, so
		// total_time 600 gives 300, while total_time 1000 with num 7 gives 142.
		time_for_generate_1_zomb = total_time/num;
		cur_time_after_generate = 0;
	}
}
