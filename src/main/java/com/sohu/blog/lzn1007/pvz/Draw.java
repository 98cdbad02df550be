/*
 * Draws one game frame from shared static state and advances much of that state while drawing:
 * animation frames, frame-count timers, zombie movement and attacks, bullet conversions by cactus
 * plants, falling and collected sun, and countdown overlays. Every method shares the single paint
 * Glb.pt and the scratch rectangle Glb.r_for_draw, so each step sets its own alpha, colour or
 * style before drawing and restores FILL and full alpha where it changed them. Loop indices also
 * live in shared fields (Tmp, Glb.i_draw_zomb and friends), and f_zomb_act reads the row, slot and
 * kind that f_draw_zomb's loop has just set, so it only works when called from inside that loop.
 * Timers decrement once per call, so each drawing method is expected to run once per frame.
 */
package com.sohu.blog.lzn1007.pvz;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public final class Draw {

	/**
	 * Scratch rectangles for the flag meter fill and the zombie-head marker; f_draw_flag
	 * recomputes every edge on each call.
	 */
	static Rect r_flag_pos = new Rect();
	static Rect r_zombhead = new Rect();
	/**
	 * Inset in pixels between the flag meter background and its fill bar, applied on each side.
	 */
	static int	margen_draw_flag	= 4;
	static int	flag_left;

	/**
	 * Draws the stage background chosen by Glb.cur_mode and the HUD: ice overlays, seed bank,
	 * shovel, selection outline, sun counter, score box, menu button and garden toast. It also
	 * ticks the ice timers and the toast counter, so calling it more than once per frame shortens
	 * both.
	 */
	public static void f_draw_back(Canvas cv, boolean seedbank, boolean selectedplant,  boolean sun_num, boolean score)
	{

		// Sun is collected before anything is drawn, so the counter drawn below already includes
		// suns picked up this frame.
		Func.f_auto_collect_sun();
		// Opaque black paint: with bitmaps only the alpha matters, so 255 draws them fully opaque.
		Glb.pt.setARGB(255, 0, 0, 0);
		// The destination is the whole window; the background is stretched to fit.
		Glb.r_for_draw.left = 0;
		Glb.r_for_draw.top = 0;
		Glb.r_for_draw.right = Glb.win_w;
		Glb.r_for_draw.bottom = Glb.win_h;
		Glb.r_src.left = 0;
		Glb.r_src.top = 0;
		// The source crop keeps the bitmap's full height and takes a 3:2 width from the left edge,
		// e.g. height 320 gives right 480.
		Glb.r_src.bottom = Bmp.bk_day.getHeight();
		Glb.r_src.right = Glb.r_src.bottom * 480 / 320;

		// Modes not listed in any branch draw no background image at all.
		if (Glb.cur_mode == 1 || Glb.cur_mode == 5 || Glb.cur_mode == 6
				|| Glb.cur_mode == 9 || Glb.cur_mode == 10 || Glb.cur_mode == 11
				|| Glb.cur_mode == 12 || Glb.cur_mode == 13)
		{
			// A failed draw is caught and ignored so the rest of the frame still renders.
			try
			{
				cv.drawBitmap(Bmp.bk_day, Glb.r_src, Glb.r_for_draw, Glb.pt);
			} catch (Exception e)
			{
			}
		}
		else if (Glb.cur_mode == 2 || Glb.cur_mode == 7 || Glb.cur_mode == 15)
		{
			try
			{
				cv.drawBitmap(Bmp.bk_night, Glb.r_src, Glb.r_for_draw, Glb.pt);
			} catch (Exception e)
			{
			}
		}

		else if (Glb.cur_mode == 3 || Glb.cur_mode == 14)
		{
			// Pool backgrounds use a fixed 900x600 source crop instead of the 3:2 crop derived
			// from the day bitmap.
			Glb.r_src.left = 0;
			Glb.r_src.top = 0;
			Glb.r_src.bottom = 600;
			Glb.r_src.right = 900;
			try
			{
				cv.drawBitmap(Bmp.bk_pool, Glb.r_src, Glb.r_for_draw, Glb.pt);
			} catch (Exception e)
			{
			}

		}
		else if (Glb.cur_mode == 4)
		{
			// Mode 4 draws the pool with extra edge and water layers and then a faint lilypad in
			// every cell; unlike the other branches these draws are not wrapped in try.
			Glb.r_src.left = 0;
			Glb.r_src.top = 0;
			Glb.r_src.bottom = 600;
			Glb.r_src.right = 900;
			cv.drawBitmap(Bmp.bk_pool, Glb.r_src, Glb.r_for_draw, Glb.pt);
			cv.drawBitmap(Bmp.bk_pool_edge_up, null, Glb.r_pool_5_edge_up, Glb.pt);
			cv.drawBitmap(Bmp.bk_pool_edge_down, null,	Glb.r_pool_5_edge_down, Glb.pt);
			cv.drawBitmap(Bmp.bk_pool_water, null, Glb.r_pool_5_water, Glb.pt);
			// Alpha 30 makes the lilypads barely visible; alpha is restored to 255 after the loop.
			Glb.pt.setAlpha(30);
			// The lilypad bitmap (plant 22) must be loaded before Bmp.plant[22] is used.
			Bmp.f_load_plant(22);
			for (int i = 0; i < Map.row_num; i++)
				for (int j = 0; j < Map.column_num; j++)
				{
					// Insets scale with window height: 2/600 on the sides and bottom, 26/600 at
					// the top. A 600-pixel window gives 2 and 26; a 480-pixel window gives 1 and
					// 20 after integer division.
					Glb.r_for_draw.left = Glb.r_map_cell[i][j].left + Glb.r_win.height() * 2 / 600;
					Glb.r_for_draw.right = Glb.r_map_cell[i][j].right- Glb.r_win.height() * 2 / 600;
					Glb.r_for_draw.top = Glb.r_map_cell[i][j].top+ Glb.r_win.height() * 26 / 600;
					Glb.r_for_draw.bottom = Glb.r_map_cell[i][j].bottom - Glb.r_win.height() * 2 / 600;
					cv.drawBitmap(Bmp.plant[22], null, Glb.r_for_draw,Glb.pt);
				}
			Glb.pt.setAlpha(255);
		}// bk

		// Each frozen cell is drawn and its ice_time counts down by one per call; the ice
		// disappears when it reaches zero, so the 600 set in f_draw_zomb lasts 600 frames.
		for (Tmp.i = 0; Tmp.i < Map.row_num; Tmp.i++)
			for (Tmp.j = 0; Tmp.j < Map.column_num; Tmp.j++)
				if (Glb.ice[Tmp.i][Tmp.j]) {
					Glb.r_for_draw.left = Glb.r_map_cell[Tmp.i][Tmp.j].left;
					Glb.r_for_draw.right = Glb.r_map_cell[Tmp.i][Tmp.j].right;
					Glb.r_for_draw.top = Glb.r_map_cell[Tmp.i][Tmp.j].top	+ Glb.plant_margen;
					Glb.r_for_draw.bottom = Glb.r_map_cell[Tmp.i][Tmp.j].bottom - Glb.plant_margen;
					cv.drawBitmap(Bmp.ice, null, Glb.r_for_draw, Glb.pt);
					Glb.ice_time[Tmp.i][Tmp.j]--;
					if (Glb.ice_time[Tmp.i][Tmp.j] <= 0)
						Glb.ice[Tmp.i][Tmp.j] = false;
				}

		// Six seed packet slots; a kind of -1 marks an empty slot.
		if (seedbank) {// seedbank
			cv.drawBitmap(Bmp.bk_seedbank, null, Glb.r_bk_info, Glb.pt);
			for (Tmp.i = 0; Tmp.i < 6; Tmp.i++) {
				Tmp.k = Plants.seedpacket_kind[Tmp.i];
				if (Tmp.k == -1)
					continue;
				// A packet is opaque only when the sun count covers its price and its cooldown has
				// run out; otherwise it is drawn at alpha 100.
				if (Glb.sun_num >= Plants.price[Tmp.k]	&& Glb.seedpacket_cool_cur[Tmp.i] <= 0)
					Glb.pt.setARGB(255, 0, 0, 0);
				else
					Glb.pt.setARGB(100, 0, 0, 0);
				cv.drawBitmap(Bmp.seeds, Bmp.f_rect_seeds(Tmp.k),	Glb.r_seedpacket[Tmp.i], Glb.pt);

				// A dark overlay covers the top of the packet in proportion to the remaining
				// cooldown.
				Glb.pt.setARGB(100, 0, 0, 0);
				Glb.r_for_draw.left = Glb.r_seedpacket[Tmp.i].left;
				Glb.r_for_draw.right = Glb.r_seedpacket[Tmp.i].right;
				Glb.r_for_draw.top = Glb.r_seedpacket[Tmp.i].top;
				// Multiplying before dividing keeps integer precision: height 60, cooldown 150 of
				// 300 gives 60*150/300 = 30, so the top half is darkened. A finished cooldown of 0
				// gives an empty rectangle.
				Glb.r_for_draw.bottom = Glb.r_for_draw.top	+ Glb.r_seedpacket[Tmp.i].height()	* Glb.seedpacket_cool_cur[Tmp.i]	/ Plants.cool_time_set[Plants.seedpacket_kind[Tmp.i]];
				cv.drawRect(Glb.r_for_draw, Glb.pt);
			}
		}// seedbank

		Glb.pt.setARGB(255, 0, 0, 0);
		cv.drawBitmap(Bmp.bk_shovel, null, Glb.r_shovel, Glb.pt);

		// The selection outline appears only in shadow mode and when the caller asks for it; index
		// 10 means the shovel rather than a seed packet.
		if (Glb.shadow_mode&&selectedplant)
		{
			Tmp.i = Plants.seed_selected_index;
			if (Tmp.i != -1)
			{
				Glb.pt.setARGB(255, 0, 255, 0);
				Glb.pt.setStyle(Paint.Style.STROKE);
				Glb.pt.setStrokeWidth(2f);

				if (Tmp.i==10)cv.drawRect(Glb.r_shovel, Glb.pt);
				else		cv.drawRect(Glb.r_seedpacket[Tmp.i], Glb.pt);
				// The style is put back to FILL because every later draw shares this paint.
				Glb.pt.setStyle(Paint.Style.FILL);
			}
		}

		if (sun_num)
		{// sun num
			Glb.pt.setARGB(255, 0, 0, 0);
			cv.drawBitmap(Bmp.bk_sunbank, null, Glb.r_sunnum_bk, Glb.pt);
			// Text size scales with window height, e.g. a 480-pixel window gives 480*10/320 = 15.
			Tmp.n = Glb.win_h * 10 / 320;
			Glb.pt.setTextSize(Tmp.n);
			Glb.pt.setARGB(255, 0, 0, 0);
			String txt = "" + Glb.sun_num;
			// Half the measured text width is subtracted so the number is centred on sun_num_x.
			cv.drawText(txt, Glb.sun_num_x - Func.f_txt_widths(txt, Tmp.n) / 2.0f, Glb.sun_num_y, Glb.pt);
		}// sun num
		if (score)
		{// score
			Glb.pt.setARGB(255, 255, 211, 156);
			// Corner radius is a quarter of the box height, and the text below is half the height
			// tall with its baseline a quarter height above the bottom.
			cv.drawRoundRect(Glb.r_score, Glb.r_score.height() / 4.0f,Glb.r_score.height() / 4.0f, Glb.pt);
			Glb.pt.setARGB(255, 0, 0, 0);
			Glb.pt.setTextSize(Glb.r_score.height() / 2.0f);
			String txt = Glb.res.getString(R.string.str_score).toString() + " "+ Glb.cur_score;
			cv.drawText(txt, Glb.r_score.left + 2.0f, Glb.r_score.bottom- Glb.r_score.height() / 4.0f, Glb.pt);
		}// score

		Glb.pt.setARGB(255, 0, 0, 0);
		cv.drawBitmap(Bmp.menu_bn, null, Glb.r_menu_bn, Glb.pt);
		
		// The garden toast shows for as many frames as the counter holds and counts down by one
		// each call.
		if (Glb.garden_add_gold_toast>0) {
			cv.drawBitmap(Bmp.txt_garden_add_gold, null,Glb.r_txt_garden_add_gold,Glb.pt);
			Glb.garden_add_gold_toast--;
		}

	}// end of f_draw_back

	/**
	 * Draws the menu dialog and sets the music and vibration check boxes from their current flags.
	 */
	public static void f_draw_menu(Canvas cv) {

		Glb.pt.setARGB(255, 0, 0, 0);
		cv.drawBitmap(Bmp.menu_dlg, null, Glb.r_menu_dlg, Glb.pt);
		if (Glb.music_on)
			cv.drawBitmap(Bmp.menu_checked, null, Glb.r_menu_music, Glb.pt);
		else
			cv.drawBitmap(Bmp.menu_unchecked, null, Glb.r_menu_music, Glb.pt);

		if (Glb.open_vibrator)
			cv.drawBitmap(Bmp.menu_checked, null, Glb.r_menu_vibrator, Glb.pt);
		else
			cv.drawBitmap(Bmp.menu_unchecked, null, Glb.r_menu_vibrator, Glb.pt);

	}//end f_draw_menu

	/**
	 * Walks every map cell, draws the lilypad underneath and then the plant, and advances plant
	 * animation. When an animation cycle ends it runs the jalapeno effect, and it changes damaged
	 * kinds and cactus bullets. Kinds of 100 or more are sleeping versions of kind minus 100.
	 */
	public static void f_draw_plant(Canvas cv)
	{
		Glb.pt.setARGB(255, 0, 0, 0);
		for (Glb.i_draw_plant=0;Glb.i_draw_plant<Map.row_num; Glb.i_draw_plant++)
		{
			for (Glb.j_draw_plant=0;Glb.j_draw_plant<Map.column_num; Glb.j_draw_plant++)
			{
				// The lilypad is drawn before the empty-cell check, so a lilypad shows even when
				// no plant stands on it; it uses the same insets as the mode 4 background.
				if (Map.cell_has_lilypad[Glb.i_draw_plant][Glb.j_draw_plant]) {
					Glb.r_for_draw.left = Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].left+ Glb.r_win.height() * 2 / 600;
					Glb.r_for_draw.right = Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].right- Glb.r_win.height() * 2 / 600;
					Glb.r_for_draw.top = Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].top	+ Glb.r_win.height() * 26 / 600;
					Glb.r_for_draw.bottom = Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].bottom - Glb.r_win.height() * 2 / 600;
					Bmp.f_load_plant(22);
					Glb.pt.setARGB(255, 0, 0, 0);
					cv.drawBitmap(Bmp.plant[22], Bmp.f_rect_plant(22, 0),Glb.r_for_draw, Glb.pt);
				}
				
				Glb.kind_plant = Glb.plant_kind[Glb.i_draw_plant][Glb.j_draw_plant];
				// Empty cells and cells marked as holes draw nothing further and do not animate.
				if (Glb.kind_plant == -1)
					continue;
				if(Glb.map_hole[Glb.i_draw_plant][Glb.j_draw_plant])
					continue;

				// The delay counter ticks each frame, and the animation frame moves on only when
				// it reaches frame_delay_set for the kind. A setting of 3 advances every third
				// frame.
				Glb.plant_frame_delay_cur[Glb.i_draw_plant][Glb.j_draw_plant]++;

				// Sleeping kinds look up timing tables with the awake kind, so their frame
				// counters still advance even though they are drawn at frame 0.
				if (Glb.kind_plant < 100)
					Glb.kind_true_plant = Glb.kind_plant;
				else
					Glb.kind_true_plant = Glb.kind_plant - 100;
				if (Glb.plant_frame_delay_cur[Glb.i_draw_plant][Glb.j_draw_plant] >= Plants.frame_delay_set[Glb.kind_true_plant]) {
					Glb.plant_frame_delay_cur[Glb.i_draw_plant][Glb.j_draw_plant] = 0;

					Glb.plant_frame[Glb.i_draw_plant][Glb.j_draw_plant]++;
					if (Glb.plant_frame[Glb.i_draw_plant][Glb.j_draw_plant] >= Plants.frame_num[Glb.kind_true_plant]) {
						Glb.plant_frame[Glb.i_draw_plant][Glb.j_draw_plant] = 0;
						
						// A jalapeno that finishes one full animation cycle removes itself, spawns
						// a blast and kills zombies. In its own row it hits any x within half a
						// cell beyond either cell edge; in the rows above and below it hits only
						// the cell's own span. With left 100 and width 80, its own row covers (60,
						// 220) and the neighbouring rows cover (100, 180).
						if(Glb.kind_plant==15){//15--jalapeno
							
				  	    	Glb.plant_kind[Glb.i_draw_plant][Glb.j_draw_plant]=-1;
				  	    	SpecialFunction.f_add_blast(Glb.i_draw_plant, Glb.j_draw_plant);
				  	 	       for(int j=0;j<Zomb.zomb_num_max;j++)
							       if(Glb.zomb_kind[Glb.i_draw_plant][j]!=-1)
									if((Glb.zomb_position_x[Glb.i_draw_plant][j] >(Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].left- Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].width()/2))
										&& (Glb.zomb_position_x[Glb.i_draw_plant][j] <(Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].right+ Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].width()/2))){
											Zomb.f_kill_zomb(Glb.i_draw_plant, j, 1);
									}
				  	 	       // Guards keep the neighbour rows inside 0..4; the upper bound 4 is
				  	 	       // fixed here rather than taken from Map.row_num.
				  	 	       if(Glb.i_draw_plant>0){
				  	 	    	   for(int j=0;j<Zomb.zomb_num_max;j++){
									if((Glb.zomb_kind[Glb.i_draw_plant-1][j]!=-1)
										&&(Glb.zomb_position_x[Glb.i_draw_plant-1][j] >Glb.r_map_cell[Glb.i_draw_plant-1][Glb.j_draw_plant].left )
										&& (Glb.zomb_position_x[Glb.i_draw_plant-1][j] <Glb.r_map_cell[Glb.i_draw_plant-1][Glb.j_draw_plant].right )){
										Zomb.f_kill_zomb(Glb.i_draw_plant-1, j, 1);
									    	
									}
				  	 	       }
				  	 	       }
				  	 	       if(Glb.i_draw_plant<4){
				  	 	    	   for(int j=0;j<Zomb.zomb_num_max;j++){
									if((Glb.zomb_kind[Glb.i_draw_plant+1][j]!=-1)
										&&(Glb.zomb_position_x[Glb.i_draw_plant+1][j] >Glb.r_map_cell[Glb.i_draw_plant+1][Glb.j_draw_plant].left )
									    	&& (Glb.zomb_position_x[Glb.i_draw_plant+1][j] <Glb.r_map_cell[Glb.i_draw_plant+1][Glb.j_draw_plant].right )){
									    	Zomb.f_kill_zomb(Glb.i_draw_plant+1, j, 1);
									    	
									}
				  	 	       }
				  	 	       }
						}
					}//if3
				}//if2

				Glb.r_for_draw.left = Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].left+ Glb.plant_margen;
				Glb.r_for_draw.right = Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].right- Glb.plant_margen;
				
				// The fire bean is drawn lifted by 0.2 of a cell plus 0.8 of a cell scaled by the
				// part of its fire delay already used. With cell height 100 it is lifted 20 when
				// fire_delay_cur equals the set value and 100 when it reaches 0.
				if(Glb.kind_plant==14){// fire bean
					Glb.r_for_draw.top = (int)(Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].top	+ Glb.plant_margen-(Glb.map_cell_h*0.8)*(Plants.fire_delay_set[14]-Plants.fire_delay_cur[Glb.i_draw_plant][Glb.j_draw_plant])/Plants.fire_delay_set[14]-Glb.map_cell_h*0.2);
					Glb.r_for_draw.bottom = (int)(Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].bottom - Glb.plant_margen-(Glb.map_cell_h*0.8)*(Plants.fire_delay_set[14]-Plants.fire_delay_cur[Glb.i_draw_plant][Glb.j_draw_plant])/Plants.fire_delay_set[14]-Glb.map_cell_h*0.2);
				}
				else{
					Glb.r_for_draw.top = Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].top + Glb.plant_margen;
					Glb.r_for_draw.bottom = Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].bottom - Glb.plant_margen;
				}
				
				// Sleeping plants are drawn translucent and always at frame 0. Kind 125 uses
				// bitmap 26, matching the 25-to-26 mapping in f_draw_shadow.
				if (Glb.kind_plant >= 100) {// draw sleeping plant
					Glb.pt.setARGB(100, 0, 0, 0);
					if (Glb.kind_plant == 125) {//jiachongjianbao
						Bmp.f_load_plant(26);
						cv.drawBitmap(Bmp.plant[26],Bmp.f_rect_plant(26, 0), Glb.r_for_draw, Glb.pt);
					}
					else{
						Bmp.f_load_plant(Glb.kind_plant - 100);
						cv.drawBitmap(Bmp.plant[Glb.kind_plant - 100],Bmp.f_rect_plant(Glb.kind_plant - 100, 0), Glb.r_for_draw, Glb.pt);
					}
				}
				else {
					Glb.pt.setARGB(255, 0, 0, 0);
					Bmp.f_load_plant(Glb.kind_plant);
					
					{
						cv.drawBitmap(Bmp.plant[Glb.kind_plant],Bmp.f_rect_plant(Glb.kind_plant,
										Glb.plant_frame[Glb.i_draw_plant][Glb.j_draw_plant]),	Glb.r_for_draw, Glb.pt);

						// Outside modes 9 and 10, kind 5 becomes 6 below two thirds of
						// health_set[5], and 6 becomes 7 below one third of it. With health_set[5]
						// = 300 the thresholds are 200 and 100. The new kind takes effect on the
						// next frame because kind_plant was already read.
						if(Glb.cur_mode!=9&&Glb.cur_mode!=10){
							if(Glb.kind_plant==6&&Glb.plant_health[Glb.i_draw_plant][Glb.j_draw_plant]<Plants.health_set[5]/3) 
					   	    		Glb.plant_kind[Glb.i_draw_plant][Glb.j_draw_plant]=7;
							if(Glb.kind_plant==5&&Glb.plant_health[Glb.i_draw_plant][Glb.j_draw_plant]<Plants.health_set[5]*2/3)
								Glb.plant_kind[Glb.i_draw_plant][Glb.j_draw_plant]=6;
						}
							

						// A cactus checks all 72 bullet slots of its row. Kind 0 or 1 bullets
						// whose x minus half a cell falls inside the cactus cell turn into 2 or 3,
						// and kind 6 bullets offset by plus half a cell turn into 7. The y test
						// uses the row's single bullet y.
						if (Glb.kind_plant == 10) {// cactus
							for (Glb.k_draw_plant = 0; Glb.k_draw_plant < 72; Glb.k_draw_plant++) {//catcus

								if (Glb.bullet_kind[Glb.i_draw_plant][Glb.k_draw_plant] == 0 ||Glb.bullet_kind[Glb.i_draw_plant][Glb.k_draw_plant] == 1) {// needle
									Glb.x_bullet_draw_plant = Glb.bullet_position_x[Glb.i_draw_plant][Glb.k_draw_plant] - Glb.map_cell_w/2;
									if (Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant]
											.contains(Glb.x_bullet_draw_plant,Glb.bullet_position_y[Glb.i_draw_plant])) {
										if (Glb.bullet_kind[Glb.i_draw_plant][Glb.k_draw_plant] == 0)// green
											Glb.bullet_kind[Glb.i_draw_plant][Glb.k_draw_plant] = 2;// green needle
										else if (Glb.bullet_kind[Glb.i_draw_plant][Glb.k_draw_plant] == 1)// brown
											Glb.bullet_kind[Glb.i_draw_plant][Glb.k_draw_plant] = 3;// small needle
									}
								} else if (Glb.bullet_kind[Glb.i_draw_plant][Glb.k_draw_plant] == 6) {// fly needle
									Glb.x_bullet_draw_plant = Glb.bullet_position_x[Glb.i_draw_plant][Glb.k_draw_plant] + Glb.map_cell_w/2;
									if (Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant]
											.contains(Glb.x_bullet_draw_plant,
													Glb.bullet_position_y[Glb.i_draw_plant])
											&& Glb.bullet_kind[Glb.i_draw_plant][Glb.k_draw_plant] == 6)
										Glb.bullet_kind[Glb.i_draw_plant][Glb.k_draw_plant] = 7;// boom
								}//fly needle
							}// catcus
						}// cactus

					}// draw live plants

				}// draw bottom plant
			}// j(plant)
		}// i (plant)
	}// f_draw_plant

	/**
	 * Draws each live bullet centred on its x and its row's y, with a size looked up by bullet
	 * kind, then calls Bullet.f_refresh once after every row is drawn.
	 */
	public static void f_draw_bullet(Canvas cv)
	{

		Glb.pt.setARGB(255, 0, 0, 0);

		for (int i = 0; i < Map.row_num; i++)
			for (int j = 0; j < 72; j++) {
				if (Glb.bullet_kind[i][j] == -1)
					continue;
				Glb.r_for_draw.left = Glb.bullet_position_x[i][j]- Bullet.width[Glb.bullet_kind[i][j]]/ 2;
				Glb.r_for_draw.top = Glb.bullet_position_y[i] -	Bullet.height[Glb.bullet_kind[i][j]]/ 2;
				Glb.r_for_draw.right = Glb.bullet_position_x[i][j]	+ Bullet.width[Glb.bullet_kind[i][j]]/ 2;
				Glb.r_for_draw.bottom = Glb.bullet_position_y[i] + Bullet.height[Glb.bullet_kind[i][j]]	/ 2;
				cv.drawBitmap(Bmp.bullets[Glb.bullet_kind[i][j]], null,Glb.r_for_draw, Glb.pt);

			}
		Bullet.f_refresh();

	}// f_draw_bullet

	
	/**
	 * Applies one bullet hit to one zombie. Kinds 0, 3, 4 and 5 deal 1 damage and mark the zombie
	 * hurt; kind 2 deals 2. Kind 1 deals 1 and slows for 100 frames unless the zombie kind is 5.
	 * Any other kind deals nothing, but the bullet is consumed in every case.
	 */
	static void f_beat_zomb(int bullet_kind, int i, int j_bullet, int j_zomb)
	{
		switch (bullet_kind) {
		case 0:
		case 3:
		case 4:
		case 5:
			Glb.zomb_health[i][j_zomb] -= 1;
			// Adding 10 flags a hurt zombie for one translucent frame; f_draw_zomb subtracts it
			// again. The under-10 guard keeps repeated hits in one frame from stacking, so status
			// 1 goes to 11 and then back to 1.
			if (Glb.zomb_status[i][j_zomb] < 10)
				Glb.zomb_status[i][j_zomb] += 10;
			break;
		case 1:
			if(Glb.zomb_kind[i][j_zomb]!=5){
				Glb.zomb_health[i][j_zomb] -= 1;
				Glb.zomb_status[i][j_zomb] = 2;
				Glb.zomb_status_time[i][j_zomb] = 100;
			}
			break;
		case 2:
			Glb.zomb_health[i][j_zomb] -= 2;
			if (Glb.zomb_status[i][j_zomb] < 10)
				Glb.zomb_status[i][j_zomb] += 10;
			break;
		}

		Glb.bullet_kind[i][j_bullet] = -1;
		// Once health drops below 10, a zombie with a near-death transform scores its points and
		// is replaced by that transform kind in the same slot.
		if (Glb.zomb_health[i][j_zomb] < 10&&Zomb.zomb_transform_near_die[Glb.zomb_kind[i][j_zomb]]!=-1){
			Glb.cur_score+=Zomb.zomb_score[Glb.zomb_kind[i][j_zomb]];
			Glb.zomb_kind[i][j_zomb]=Zomb.zomb_transform_near_die[Glb.zomb_kind[i][j_zomb]];
		}


		// A kill is triggered only below zero health and only for kinds whose die-animation kind
		// is non-negative; otherwise the zombie stays in its slot.
		if (Glb.zomb_health[i][j_zomb] < 0&&Zomb.zomb_die_kind[Glb.zomb_kind[i][j_zomb]]>=0)
			Zomb.f_kill_zomb(i, j_zomb, Zomb.zomb_die_kind[Glb.zomb_kind[i][j_zomb]]);


	}//f_beat_zomb

	/**
	 * For each row, counts and updates every live zombie slot. Each one is animated, runs its
	 * timed special attack, takes its status tint, is drawn, freezes cells (kind 5), eats brains
	 * in mode 13 and is checked against plants. It then moves or acts on the blocking cell, and
	 * the step ends with balloon transitions and the loss check.
	 */
	public static void f_draw_zomb(Canvas cv)
	{
		Glb.pt.setARGB(255, 0, 0, 0);

		// Row counts are rebuilt from zero each frame by the increment below.
		for (Glb.i_draw_zomb = 0; Glb.i_draw_zomb < Map.row_num; Glb.i_draw_zomb++)
			Glb.zomb_num_row[Glb.i_draw_zomb] = 0;

		for (Glb.i_draw_zomb = 0; Glb.i_draw_zomb < Map.row_num; Glb.i_draw_zomb++)
			for (Glb.j_draw_zomb = 0; Glb.j_draw_zomb < Zomb.zomb_num_max; Glb.j_draw_zomb++)//200 max zomb in a row
			{
				if (Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] == -1)continue;

				Glb.zomb_num_row[Glb.i_draw_zomb]++;

				// Walk animation advances only on every fourth tick of cur_time, and wraps to
				// frame 0 at the kind's frame count.
				if (Glb.cur_time % 4 == 0)
					Glb.zomb_cur_frame[Glb.i_draw_zomb][Glb.j_draw_zomb]++;//change 4

				if (Glb.zomb_cur_frame[Glb.i_draw_zomb][Glb.j_draw_zomb]>= Zomb.zomb_frame_num[Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]])
					Glb.zomb_cur_frame[Glb.i_draw_zomb][Glb.j_draw_zomb] = 0;

				Glb.kind_zomb = Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb];

				Glb.status_zomb = Glb.zomb_status[Glb.i_draw_zomb][Glb.j_draw_zomb];

				// Kinds with a positive attack delay run a timer; only kind 7 acts on it. It
				// spawns four kind 8 zombies: in the rows above and below at the same x, and in
				// its own row one cell height to each side. The row indices are not range-checked
				// here.
				if (Zomb.zomb_attack_delay_set[Glb.kind_zomb] > 0)//special function in the game: add gargentuar and so on
				{
					Glb.zomb_fire_time[Glb.i_draw_zomb][Glb.j_draw_zomb]++;
					if (Glb.zomb_fire_time[Glb.i_draw_zomb][Glb.j_draw_zomb]>= Zomb.zomb_attack_delay_set[Glb.kind_zomb]) {

						Glb.zomb_fire_time[Glb.i_draw_zomb][Glb.j_draw_zomb] = 0;
						switch(Glb.kind_zomb)
						{
						case 7:
							Add.f_add_zomb((Glb.i_draw_zomb-1),(int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb],8);
							Add.f_add_zomb((Glb.i_draw_zomb+1),(int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb],8);//7-gargentuar
							Add.f_add_zomb((Glb.i_draw_zomb),(int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb]-Glb.map_cell_h,8);//7-gargentuar
							Add.f_add_zomb((Glb.i_draw_zomb),(int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb]+Glb.map_cell_h,8);//7-gargentuar
							break;
						}
					}
				}
				
				// Status 1 draws opaque, 2 (slowed) draws at alpha 200 and counts down its timer
				// before returning to 1, and above 10 (hurt) draws at alpha 150 for a single
				// frame. status_zomb keeps the value read before these changes.
				if (Glb.status_zomb==1) 
					Glb.pt.setARGB(255, 0, 0, 0);
				else if(Glb.status_zomb==2)//slowed
				{
					Glb.pt.setARGB(200, 0, 0, 0);
					if (Glb.zomb_status_time[Glb.i_draw_zomb][Glb.j_draw_zomb] > 0)
						Glb.zomb_status_time[Glb.i_draw_zomb][Glb.j_draw_zomb]--;
					else
						Glb.zomb_status[Glb.i_draw_zomb][Glb.j_draw_zomb] = 1;
				}
				else if(Glb.status_zomb>10)//hurt
				{
					Glb.pt.setARGB(150, 0, 0, 0);
					Glb.zomb_status[Glb.i_draw_zomb][Glb.j_draw_zomb] -= 10;
				}

				// The sprite is centred on the zombie's x and the row's shared y, with a size set
				// per kind.
				Glb.r_for_draw.left = (int) Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb]- Glb.zomb_w[Glb.kind_zomb] / 2;
				Glb.r_for_draw.top = Glb.zomb_position_y[Glb.i_draw_zomb]- Glb.zomb_h[Glb.kind_zomb] / 2;
				Glb.r_for_draw.right = (int) Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] + Glb.zomb_w[Glb.kind_zomb] / 2;
				Glb.r_for_draw.bottom = Glb.zomb_position_y[Glb.i_draw_zomb]+ Glb.zomb_h[Glb.kind_zomb] / 2;
				Bmp.f_load_zomb(Glb.kind_zomb);
				cv.drawBitmap(
						Bmp.zomb[Glb.kind_zomb],
						Bmp.f_rect_zomb(Glb.kind_zomb,
								Glb.zomb_cur_frame[Glb.i_draw_zomb][Glb.j_draw_zomb]), Glb.r_for_draw,
						Glb.pt);

				// Alpha is restored so the next zombie does not inherit this one's tint.
				Glb.pt.setARGB(255, 0, 0, 0);

				// An ice zombie freezes every cell whose left half (left, left + w/2) contains its
				// x. That cell's plant is removed and the cell stays iced for 600 frames, counted
				// down in f_draw_back.
				if (Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] == 5) {//icezomb
					for (int k = 0; k < Map.column_num; k++)
						if (Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] < Glb.r_map_cell[Glb.i_draw_zomb][k].left
								+ Glb.map_cell_w / 2
								&& Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] > Glb.r_map_cell[Glb.i_draw_zomb][k].left) {
							Glb.ice[Glb.i_draw_zomb][k] = true;
							Glb.ice_time[Glb.i_draw_zomb][k] = 600;
							Plants.f_remove_plant(Glb.i_draw_zomb, k);
						}
				}
				
				// In mode 13 any zombie except kinds 12 and 13 removes its row's brain once its
				// position enters the brain rectangle.
				if(Glb.cur_mode==13&&Glb.brain_exist[Glb.i_draw_zomb])//eat brain
				{
					if(Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]!=12
						&&Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]!=13)//not balloon
					{
						if(Glb.r_brain[Glb.i_draw_zomb].contains(
								(int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb],
								 Glb.zomb_position_y[Glb.i_draw_zomb]))
						{
							Glb.brain_exist[Glb.i_draw_zomb]=false;
						}
					}
				}//mode 13

				// plant influce zomb
				Glb.canmove_zomb = true;
				int pos_block_plant = 0;

				// Kind 6 skips the whole scan, so it is never blocked and never triggers a squash.
				if (Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] != 6)//not trash bin
					for (int k = 0; k < Map.column_num; k++)
					{

						// Empty cells, kinds 13, 16, 26, sleeping plants and holes do not block,
						// except that a lilypad still blocks outside mode 4. f_zomb_act then
						// treats such a cell as a lilypad to eat.
						if (Glb.plant_kind[Glb.i_draw_zomb][k] == -1|| Glb.plant_kind[Glb.i_draw_zomb][k] == 13|| Glb.plant_kind[Glb.i_draw_zomb][k] == 16|| Glb.plant_kind[Glb.i_draw_zomb][k] == 26|| Glb.plant_kind[Glb.i_draw_zomb][k] >= 100||Glb.map_hole[Glb.i_draw_zomb][k])// cob
							if (Glb.cur_mode == 4|| !Map.cell_has_lilypad[Glb.i_draw_zomb][k])
								continue;

						// A kind 12 zombie is blocked only by kind 26 in the column under its own
						// x, whichever k the loop is at.
						if(Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]==12)//blooner
						{
							int column=Map.f_get_column_index(Glb.i_draw_zomb,
									(int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb]);
							if(column>=0&&column<Map.column_num)
							if(Glb.plant_kind[Glb.i_draw_zomb][column]==26)//cob
							{
								Glb.canmove_zomb = false;
								pos_block_plant = column;
							}
							
						}
						else {
							// Positive speed means moving left. The zombie is blocked when its x
							// is in the cell's right half (right - w/2, right], e.g. (140, 180]
							// for a cell spanning 100..180; negative speed uses the left half
							// [left, left + w/2).
							if(Zomb.zomb_speed[Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]]>0)//move left
							{
							if (Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] > Glb.r_map_cell[Glb.i_draw_zomb][k].right
									- Glb.r_map_cell[Glb.i_draw_zomb][k].width() / 2
									&& Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] <= Glb.r_map_cell[Glb.i_draw_zomb][k].right)
							{

								// canmove
								Glb.canmove_zomb = false;
								pos_block_plant = k;
							}
						}
							else{// move right
								if (Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] < Glb.r_map_cell[Glb.i_draw_zomb][k].left	+ Glb.r_map_cell[Glb.i_draw_zomb][k].width() / 2
										&& Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] >= Glb.r_map_cell[Glb.i_draw_zomb][k].left) {

									// canmove
									Glb.canmove_zomb = false;
									pos_block_plant = k;
								}
							}

						}
				

						// A squash fires when a non-balloon zombie is between half a cell left of
						// its cell and 1.5 cells right of it, e.g. (60, 300] for left 100, width
						// 80. The plant slot is cleared and the smash effect added at the zombie's
						// x.
						if (Glb.plant_kind[Glb.i_draw_zomb][k] == 23)//squash
							if (Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] > Glb.r_map_cell[Glb.i_draw_zomb][k].left
									- Glb.r_map_cell[Glb.i_draw_zomb][k].width() / 2
									&& Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] <= Glb.r_map_cell[Glb.i_draw_zomb][k].right
									+ 1.5*Glb.r_map_cell[Glb.i_draw_zomb][k].width()
									&&Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]!=12) {
							
								Glb.plant_kind[Glb.i_draw_zomb][k]=-1;
								SpecialFunction.f_add_squash_smash(Glb.i_draw_zomb, k,Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb]);

					}
					}// k
				// Free zombies move by full speed at status 1 or half speed at status 2. A hurt
				// zombie (status 11 and up) does not move this frame because the switch uses the
				// status read before the hurt flag was cleared.
				if (Glb.canmove_zomb) {
					switch (Glb.status_zomb) {
					case 1:
						Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] -= Zomb.zomb_speed[Glb.kind_zomb];
						break;
					case 2:
						Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] -= Zomb.zomb_speed[Glb.kind_zomb] / 2;
						break;
					}

				} else
					f_zomb_act(pos_block_plant);

				
				// A kind 12 zombie becomes 13 once it passes a fifth of a cell from the left edge.
				// A kind 13 zombie is removed after moving one cell beyond the right edge of the
				// window.
				if(Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]==12)//mode blooner
				{
					if(Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb]<(Glb.r_map_cell[0][0].width()/5))
						Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]=13;
				}
				else if(Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]==13)//mode out blooner
				{
					if(Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb]>(Glb.r_win.width()+Glb.r_map_cell[0][0].width()))
						Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]=-1;
				}
				else if (Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] < 0) {

						if(Glb.cur_mode!=13)
							Glb.game_end=true;
						else
							Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]=-1;

				}


			}//j (zomb)

	}//f_draw_zomb

	/**
	 * Acts on blocking column k for the zombie at Glb.i_draw_zomb / Glb.j_draw_zomb with kind
	 * Glb.kind_zomb, all set by f_draw_zomb's loop. A ladder comes first, then a plant, and
	 * otherwise the cell's lilypad.
	 */
	static void f_zomb_act(int k)
	{

		if (Map.cell_has_ladder[Glb.i_draw_zomb][k])
		{
			// Kind 5 stops at a ladder without climbing; any other kind is handed to the climb
			// effect with its kind and health, and its slot is freed.
			if (Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]==5)
				return;

			SpecialFunction.f_add_zomb_climb_ladder(Glb.i_draw_zomb, k, Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb], Glb.zomb_health[Glb.i_draw_zomb][Glb.j_draw_zomb]);
			Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] = -1;

		}
		else if (Glb.plant_kind[Glb.i_draw_zomb][k] != -1)
		{

			// The health before the bite is kept so the mode 13 sun thresholds can tell which one
			// the bite crossed.
			int plant_health_origin = Glb.plant_health[Glb.i_draw_zomb][k];
			Glb.plant_health[Glb.i_draw_zomb][k] -= Zomb.zomb_attack_point[Glb.kind_zomb];
			
			if(Glb.cur_mode==13&&Glb.plant_kind[Glb.i_draw_zomb][k]==0)//mode produce sun
			{
					 // In mode 13, a kind 0 plant drops one sun each time a bite takes its health
					 // across 7/12, 6/12 and so on down to 0 of health_set[0], alternating left
					 // and right of the cell edge. With 1200 the thresholds are 700, 600 … 0. The
					 // else-if chain gives at most one sun per bite.
					 if(plant_health_origin>Plants.health_set[0]*7/12&&Glb.plant_health[Glb.i_draw_zomb][k]<=Plants.health_set[0]*7/12)
						Add.f_add_sun_static(Glb.r_map_cell[Glb.i_draw_zomb][k].right-Glb.r_map_cell[Glb.i_draw_zomb][k].width()/4,Glb.r_map_cell[Glb.i_draw_zomb][k].bottom-Glb.r_map_cell[Glb.i_draw_zomb][k].height()/4);
					else if(plant_health_origin>Plants.health_set[0]*6/12&&Glb.plant_health[Glb.i_draw_zomb][k]<=Plants.health_set[0]*6/12)
						Add.f_add_sun_static(Glb.r_map_cell[Glb.i_draw_zomb][k].right+Glb.r_map_cell[Glb.i_draw_zomb][k].width()/4,Glb.r_map_cell[Glb.i_draw_zomb][k].bottom-Glb.r_map_cell[Glb.i_draw_zomb][k].height()/4);
					else if(plant_health_origin>Plants.health_set[0]*5/12&&Glb.plant_health[Glb.i_draw_zomb][k]<=Plants.health_set[0]*5/12)
						Add.f_add_sun_static(Glb.r_map_cell[Glb.i_draw_zomb][k].right-Glb.r_map_cell[Glb.i_draw_zomb][k].width()/4,Glb.r_map_cell[Glb.i_draw_zomb][k].bottom);
					else if(plant_health_origin>Plants.health_set[0]*4/12&&Glb.plant_health[Glb.i_draw_zomb][k]<=Plants.health_set[0]*4/12)
						Add.f_add_sun_static(Glb.r_map_cell[Glb.i_draw_zomb][k].right+Glb.r_map_cell[Glb.i_draw_zomb][k].width()/4,Glb.r_map_cell[Glb.i_draw_zomb][k].bottom);
					else if(plant_health_origin>Plants.health_set[0]*3/12&&Glb.plant_health[Glb.i_draw_zomb][k]<=Plants.health_set[0]*3/12)
						Add.f_add_sun_static(Glb.r_map_cell[Glb.i_draw_zomb][k].right-Glb.r_map_cell[Glb.i_draw_zomb][k].width()/4,Glb.r_map_cell[Glb.i_draw_zomb][k].bottom-Glb.r_map_cell[Glb.i_draw_zomb][k].height()/4);
					else if(plant_health_origin>Plants.health_set[0]*2/12&&Glb.plant_health[Glb.i_draw_zomb][k]<=Plants.health_set[0]*2/12)
						Add.f_add_sun_static(Glb.r_map_cell[Glb.i_draw_zomb][k].right+Glb.r_map_cell[Glb.i_draw_zomb][k].width()/4,Glb.r_map_cell[Glb.i_draw_zomb][k].bottom-Glb.r_map_cell[Glb.i_draw_zomb][k].height()/4);
					else if(plant_health_origin>Plants.health_set[0]*1/12&&Glb.plant_health[Glb.i_draw_zomb][k]<=Plants.health_set[0]*1/12)
						Add.f_add_sun_static(Glb.r_map_cell[Glb.i_draw_zomb][k].right-Glb.r_map_cell[Glb.i_draw_zomb][k].width()/4,Glb.r_map_cell[Glb.i_draw_zomb][k].bottom);
					else if(plant_health_origin>0&&Glb.plant_health[Glb.i_draw_zomb][k]<=0)
						Add.f_add_sun_static(Glb.r_map_cell[Glb.i_draw_zomb][k].right+Glb.r_map_cell[Glb.i_draw_zomb][k].width()/4,Glb.r_map_cell[Glb.i_draw_zomb][k].bottom);
					
			}
			
			// A kind 14 zombie biting kind 5 to 8 in a cell without a ladder places a ladder there
			// and becomes kind 15 at full kind 15 health. The plant stays, and the next blocked
			// frame sends the zombie up the ladder.
			if (Glb.kind_zomb == 14&&(!Map.cell_has_ladder[Glb.i_draw_zomb][k])
					&&(Glb.plant_kind[Glb.i_draw_zomb][k]==5||Glb.plant_kind[Glb.i_draw_zomb][k]==6||Glb.plant_kind[Glb.i_draw_zomb][k]==7||Glb.plant_kind[Glb.i_draw_zomb][k]==8)) {
				Map.cell_has_ladder[Glb.i_draw_zomb][k] = true;
				Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] = 15;
				Glb.zomb_health[Glb.i_draw_zomb][Glb.j_draw_zomb] = Zomb.zomb_health_set[15];
			}
			else if(Glb.plant_health[Glb.i_draw_zomb][k]<0) {
				
				Plants.f_remove_plant(Glb.i_draw_zomb, k);

				if(Glb.cur_mode==9||Glb.cur_mode==10)
					Glb.map_hole[Glb.i_draw_zomb][k]=true;
				if(Glb.open_vibrator)
				try{
					Glb.vb.vibrate(100);
				}catch(Exception e){
					
				}
			}
			else if (Glb.plant_kind[Glb.i_draw_zomb][k] == 20)//caoshei
				f_func_plant_20(Glb.kind_zomb, Glb.i_draw_zomb, Glb.j_draw_zomb);


		} else {// eat lilypad
			// With no ladder and no plant, the blocking cell is a lilypad; it loses the zombie's
			// attack points and disappears at zero or below.
			Map.cell_lilypad_health[Glb.i_draw_zomb][k] -= Zomb.zomb_attack_point[Glb.kind_zomb];
			if (Map.cell_lilypad_health[Glb.i_draw_zomb][k] <= 0) {
				Map.cell_has_lilypad[Glb.i_draw_zomb][k] = false;
			}

		}

	}//f_zomb_act
	
	/**
	 * Moves a zombie to an adjacent row that suits it, land rows for land kinds and water rows for
	 * water kinds. With both neighbours valid it picks one at random with even odds; with exactly
	 * one valid it moves there; with none it stays. Each move shifts x by minus a fifth of a cell.
	 */
	static void f_func_plant_20(int zomb_kind,int row,int column)//caoshei
	{
		if (!Zomb.zomb_water_kind[zomb_kind])//land zomb can't go to water
			{
				if (Map.f_check_transform_land(row + 1)&& Map.f_check_transform_land(row - 1)) {
					if (Math.random() > 0.5)
						Zomb.f_change_position(row, column, row + 1, -Glb.r_map_cell[0][0].width()/5);
					else
						Zomb.f_change_position(row, column, row - 1,	-Glb.r_map_cell[0][0].width()/5);
				} else {
					// In this branch at most one neighbour passes the check, so at most one of
					// these two moves runs.
					if (Map.f_check_transform_land(row + 1))
						Zomb.f_change_position(row, column, row + 1,-Glb.r_map_cell[0][0].width()/5);
					if (Map.f_check_transform_land(row - 1))
						Zomb.f_change_position(row, column, row - 1,-Glb.r_map_cell[0][0].width()/5);
				}
		} else {
			if (Map.f_check_transform_water(row + 1)&& Map.f_check_transform_water(row - 1)) {
				if (Math.random() > 0.5)
					Zomb.f_change_position(row, column, row + 1,-Glb.r_map_cell[0][0].width()/5);
				else
					Zomb.f_change_position(row, column, row - 1,-Glb.r_map_cell[0][0].width()/5);
			} else {
				if (Map.f_check_transform_water(row + 1))
					Zomb.f_change_position(row, column, row + 1,-Glb.r_map_cell[0][0].width()/5);
				if (Map.f_check_transform_water(row - 1))
					Zomb.f_change_position(row, column, row - 1,-Glb.r_map_cell[0][0].width()/5);
			}
		}
	}//f_func_plant_20

	/**
	 * Draws up to 10 dying animations per row, all sized like zombie kind 0. Frames advance every
	 * fourth tick, and the slot frees once the frame count is reached, after its last frame has
	 * been drawn.
	 */
	public static void f_draw_zomb_die(Canvas cv)
	{
		Glb.pt.setARGB(255, 0, 0, 0);
		for (Tmp.i = 0; Tmp.i < Map.row_num; Tmp.i++)
			for (Tmp.j = 0; Tmp.j < 10; Tmp.j++)
			{
				if (Glb.zomb_die_kind[Tmp.i][Tmp.j] == -1)
					continue;
				Glb.r_for_draw.left = (int) Glb.zomb_die_position_x[Tmp.i][Tmp.j]- Glb.zomb_w[0] / 2;
				Glb.r_for_draw.top = Glb.zomb_position_y[Tmp.i]- Glb.zomb_h[0] / 2;
				Glb.r_for_draw.right = (int) Glb.zomb_die_position_x[Tmp.i][Tmp.j]	+ Glb.zomb_w[0] / 2;
				Glb.r_for_draw.bottom = Glb.zomb_position_y[Tmp.i] + Glb.zomb_h[0] / 2;
				cv.drawBitmap(Bmp.zomb_die[Glb.zomb_die_kind[Tmp.i][Tmp.j]],
						Bmp.f_rect_zomb_die(Glb.zomb_die_kind[Tmp.i][Tmp.j],
								Glb.zomb_die_cur_frame[Tmp.i][Tmp.j]), Glb.r_for_draw, Glb.pt);

				if (Glb.cur_time % 4 == 0)// change 4
					Glb.zomb_die_cur_frame[Tmp.i][Tmp.j]++;
				if (Glb.zomb_die_cur_frame[Tmp.i][Tmp.j]>= Cst.zomb_die_frame_num[Glb.zomb_die_kind[Tmp.i][Tmp.j]])
					Glb.zomb_die_kind[Tmp.i][Tmp.j] = -1;
			}
	}

	/**
	 * Draws each seed placed on the map, stretched to fill the whole cell.
	 */
	public static void f_draw_seed(Canvas cv)
	{
		Glb.pt.setARGB(255, 0, 0, 0);
		for (Tmp.i = 0; Tmp.i < Map.row_num; Tmp.i++)
			for (Glb.j_draw_seed = 0; Glb.j_draw_seed < Map.column_num; Glb.j_draw_seed++) {
				Glb.kind_seed = Glb.seed_kind[Tmp.i][Glb.j_draw_seed];
				if (Glb.kind_seed == -1)
					continue;
				cv.drawBitmap(Bmp.seeds, Bmp.f_rect_seeds(Glb.kind_seed),
						Glb.r_map_cell[Tmp.i][Glb.j_draw_seed], Glb.pt);
			}

	}


	/**
	 * Shows a translucent preview of the selected plant in the cell under the finger when it could
	 * go there, plus an opaque icon following the finger; selection 1000 is the shovel. The finger
	 * icon is drawn even when the finger is outside the map.
	 */
	public static void f_draw_shadow(Canvas cv)
	{

		Tmp.k = Glb.seed_selected_kind;
		// Kind 25 is drawn with bitmap 26, as sleeping kind 125 is in f_draw_plant.
		if(Tmp.k==25)Tmp.k=26;
		if (Tmp.k != -1)
		{
			if (Glb.r_map.contains(Glb.mouse_x, Glb.mouse_y))
			{
				// The cell comes from the touch offset divided by cell size and is clamped to
				// columns 0..8 and rows 0..4. With map left 50, cell width 80 and x 300, the
				// column is 250/80 = 3.
				Tmp.j = (Glb.mouse_x - Glb.r_map.left) / Glb.map_cell_w;
				Tmp.i = (Glb.mouse_y - Glb.r_map.top) / Glb.map_cell_h;
				if(Tmp.j<0)Tmp.j=0;
				if(Tmp.i<0)Tmp.i=0;
				if(Tmp.j>8)Tmp.j=8;
				if(Tmp.i>=4)Tmp.i=4;
				// no cell shadow for the shovel or for a land plant over open water
				if(Tmp.k!=1000
						&&(!Map.row_is_water[Tmp.i]||Plants.water_plant[Tmp.k]
						||Map.cell_has_lilypad[Tmp.i][Tmp.j]
						||Map.cell_has_lilypad_quadrate[Tmp.i][Tmp.j]))
				{
				
				Glb.pt.setARGB(100, 0, 0, 0);

				// Some kinds preview only over a matching occupant: 4 over 2, 16 over 13, 14 over
				// a tombstone, 21 over 0, and 22 on a water row without a lilypad. Every other
				// kind needs a cell with no plant, pot, tombstone or ice.
				if(Tmp.k==4)//peach
				{
					if(Glb.plant_kind[Tmp.i][Tmp.j]==2)
					{
						Glb.r_for_draw.left = Glb.r_map_cell[Tmp.i][Tmp.j].left+ Glb.plant_margen;
						Glb.r_for_draw.right = Glb.r_map_cell[Tmp.i][Tmp.j].right- Glb.plant_margen;
						Glb.r_for_draw.top = Glb.r_map_cell[Tmp.i][Tmp.j].top + Glb.plant_margen;
						Glb.r_for_draw.bottom = Glb.r_map_cell[Tmp.i][Tmp.j].bottom- Glb.plant_margen;
						Bmp.f_load_plant(Tmp.k);
						cv.drawBitmap(Bmp.plant[Tmp.k], Bmp.f_rect_plant(Tmp.k, 0),Glb.r_for_draw, Glb.pt);
					}
				}//peach
				else if(Tmp.k==16){//spike 
					if(Glb.plant_kind[Tmp.i][Tmp.j]==13)
					{
						Glb.r_for_draw.left = Glb.r_map_cell[Tmp.i][Tmp.j].left+ Glb.plant_margen;
						Glb.r_for_draw.right = Glb.r_map_cell[Tmp.i][Tmp.j].right- Glb.plant_margen;
						Glb.r_for_draw.top = Glb.r_map_cell[Tmp.i][Tmp.j].top + Glb.plant_margen;
						Glb.r_for_draw.bottom = Glb.r_map_cell[Tmp.i][Tmp.j].bottom- Glb.plant_margen;
						Bmp.f_load_plant(Tmp.k);
						cv.drawBitmap(Bmp.plant[Tmp.k], Bmp.f_rect_plant(Tmp.k, 0),Glb.r_for_draw, Glb.pt);
					}
					
				}//spike
				else if(Tmp.k==14){//fire bean
					if(Glb.tomb_kind[Tmp.i][Tmp.j]!=-1)
					{
						Glb.r_for_draw.left = Glb.r_map_cell[Tmp.i][Tmp.j].left+ Glb.plant_margen;
						Glb.r_for_draw.right = Glb.r_map_cell[Tmp.i][Tmp.j].right- Glb.plant_margen;
						Glb.r_for_draw.top = Glb.r_map_cell[Tmp.i][Tmp.j].top + Glb.plant_margen;
						Glb.r_for_draw.bottom = Glb.r_map_cell[Tmp.i][Tmp.j].bottom- Glb.plant_margen;
						Bmp.f_load_plant(Tmp.k);
						cv.drawBitmap(Bmp.plant[Tmp.k], Bmp.f_rect_plant(Tmp.k, 0),Glb.r_for_draw, Glb.pt);
					}
				}//case fire bean
				else if(Tmp.k==21){//helmet
					if(Glb.plant_kind[Tmp.i][Tmp.j]==0)//pea
					{
						Glb.r_for_draw.left = Glb.r_map_cell[Tmp.i][Tmp.j].left+ Glb.plant_margen;
						Glb.r_for_draw.right = Glb.r_map_cell[Tmp.i][Tmp.j].right- Glb.plant_margen;
						Glb.r_for_draw.top = Glb.r_map_cell[Tmp.i][Tmp.j].top + Glb.plant_margen;
						Glb.r_for_draw.bottom = Glb.r_map_cell[Tmp.i][Tmp.j].bottom- Glb.plant_margen;
						Bmp.f_load_plant(Tmp.k);
						cv.drawBitmap(Bmp.plant[Tmp.k], Bmp.f_rect_plant(Tmp.k, 0),Glb.r_for_draw, Glb.pt);
					}
				}//case 21
				else if(Tmp.k==22){//load pool plant
					
					if(Map.row_is_water[Tmp.i]&&!Map.cell_has_lilypad[Tmp.i][Tmp.j])
					{
						// The lilypad preview uses the same height-scaled insets as the lilypads
						// drawn in f_draw_back and f_draw_plant.
						Glb.r_for_draw.left = Glb.r_map_cell[Tmp.i][Tmp.j].left+ Glb.r_win.height()*2/600;
						Glb.r_for_draw.right = Glb.r_map_cell[Tmp.i][Tmp.j].right-Glb.r_win.height()*2/600;
						Glb.r_for_draw.top = Glb.r_map_cell[Tmp.i][Tmp.j].top+Glb.r_win.height()*26/600;
						Glb.r_for_draw.bottom = Glb.r_map_cell[Tmp.i][Tmp.j].bottom- Glb.r_win.height()*2/600;
						Bmp.f_load_plant(Tmp.k);
						cv.drawBitmap(Bmp.plant[Tmp.k], Bmp.f_rect_plant(Tmp.k, 0),Glb.r_for_draw, Glb.pt);
					}
					
				}//case 22
				else if(Glb.plant_kind[Tmp.i][Tmp.j]==-1
						&&Glb.pot_kind[Tmp.i][Tmp.j]==-1
							&&Glb.tomb_kind[Tmp.i][Tmp.j]==-1
						&&!Glb.ice[Tmp.i][Tmp.j])
				{
					Glb.r_for_draw.left = Glb.r_map_cell[Tmp.i][Tmp.j].left+ Glb.plant_margen;
					Glb.r_for_draw.right = Glb.r_map_cell[Tmp.i][Tmp.j].right- Glb.plant_margen;
					Glb.r_for_draw.top = Glb.r_map_cell[Tmp.i][Tmp.j].top + Glb.plant_margen;
					Glb.r_for_draw.bottom = Glb.r_map_cell[Tmp.i][Tmp.j].bottom- Glb.plant_margen;
					Bmp.f_load_plant(Tmp.k);
					cv.drawBitmap(Bmp.plant[Tmp.k], Bmp.f_rect_plant(Tmp.k, 0),Glb.r_for_draw, Glb.pt);
				}
				}
			}// r_map

			Glb.pt.setARGB(255, 0, 0, 0);
			// The floating icon is one cell in size, centred on the finger and inset by
			// plant_margen.
			Glb.r_for_draw.left = Glb.mouse_x - Glb.map_cell_w/2 + Glb.plant_margen;
			Glb.r_for_draw.top = Glb.mouse_y - Glb.map_cell_h/2 + Glb.plant_margen;
			Glb.r_for_draw.right= Glb.mouse_x + Glb.map_cell_w/2 - Glb.plant_margen;
			Glb.r_for_draw.bottom= Glb.mouse_y + Glb.map_cell_h/2 - Glb.plant_margen;
			if(Tmp.k==1000)
			{
				cv.drawBitmap(Bmp.shovel, null,Glb.r_for_draw, Glb.pt);
			}
				else
				{
					Bmp.f_load_plant(Tmp.k);
					cv.drawBitmap(Bmp.plant[Tmp.k], Bmp.f_rect_plant(Tmp.k, 0),Glb.r_for_draw, Glb.pt);
				}
		}// selected_kind

	}//f_draw_shadow

	/**
	 * Same preview as f_draw_shadow but for a selected zombie kind: the cell preview skips the
	 * per-kind rules and draws the zombie's first frame.
	 */
	public static void f_draw_zomb_seed_shadow(Canvas cv)
	{

		Tmp.k = Seed.zomb_seed_selected_kind;
		if (Tmp.k != -1)
		{
			if (Glb.r_map.contains(Glb.mouse_x, Glb.mouse_y))
			{
				Tmp.j = (Glb.mouse_x - Glb.r_map.left) / Glb.map_cell_w;
				Tmp.i = (Glb.mouse_y - Glb.r_map.top) / Glb.map_cell_h;
				if(Tmp.j<0)Tmp.j=0;
				if(Tmp.i<0)Tmp.i=0;
				if(Tmp.j>8)Tmp.j=8;
				if(Tmp.i>=4)Tmp.i=4;
				if(Tmp.k!=1000
						&&(!Map.row_is_water[Tmp.i]||Plants.water_plant[Tmp.k]
						||Map.cell_has_lilypad[Tmp.i][Tmp.j]
						||Map.cell_has_lilypad_quadrate[Tmp.i][Tmp.j]))
				{
				
				Glb.pt.setARGB(100, 0, 0, 0);

				Glb.r_for_draw.left = Glb.r_map_cell[Tmp.i][Tmp.j].left+ Glb.plant_margen;
				Glb.r_for_draw.right = Glb.r_map_cell[Tmp.i][Tmp.j].right- Glb.plant_margen;
				Glb.r_for_draw.top = Glb.r_map_cell[Tmp.i][Tmp.j].top + Glb.plant_margen;
				Glb.r_for_draw.bottom = Glb.r_map_cell[Tmp.i][Tmp.j].bottom- Glb.plant_margen;
				Bmp.f_load_zomb(Tmp.k);
				
				
				cv.drawBitmap(Bmp.zomb[Tmp.k], Bmp.f_rect_zomb(Tmp.k, 0),Glb.r_for_draw, Glb.pt);
				}
				
			}// r_map

			Glb.pt.setARGB(255, 0, 0, 0);
			Glb.r_for_draw.left = Glb.mouse_x - Glb.map_cell_w/2 + Glb.plant_margen;
			Glb.r_for_draw.top = Glb.mouse_y - Glb.map_cell_h/2 + Glb.plant_margen;
			Glb.r_for_draw.right= Glb.mouse_x + Glb.map_cell_w/2 - Glb.plant_margen;
			Glb.r_for_draw.bottom= Glb.mouse_y + Glb.map_cell_h/2 - Glb.plant_margen;

			
				Bmp.f_load_zomb(Tmp.k);
				cv.drawBitmap(Bmp.zomb[Tmp.k], Bmp.f_rect_zomb(Tmp.k, 0),Glb.r_for_draw, Glb.pt);
		}// selected_kind

	}//f_draw_zomb_seed_shadow


	/**
	 * Updates three pools of sun: 45 falling, 45 static and 100 flying to the counter. A slot with
	 * left == -1 is free in the falling and flying pools; a static slot shows while its life stays
	 * positive.
	 */
	public static void f_draw_sun(Canvas cv)
	{
		Glb.pt.setARGB(255, 0, 0, 0);
		for (Tmp.i = 0; Tmp.i < 45; Tmp.i++)// sun drop register;
		{
			if (Glb.r_sun_drop[Tmp.i].left != -1) {
				cv.drawBitmap(Bmp.sun, null, Glb.r_sun_drop[Tmp.i], Glb.pt);

				// sun decline
				Glb.r_sun_drop[Tmp.i].top += Glb.sun_y_add;
				Glb.r_sun_drop[Tmp.i].bottom += Glb.sun_y_add;
				if (Glb.r_sun_drop[Tmp.i].bottom > Glb.win_h) {
					Glb.r_sun_drop[Tmp.i].left = -1;
					Glb.r_sun_drop[Tmp.i].right = -1;
				}

			}
		}

		for (Tmp.i = 0; Tmp.i < 45; Tmp.i++) {
			if (Glb.sun_static_life[Tmp.i] > 0) {
				cv.drawBitmap(Bmp.sun, null, Glb.r_sun_static[Tmp.i], Glb.pt);
				Glb.sun_static_life[Tmp.i]--;
			}

		}

		for (Tmp.i = 0; Tmp.i < 100; Tmp.i++) {// sun move register;
			if (Glb.r_sun_move[Tmp.i].left != -1) {
				cv.drawBitmap(Bmp.sun, null, Glb.r_sun_move[Tmp.i], Glb.pt);
				// A flying sun steps sun_select_move_speed pixels along the straight line from its
				// top-left corner to the destination. An offset of (300, 400) gives distance 500,
				// so a speed of 20 moves it 12 and 16, with the results cast back to int.
				Tmp.l2 = (Glb.r_sun_move[Tmp.i].left - Glb.sun_destination_x)
						* (Glb.r_sun_move[Tmp.i].left - Glb.sun_destination_x)
						+ (Glb.r_sun_move[Tmp.i].top - Glb.sun_destination_y)
						* (Glb.r_sun_move[Tmp.i].top - Glb.sun_destination_y);
				Tmp.l = Math.sqrt(Tmp.l2);

				if (Tmp.l > Glb.sun_select_move_speed) {
					Glb.r_sun_move[Tmp.i].left -= (Glb.r_sun_move[Tmp.i].left - Glb.sun_destination_x)
							* Glb.sun_select_move_speed
							/ Tmp.l;
					// Right and bottom are rebuilt from the new corner so the sun keeps its size.
					Glb.r_sun_move[Tmp.i].right = Glb.r_sun_move[Tmp.i].left
							+ Glb.sun_w;

					Glb.r_sun_move[Tmp.i].top -= (Glb.r_sun_move[Tmp.i].top - Glb.sun_destination_y)
							* Glb.sun_select_move_speed
							/ Tmp.l;
					Glb.r_sun_move[Tmp.i].bottom = Glb.r_sun_move[Tmp.i].top
							+ Glb.sun_h;

				} else {
					// Once the sun is within one step of the destination it adds 25 to the counter
					// and frees its slot.
					Glb.sun_num += 25;
					Glb.r_sun_move[Tmp.i].left = -1;
				}
			}
		}

	}//f_draw_sun

	/**
	 * Plays the hammer animation while hamer_frame is non-negative, counting frames down and
	 * drawing the frame whose bottom-right corner sits at (hamer_x, hamer_y).
	 */
	public static void f_draw_hamer(Canvas cv) {

		if (Glb.hamer_frame >= 0) {
			Glb.pt.setARGB(255, 0, 0, 0);
			Glb.r_for_draw.left = Glb.hamer_x - Glb.hamer_w;
			Glb.r_for_draw.right = Glb.hamer_x;
			Glb.r_for_draw.top = Glb.hamer_y - Glb.hamer_h;
			Glb.r_for_draw.bottom = Glb.hamer_y;

			cv.drawBitmap(Bmp.hamers,
					Bmp.f_rect_hamer(Glb.hamer_frame), Glb.r_for_draw, Glb.pt);
			Glb.hamer_frame--;
		}
	}//f_draw_hamer

	/**
	 * Shows the sentence bitmap for sentence_remain_frame frames in the band from 1/5 to 4/5 of
	 * the width and 3/5 to 4/5 of the height, with whatever alpha the shared paint holds.
	 */
	public static void f_draw_sentence(Canvas cv) {

		if (Glb.sentence_remain_frame > 0) {
			Rect r=new Rect(	Glb.win_w / 5,Glb.win_h * 3 / 5,
					Glb.win_w * 4 / 5,Glb.win_h * 4 / 5);
			cv.drawBitmap(Bmp.sentence, null,r, Glb.pt);
			Glb.sentence_remain_frame--;
		}

	}//f_draw_sentence


	/**
	 * Draws a tombstone over the full cell for every cell with a tomb kind.
	 */
	public static void f_draw_tomb(Canvas cv) {

		Glb.pt.setARGB(255, 0, 0, 0);
		for (int i = 0; i < Map.row_num; i++)
			for (int j = 0; j < Map.column_num; j++)
				if(Glb.tomb_kind[i][j] != -1)
				cv.drawBitmap(Bmp.tomb_stone, null, Glb.r_map_cell[i][j], Glb.pt);
	}//f_draw_tomb

	/**
	 * Draws each ladder into its own per-cell rectangle using the paint passed in.
	 */
	public static void f_draw_ladder(Canvas cv,Paint pt) {

		pt.setARGB(255, 0, 0, 0);
		for (int i = 0; i < Map.row_num; i++)
			for (int j = 0; j < Map.column_num; j++)
				if(Map.cell_has_ladder[i][j])
				cv.drawBitmap(Bmp.ladder, null, Map.rect_cell_ladder[i][j], pt);
	}//f_draw_ladder

	/**
	 * Draws the level progress meter, which fills from right to left by percent (0 to 1) of the
	 * inner width. For a width of 208 with margin 4 the inner width is 200, so 0.25 puts the
	 * fill's left edge 50 pixels from its right edge. Stages after 3 always show it full.
	 */
	public static void f_draw_flag(Canvas cv, Paint pt, float percent) {
		
		pt.setARGB(255, 255, 255, 126);
		cv.drawBitmap(Bmp.bk_flagmeter, null, Glb.r_flagmeter_bk, pt);

		r_flag_pos.right = Glb.r_flagmeter_bk.right - margen_draw_flag;
		if(Glb.cur_local_stage<=3)
		flag_left= (int) (r_flag_pos.right-(Glb.r_flagmeter_bk.width() - margen_draw_flag * 2)*percent);
		else// later stages show the meter full
			flag_left= r_flag_pos.right-(Glb.r_flagmeter_bk.width() - margen_draw_flag * 2);

		r_flag_pos.left=flag_left;
		r_flag_pos.top= Glb.r_flagmeter_bk.top+ margen_draw_flag;
		r_flag_pos.bottom= Glb.r_flagmeter_bk.bottom - margen_draw_flag;
		
		cv.drawRect(r_flag_pos, pt);

		// The zombie-head marker is a square as tall as the meter plus the top margin, with its
		// right edge one margin past the fill's left edge, so it rides the front of the bar.
		r_zombhead.top=Glb.r_flagmeter_bk.top-margen_draw_flag;
		r_zombhead.bottom=Glb.r_flagmeter_bk.bottom;
		r_zombhead.right=r_flag_pos.left+margen_draw_flag;
		r_zombhead.left=r_zombhead.right-r_zombhead.height();
		cv.drawBitmap(Bmp.zombhead, null, r_zombhead, pt);


	}//f_draw_flag

	/**
	 * Draws num as exactly spaces digit images, most significant first, each r.width()/spaces
	 * wide. A digit is num % 10^s / 10^(s-1): with 3 spaces, 57 draws 0, 5, 7, and 1234 loses its
	 * leading 1.
	 */
	static void f_draw_numbers_green(Canvas cv, Paint pt, Rect r, int spaces,
			int num) {
		pt.setAlpha(255);
		Rect cur_rect = new Rect();
		for (int cur_space = spaces; cur_space > 0; cur_space--) {
			int cur_num = num % (int) Math.pow(10.0, cur_space)	/ (int) Math.pow(10.0, cur_space - 1);
			cur_rect.left = r.left + (spaces - cur_space) * r.width()	/ spaces;
			cur_rect.right = r.left+ (spaces - cur_space + 1) * r.width()	/ spaces;
			cur_rect.top = r.top;
			cur_rect.bottom = r.bottom;
			cv.drawBitmap(Bmp.numbers_green, Bmp.f_get_number_green_rect(cur_num),
					cur_rect, pt);
		}

	}//f_draw_numbers_green

	static void f_draw_numbers_black(Canvas cv, Paint pt, Rect r, int spaces,int num) {
		pt.setAlpha(255);
		Rect cur_rect = new Rect();
		for (int cur_space = spaces; cur_space > 0; cur_space--) {
			int cur_num = num % (int) Math.pow(10.0, cur_space)	/ (int) Math.pow(10.0, cur_space - 1);
			cur_rect.left = r.left + (spaces - cur_space) * r.width() / spaces;
			cur_rect.right = r.left+ (spaces - cur_space + 1) * r.width() / spaces;
			cur_rect.top = r.top;
			cur_rect.bottom = r.bottom;
			// The black digits use the same source-rectangle lookup as the green ones, so both
			// digit bitmaps must share one layout; the same holds for the white variant.
			cv.drawBitmap(Bmp.numbers_black, Bmp.f_get_number_green_rect(cur_num),
					cur_rect, pt);
		}

	}//f_draw_numbers_black

	static void f_draw_numbers_white(Canvas cv, Paint pt, Rect r, int spaces,int num) {
		pt.setAlpha(255);
		Rect cur_rect = new Rect();
		for (int cur_space = spaces; cur_space > 0; cur_space--) {
			int cur_num = num % (int) Math.pow(10.0, cur_space)	/ (int) Math.pow(10.0, cur_space - 1);
			cur_rect.left = r.left + (spaces - cur_space) * r.width() / spaces;
			cur_rect.right = r.left+ (spaces - cur_space + 1) * r.width() / spaces;
			cur_rect.top = r.top;
			cur_rect.bottom = r.bottom;
			cv.drawBitmap(Bmp.numbers_white, Bmp.f_get_number_green_rect(cur_num),
					cur_rect, pt);
		}

	}//f_draw_numbers_white

	/**
	 * Draws str from letter images, each 0.7 of height wide, centred on p_down_center.x with the
	 * bottom edge at p_down_center.y. Height 20 and five letters give 14-pixel glyphs spanning x -
	 * 35 to x + 35.
	 */
	static void f_draw_string(Canvas cv, Paint pt, String str, Point p_down_center,
			int height) {
		
		pt.setAlpha(255);
		float alphabet_w=height*0.7f;
		float left = p_down_center.x - str.length()*alphabet_w/2;
		Rect cur_rect = new Rect();
		for (int i=0; i<str.length(); i++) {
			char c=str.charAt(i);
			cur_rect.left = (int)(i*alphabet_w+left);
			cur_rect.right = (int)((i+1)*alphabet_w+left);
			cur_rect.top = p_down_center.y-height;
			cur_rect.bottom = p_down_center.y;
			cv.drawBitmap(Bmp.alphabets, Bmp.f_get_alphabets_rect(c),
					cur_rect, pt);
		}
		
	}//f_draw_string



}//Draw
