/*
 * Creates game objects by filling the first free slot in fixed-size arrays held in Glb: sun
 * effects, falling suns, zombies, zombie death animations, board plants, tombs and garden plants.
 * Each array marks a free slot its own way: life 0, left -1 or kind -1. When no slot is free, the
 * request is dropped without notice. f_add_random_zomb picks a row and a weighted zombie kind,
 * then hands them to f_add_zomb, which checks the row before placing the zombie.
 */
package com.sohu.blog.lzn1007.pvz;

public final class Add {
	public Add(){}
	
	/**
	 * The loop counter is a shared Glb field, not a local, so callers must not rely on it keeping
	 * its value across this call.
	 */
	public static void f_add_sun_static(int right, int bottom){
		//产生太阳特效
		for (Glb.i_add_sun_static=0; 
			Glb.i_add_sun_static<45; Glb.i_add_sun_static++){
			if(Glb.sun_static_life[Glb.i_add_sun_static]==0){
				// Life 50 marks the slot in use. The rectangle is anchored at its bottom-right
				// corner (right, bottom) and is sun_w by sun_h in size.
				Glb.sun_static_life[Glb.i_add_sun_static]=50;
				
				Glb.r_sun_static[Glb.i_add_sun_static].right=right;
				Glb.r_sun_static[Glb.i_add_sun_static].left=
					Glb.r_sun_static[Glb.i_add_sun_static].right-Glb.sun_w;
				Glb.r_sun_static[Glb.i_add_sun_static].bottom=bottom;
				Glb.r_sun_static[Glb.i_add_sun_static].top=
					Glb.r_sun_static[Glb.i_add_sun_static].bottom-Glb.sun_h;
				
				break;
			}
		}
	}
	
	public static void f_add_sun_drop(){
		//产生掉落太阳
		for (int i=0; i<45; i++){
			if(Glb.r_sun_drop[i].left==-1){
				// The left edge is chosen so the whole sun fits inside r_map. The sun starts just
				// above the screen, with top at -sun_h and bottom at 0.
				Glb.r_sun_drop[i].left=(int) 
					(Glb.r_map.left+(Glb.r_map.width()-Glb.sun_w)*Math.random());
				Glb.r_sun_drop[i].right=Glb.r_sun_drop[i].left+Glb.sun_w;
				Glb.r_sun_drop[i].top=-Glb.sun_h;
				Glb.r_sun_drop[i].bottom=0;
				
				break;
			}
		}
	}
	
	public static void f_add_random_zomb(){
		int row=(int) (Math.random()*Map.row_num);
		
		float zomb_rate_random=0;
		int zomb_kind=0;
		float delta_zomb_rate=0;
		
		for (int j=0; j<Glb.zomb_creat_rate.length; j++){
			delta_zomb_rate+=Glb.zomb_creat_rate[j];
		}
		
		// Weighted pick: with rates {2,1,1} the total is 4, and a roll of 2.5 passes running sums
		// 2 and 3, so kind 1 is chosen. If every rate is zero, kind stays 0.
		zomb_rate_random=(float) Math.random()*delta_zomb_rate;
		
		delta_zomb_rate=0;
		
		for (int j=0; j<Glb.zomb_creat_rate.length; j++){
			delta_zomb_rate+=Glb.zomb_creat_rate[j];
			
			if (delta_zomb_rate>zomb_rate_random){
				zomb_kind=j;
				break;
			}
		}
		
		// Kind 7 never spawns in rows 0 or 4; it is shifted one row inward.
		if (zomb_kind==7){
			if(row==0){row=1;}
			if(row==4){row=3;}
		}
		
		f_add_zomb(row, Glb.win_w, zomb_kind);
	}
	
	public static void f_add_zomb(int p_row, int p_x, int p_kind){
		// Rows outside 0..row_num-1 are ignored.
		if (p_row<0 || p_row>=Map.row_num){return;} 
		
		if(Glb.cur_mode!=4){
			// Outside mode 4, a zombie is placed only where its water flag matches the row's water
			// flag.
			if(Zomb.zomb_water_kind[p_kind]!=Map.row_is_water[p_row]){return;}
		}
		
		for (Glb.j_add_zomb=0; Glb.j_add_zomb<Zomb.zomb_num_max; 
		Glb.j_add_zomb++){
			if (Glb.zomb_kind[p_row][Glb.j_add_zomb]==-1){
				Glb.zomb_kind[p_row][Glb.j_add_zomb]=p_kind;
				Glb.zomb_position_x[p_row][Glb.j_add_zomb]=p_x;
				Glb.zomb_health[p_row][Glb.j_add_zomb]=Zomb.zomb_health_set[p_kind];
				Glb.zomb_fire_time[p_row][Glb.j_add_zomb]=0;
				
				break;
			}
		}
	}
	
	public static void f_add_zomb_die(int r, int x, int k){
		// Each row holds at most 10 death animations at once.
		for (int j=0; j<10; j++){
			if (Glb.zomb_die_kind[r][j]==-1){
				Glb.zomb_die_kind[r][j]=k;
				Glb.zomb_die_position_x[r][j]=x;
				Glb.zomb_die_cur_frame[r][j]=0;
				
				return;
			}
		}
	}
	
	public static void f_add_plant(int p_row, int p_column, int p_plant_kind){
		Glb.plant_kind[p_row][p_column]=p_plant_kind;
		
		// Kinds of 100 or more only record the kind. Lower kinds get fresh animation, health and
		// timers, and the fire delay starts at half its set value: a set value of 30 starts at 15.
		if (p_plant_kind<100){
			Glb.plant_frame[p_row][p_column]=0;
			Glb.plant_frame_delay_cur[p_row][p_column]=0;
			Plants.fire_delay_cur[p_row][p_column]=Plants.fire_delay_set[p_plant_kind]/2;
			Glb.plant_health[p_row][p_column]=Plants.health_set[p_plant_kind];
			Plants.transform_delay_cur[p_row][p_column]=1;
		}
	}
	
	public static void f_add_tomb(){
		int r=0;
		int c=0;
		r=(int) (Math.random()*Map.row_num);
		// Column falls in 2..8. A tomb on a non-ice cell clears any plant there, and an ice cell
		// gets no tomb.
		c=(int) (Math.random()*7)+2;
		
		if(!Glb.ice[r][c]){
			Glb.plant_kind[r][c]=-1;
			Glb.tomb_kind[r][c]=1;
		}
	}
	
	/*********花园中随机增加一个植物**********/
	public static boolean f_garden_add_plant(){
		// Scans the 4x8 garden row by row and fills the first empty cell with a random garden
		// kind. It returns false only when every cell is taken.
		for(int i=0; i<4; i++){
			for(int j=0; j<8; j++){
				if(Glb.garden_plant_kind[i][j]==-1){
					int plant_kind_index=0;
					plant_kind_index=(int)(Math.random()*Cst.garden_plants_kind.length);
					f_garden_add_plant(i,j,Cst.garden_plants_kind[plant_kind_index]);
					
					return true;
				}
			}
		}
		
		return false;
	}

	
	public static void f_garden_add_plant(int i, int j, int plant_kind){
		Glb.garden_plant_kind[i][j]=plant_kind;
		
		// A new garden plant starts at health 0, and its care time is set to the current time in
		// milliseconds.
		Glb.garden_plant_health[i][j]=0;
		Glb.garden_plant_care_time[i][j]=System.currentTimeMillis();
	}
}
