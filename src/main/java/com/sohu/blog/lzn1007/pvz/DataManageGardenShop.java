/*
 * Persists the garden, shop and sun auto-collect state held in Glb's static fields, writing
 * through Glb.sp_ed and reading back through Glb.sp. Every key starts with
 * DataManageUser.f_prefix(), so each user profile keeps its own copy. DataManageUser.f_switch_data
 * calls the three load methods after the current profile changes. Save methods commit at once,
 * while load methods only overwrite the Glb fields and fall back to fixed defaults for keys never
 * written. Every method swallows any Exception, so a failure partway leaves earlier values written
 * or loaded and the rest unchanged.
 */
package com.sohu.blog.lzn1007.pvz;

public class DataManageGardenShop {
	
	public static void f_save_garden(){
		try {
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_money", Glb.garden_money);
			// The 4 by 8 garden grid is stored cell by cell, with row and column in the key; for
			// example, row 2 column 5 gives the suffix "_2_5".
			for(int i=0;i<4;i++)
				for(int j=0;j<8;j++){
					Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_plant_kind_"+i+"_"+j, Glb.garden_plant_kind[i][j]);
					Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_plant_health_"+i+"_"+j, Glb.garden_plant_health[i][j]);
					Glb.sp_ed.putLong(DataManageUser.f_prefix()+"garden_plant_care_time_"+i+"_"+j, Glb.garden_plant_care_time[i][j]);
				}
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_fertilizer_num", Glb.garden_fertilizer_num);
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_bug_spray_num", Glb.garden_bug_spray_num);
			Glb.sp_ed.putBoolean(DataManageUser.f_prefix()+"garden_gold_can", Glb.garden_gold_can);
			Glb.sp_ed.commit();
		} catch (Exception e) {
		}
	}
	
	public static void f_load_garden(){
		try {
			// A profile with nothing saved starts with 200 garden money, 10 fertilizer, 10 bug
			// spray and no gold can.
			Glb.garden_money = Glb.sp.getInt(DataManageUser.f_prefix()+"garden_money", 200);
			for(int i=0;i<4;i++)
				for(int j=0;j<8;j++){
					// Cells never saved load as kind -1 and health -1 with care time 0.
					Glb.garden_plant_kind[i][j] = Glb.sp.getInt(DataManageUser.f_prefix()+"garden_plant_kind_"+i+"_"+j, -1);
					Glb.garden_plant_health[i][j] = Glb.sp.getInt(DataManageUser.f_prefix()+"garden_plant_health_"+i+"_"+j, -1);
					Glb.garden_plant_care_time[i][j] = Glb.sp.getLong(DataManageUser.f_prefix()+"garden_plant_care_time_"+i+"_"+j, 0);
				}
			Glb.garden_fertilizer_num = Glb.sp.getInt(DataManageUser.f_prefix()+"garden_fertilizer_num", 10);
			Glb.garden_bug_spray_num = Glb.sp.getInt(DataManageUser.f_prefix()+"garden_bug_spray_num", 10);
			Glb.garden_gold_can = Glb.sp.getBoolean(DataManageUser.f_prefix()+"garden_gold_can", false);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Writes only the money key that f_save_garden also writes, so the grid and tool keys keep
	 * their last saved values.
	 */
	public static void f_save_garden_money(){
		try {
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_money", Glb.garden_money);
			Glb.sp_ed.commit();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Writes only the three tool keys from f_save_garden, leaving money and the grid as last
	 * saved.
	 */
	public static void f_save_garden_tool(){
		try {
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_fertilizer_num", Glb.garden_fertilizer_num);
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_bug_spray_num", Glb.garden_bug_spray_num);
			Glb.sp_ed.putBoolean(DataManageUser.f_prefix()+"garden_gold_can", Glb.garden_gold_can);
			Glb.sp_ed.commit();
		} catch (Exception e) {
		}
	}
	
	public static void f_save_shop(){
		try {
			// Four seedling slots, each with a cooldown flag and a buy time stored as a long.
			for(int i=0;i<4;i++){
				Glb.sp_ed.putBoolean(DataManageUser.f_prefix()+"shop_seedling_cooldown_"+i, Glb.shop_seedling_cooldown[i]);
				Glb.sp_ed.putLong(DataManageUser.f_prefix()+"shop_seedling_buy_time_"+i, Glb.shop_seedling_buy_time[i]);
			}
			Glb.sp_ed.commit();
		} catch (Exception e) {
		}
	}
	
	public static void f_load_shop(){
		try {
			for(int i=0;i<4;i++){
				// Slots with no saved state load with cooldown true and buy time 0.
				Glb.shop_seedling_cooldown[i] = Glb.sp.getBoolean(DataManageUser.f_prefix()+"shop_seedling_cooldown_"+i, true);
				Glb.shop_seedling_buy_time[i] = Glb.sp.getLong(DataManageUser.f_prefix()+"shop_seedling_buy_time_"+i, 0);
			}
		} catch (Exception e) {
		}
	}
	
	public static void f_save_auto_collect(){
		try {
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"sun_auto_collect_remain", Glb.sun_auto_collect_remain);
			Glb.sp_ed.commit();
		} catch (Exception e) {
		}
	}
	
	public static void f_load_auto_collect(){
		try {
			// A profile that never saved this value starts at 1000.
			Glb.sun_auto_collect_remain = Glb.sp.getInt(DataManageUser.f_prefix()+"sun_auto_collect_remain", 1000);
		} catch (Exception e) {
		}
	}
}
