/*
 * Keeps the list of user profile names and the current profile index, and derives the key prefix
 * that the other save and load code uses. The list and index are stored under fixed keys that
 * carry no prefix. Changing the profile through f_add, f_remove or f_set_index saves the list and
 * then calls f_switch_data, which reloads every game data set under the new prefix. f_load
 * restores the list and index but does not reload game data.
 */
package com.sohu.blog.lzn1007.pvz;

import java.util.ArrayList;
import java.util.List;

public class DataManageUser {
	
	private static final String key_num = "user_num";
	private static final String key_name = "user_name";
	private static final String key_cur_index = "user_cur_index";
	
	private static List<String> user_names = new ArrayList<String>();
	/**
	 * Index 0 is the profile whose data uses unprefixed keys, and f_get_name returns an empty
	 * string for it.
	 */
	private static int user_cur_index = 0;
	
	public static void f_add(String _name){
		user_names.add(_name);
		user_cur_index = user_names.size() - 1;
		f_save();
		f_switch_data();
	}
	
	public static void f_remove(int index){
		user_names.remove(index);
		// After a removal the current profile falls back to index 0; data keys follow names, not
		// positions, so shifted indices still reach the remaining profiles' data.
		user_cur_index = 0;
		f_save();
		f_switch_data();
	}
	
	public static int f_get_user_num(){
		return user_names.size();
	}
	
	public static void f_set_index(int index){
		if(index < user_names.size()){
			user_cur_index = index;
			f_save();
			f_switch_data();
		}
	}
	
	public static int f_get_index(){
		return user_cur_index;
	}
	
	public static String f_get_name(int index){
		return (index>0&&index<user_names.size()) ? user_names.get(index)  : "";
	}
	
	public static String f_get_name(){
		return (user_cur_index>0&&user_cur_index<user_names.size()) ? user_names.get(user_cur_index)  : "";
	}
	
	public static String f_prefix(){
		// Example: names [default, Ann] with index 1 give the prefix "user_Ann_", so money is
		// stored under "user_Ann_garden_money".
		return (user_cur_index==0) ? "" : "user_"+f_get_name()+"_";
	}
	
	public static void f_switch_data(){
		// Each load has its own try block, so a failure in one does not stop the later loads.
		try {
			DataManageGardenShop.f_load_auto_collect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			DataManageGardenShop.f_load_garden();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			DataManageGardenShop.f_load_shop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Data.f_load_adventure();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Data.f_i_zomb_load();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Data.f_pool_1_load();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Data.f_pool_5_load();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Data.f_pot_load();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Data.f_pairmatch_load();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Data.f_lianliankan_load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void f_save(){
		try {
			Glb.sp_ed.putInt(key_num, user_names.size());
			for(int i=0;i<user_names.size();i++)
				Glb.sp_ed.putString(key_name+"_"+i, user_names.get(i));
			Glb.sp_ed.putInt(key_cur_index, user_cur_index);
			Glb.sp_ed.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void f_load(){
		try {
			user_names.clear();
			// Only the first num names are read, so name keys left over from a longer earlier list
			// are ignored; with no stored count the list holds one "default" entry.
			int num = Glb.sp.getInt(key_num, 0);
			if(num>0){
				for(int i=0;i<num;i++)
					user_names.add(Glb.sp.getString(key_name+"_"+i, "default"));
			}else{
				user_names.add("default");
			}
			int index = Glb.sp.getInt(key_cur_index, 0);
			// The stored index is applied only if it is below num; when num is 0, user_cur_index
			// keeps its current value.
			if(index<num)
				user_cur_index = index;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
