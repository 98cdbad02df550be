/*
 * Runs each plant on the lawn once per tick. Per-kind tables hold frames, health, price,
 * cooldowns, bullet type and transform delay, and per-cell grids hold counters. f_refresh walks
 * the grid and advances each plant's fire and transform counters. When a counter reaches its
 * kind's threshold, the plant drops suns, fires bullets, damages or converts zombies in its row,
 * or turns the cell into another kind. Before any plant acts, two grids are rebuilt that mark
 * whether a zombie lies ahead of or behind each cell, with lily-pad cells and, in modes 11 and 12,
 * portal pairs taken into account. f_ini must run before play so that seed slots read as empty and
 * counters start at 1.
 */
package com.sohu.blog.lzn1007.pvz;

import java.util.ArrayList;
import java.util.List;

public class Plants {
	/**
	 * Each per-kind table below has this many entries, indexed by plant kind 0..26;
	 * f_get_plant_kind treats kinds outside that range as no plant.
	 */
	public static final int kind_num = 27;
	public static int seed_selected_index;

	public static int seed_selected_kind;
	public static final int frame_num[] = {8, 5, 8, 8, 8, 8, 8,
		8, 8, 8, 4, 8, 8, 4, 4, 7, 3, 5, 5, 5, 5,
		4, 1, 5, 5, 1, 2};
	public static final int health_set[] = {60, 60, 60, 60, 60, 1200, 0,
		0, 600, 40, 60, 60, 60, 60, 60, 99999, 9, 60, 40, 60, 30, 60, 60,
		1200, 60, 30, 99999};
	public static final int price[] = {50, 100, 200, 175, 250, 125, 0, 0, 50,
		0, 175, 150, 0, 100, 75, 150, 125, 125, 25, 50, 50, 150, 25, 50, 125,
		25, 25};
	public static final int cool_time_set[] = {90, 90, 90, 90, 90, 900, 0, 0,
		360, 100, 120, 90, 90, 90, 90, 900, 1300, 90, 90, 0, 90, 90, 90, 900,
		90, 600, 0};
	public static final int frame_delay_set[] = {6, 5, 3, 3, 3, 3, 3, 3, 3, 3,
		3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 50, 5, 5, 8, 8};

	/**
	 * Ticks of f_refresh between actions for each kind; for example, kind 11 checks for a zombie
	 * every 8 ticks and kind 26 checks every tick.
	 */
	public static final int fire_delay_set[] = {256, 16, 16, 16, 16, 16, 16, 16,
		16, 16, 16, 8, 400, 16, 80, 1000, 16, 16, 512, 256, 16, 256, 1000, 1000,
		8, 1000, 1};
	/**
	 * Bullet type passed to Bullet.f_add_bullet for kinds 1, 2, 3, 4, 9 and 17; the -1 entries
	 * belong to kinds whose branch never reads this table (kind 24 passes 0 and 6 directly).
	 */
	public static final int bullet_kind[] = {-1, 0, 0, 1, 0, -1, -1, -1, -1,
		4, -1, -1, -1, -1, -1, -1, -1, 5, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Only kinds 18 (1000 ticks, into 19), 22 (1 tick, into a lily pad) and 25 (300 ticks, into
	 * 26) are positive; f_refresh ignores non-positive entries.
	 */
	public static final int transform_delay_set[] = {-1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1000, -1, -1, -1, 1, -1, -1,
		300, -1};
	/**
	 * Only kind 22 is marked true.
	 */
	public static final boolean water_plant[] = {false, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, true, false,
		false, false, false};
	/**
	 * True where a zombie, or a cell flagged in cell_has_lilypad_quadrate, lies to the right in
	 * the same row, or is reached through a portal; rebuilt before every plant action.
	 */
	static boolean need_fire_forward[][] = new boolean[Map.row_num][Map.column_num];
	/**
	 * True where a zombie stands in the same column or to the left in that row.
	 */
	static boolean need_fire_backward[][] = new boolean[Map.row_num][Map.column_num];
	/**
	 * Six seed-packet slots; f_ini marks each one empty with -1.
	 */
	public static int seedpacket_kind[] = new int[6];
	public static int seedpacket_cool_cur[] = new int[6];
	public static int plant_kind[][] = new int[Map.row_num][Map.column_num];
	public static int plant_health[][] = new int[Map.row_num][Map.column_num];
	public static int plant_frame[][] = new int[Map.row_num][Map.column_num];
	public static int plant_frame_delay_cur[][] = new int[Map.row_num][Map.column_num];
	public static int fire_delay_cur[][] = new int[Map.row_num][Map.column_num];
	public static int transform_delay_cur[][] = new int[Map.row_num][Map.column_num];

	/**
	 * Per-cell toggle so that kind 24 fires forward only on every other action.
	 */
	private static boolean plant_24_need_forward_fire[][] = new boolean[Map.row_num][Map.column_num];
	/**
	 * Pool of kinds still to be scattered by f_IZomb_plants_ini, with one entry per plant
	 * instance.
	 */
	static List<Integer> lst_plant_for_place = new ArrayList<Integer>();

	/**
	 * Counters start at 1, the same value f_remove_plant restores, so a fresh cell and a cleared
	 * cell count alike.
	 */
	public static void f_ini() {
		for (int i = 0; i < seedpacket_kind.length; i++)
			seedpacket_kind[i] = -1;
		Plants.seed_selected_index = -1;

		for (int i = 0; i < Map.row_num; i++)
			for (int j = 0; j < Map.column_num; j++) {
				transform_delay_cur[i][j] = 1;
				fire_delay_cur[i][j] = 1;
			}
	}

	/**
	 * 刷新植物状态
	 */
	public static void f_refresh() {
		for (int i = 0; i < Map.row_num; i++) {
			for (int j = 0; j < Map.column_num; j++) {
				int kind = Glb.plant_kind[i][j];
				// Cells with kind 100 or above, and cells flagged as holes, are skipped entirely,
				// so their counters freeze.
				if (kind >= 0 && kind < 100
						&& !Glb.map_hole[i][j]) {// 是植物并且该格不是洞
					// 发射子弹
					fire_delay_cur[i][j]++;
					// The plant acts when its counter reaches the kind's fire delay, and the
					// counter then restarts at 0. For example, kind 1 with delay 16 acts on the
					// 16th tick after a reset.
					if (fire_delay_cur[i][j] >= fire_delay_set[kind]) {
						// Both target grids are recomputed over the whole map each time any plant
						// acts, so each decision uses this tick's zombie positions.
						f_check_need_fire_forward();
						f_check_need_fire_backward();
						switch (kind) {
						case 0:
							if (Glb.cur_mode != 13) {
								Add.f_add_sun_static(
										Glb.r_map_cell[i][j].right,
										Glb.r_map_cell[i][j].bottom);
							}
							break;
						case 1:
						case 3:
						case 17:
							if (f_get_need_fire_forward(i, j)) {
								Bullet.f_add_bullet(
										i,
										Glb.r_map_cell[i][j].right
												- Glb.plant_margen,
										bullet_kind[kind]);
								// 发射子弹
							}
							break;
						// Kind 2 fires two bullets one plant_margen apart; kind 4 below fires
						// four, offset 0 to 3 margins left of the cell's right edge.
						case 2:
							if (f_get_need_fire_forward(i, j)) {
								Bullet.f_add_bullet(i,
										Glb.r_map_cell[i][j].right,
										bullet_kind[kind]);
								Bullet.f_add_bullet(
										i,
										Glb.r_map_cell[i][j].right
												- Glb.plant_margen,
										bullet_kind[kind]);
								// 发射子弹
							}
							break;
						case 4:
							if (f_get_need_fire_forward(i, j)) {
								Bullet.f_add_bullet(i,
										Glb.r_map_cell[i][j].right,
										bullet_kind[kind]);
								Bullet.f_add_bullet(
										i,
										Glb.r_map_cell[i][j].right
												- Glb.plant_margen,
										bullet_kind[kind]);
								Bullet.f_add_bullet(
										i,
										Glb.r_map_cell[i][j].right
												- Glb.plant_margen * 2,
										bullet_kind[kind]);
								Bullet.f_add_bullet(
										i,
										Glb.r_map_cell[i][j].right
												- Glb.plant_margen * 3,
										bullet_kind[kind]);
								// 发射子弹
							}
							break;
						case 11:
							// Zombie kinds 5, 6 and 12 are immune. Any other zombie 0 to 1.5 cell
							// widths past the right edge is killed, and the plant becomes kind 12.
							// Kind 12 waits 400 ticks before case 12 restores kind 11. The loop
							// continues after a kill, so several zombies in range can die on the
							// same tick.
							if (Glb.zomb_num_row[i] > 0) {
								for (Glb.k_draw_plant = 0; Glb.k_draw_plant < Glb.zomb_kind[i].length; Glb.k_draw_plant++) {
									if (Glb.zomb_kind[i][Glb.k_draw_plant] != -1) {
										if (Glb.zomb_kind[i][Glb.k_draw_plant] != 5
												&& Glb.zomb_kind[i][Glb.k_draw_plant] != 6
												&& Glb.zomb_kind[i][Glb.k_draw_plant] != 12) {
											Glb.d_plant = Glb.zomb_position_x[i][Glb.k_draw_plant]
													- Glb.r_map_cell[i][j].right;
											if (Glb.d_plant >= 0
													&& Glb.d_plant < 1.5 * Glb.map_cell_w) {
												Zomb.f_kill_zomb(i,
														Glb.k_draw_plant,
														-1);
												Glb.plant_kind[i][j] = 12;
												// 杀死僵尸后，这个植物变为种类12
											}
										}
									}
								}
							}
							break;
						// Fires only when a zombie is 0 to 2.5 cell widths past the right edge.
						// With map_cell_w 80, a zombie 150 px ahead triggers a shot and one 210 px
						// ahead does not.
						case 9:// 只在前方2.5格内有僵尸时发射
							if (f_get_need_fire_forward(i, j)) {
								Glb.fire_plant = false;
								for (Glb.k_draw_plant = 0; Glb.k_draw_plant < Zomb.zomb_num_max; Glb.k_draw_plant++) {
									if (Glb.zomb_kind[i][Glb.k_draw_plant] != -1) {
										Glb.d_plant = Glb.zomb_position_x[i][Glb.k_draw_plant]
												- Glb.r_map_cell[i][j].right;
										if (Glb.d_plant >= 0
												&& Glb.d_plant < 2.5 * Glb.map_cell_w) {
											Glb.fire_plant = true;
										}
									}
								}
								if (Glb.fire_plant) {
									Bullet.f_add_bullet(i,
											Glb.r_map_cell[i][j].right
													- Glb.plant_margen,
											bullet_kind[kind]);
									// 发射子弹
								}
							}
							break;
						case 12:
							Glb.plant_kind[i][j] = 11;
							break;
						case 13:
							// Hits each zombie, other than kinds 6 and 12, whose x lies between a
							// quarter cell left of this cell and the cell's right edge.
							for (int z = 0; z < Zomb.zomb_num_max; z++) {
								if (Glb.zomb_kind[i][z] >= 0
										&& Glb.zomb_kind[i][z] != 6
										&& Glb.zomb_kind[i][z] != 12
										&& Glb.zomb_position_x[i][z] > Glb.r_map_cell[i][j].left
												- Glb.r_map_cell[i][j].width()
												/ 4
										&& Glb.zomb_position_x[i][z] < Glb.r_map_cell[i][j].right) {
									// A kind-5 zombie is scored and demoted to kind 0 with kind-0
									// health. The plant is cleared through Glb.plant_kind rather
									// than f_remove_plant, so its counters are not reset.
									if (Glb.zomb_kind[i][z] == 5) {
										// 种类5的僵尸变为种类0
										Glb.cur_score += Zomb.zomb_score[5];
										Glb.zomb_kind[i][z] = 0;
										Glb.zomb_health[i][z] = Zomb.zomb_health_set[0];
										Glb.plant_kind[i][j] = -1;
										// 这个植物去掉
									} else {
										Glb.zomb_health[i][z] -= Zomb.extra_demage_spike[Glb.zomb_kind[i][z]];
										// Statuses below 10 are raised by 10 (2 becomes 12);
										// statuses of 10 or more are left unchanged, so repeated
										// hits never stack.
										if (Glb.zomb_status[i][z] < 10) {
											Glb.zomb_status[i][z] += 10;
										}
										if (Glb.zomb_health[i][z] <= 0) {
											// 如果把僵尸杀死
											Zomb.f_kill_zomb(i, z, 0);
										}
										// A zombie of kinds 1 to 6 left with under 10 health is
										// scored and reverted to kind 0.
										if (Glb.zomb_health[i][z] < 10) {
											switch (Glb.zomb_kind[i][z]) {// 看僵尸的情况而定怎么变化
											case 1:
											case 2:
											case 3:
											case 4:
											case 5:
											case 6:
												Glb.cur_score += Zomb.zomb_score[Glb.zomb_kind[i][z]];
												Glb.zomb_kind[i][z] = 0;
												break;
											}
										}
									}
								}
							}
							break;
						case 14:
							// Acts once, 80 ticks in: it clears the cell's tomb and then itself.
							Glb.tomb_kind[i][j] = -1;
							Glb.plant_kind[i][j] = -1;
							break;
						case 16:
							// Works like kind 13 with doubled damage, but a kind-5 conversion
							// costs this plant one health instead of removing it. If its health
							// starts at health_set[16], which is 9, it is removed on the ninth
							// conversion.
							for (int z = 0; z < Zomb.zomb_num_max; z++) {
								if (Glb.zomb_kind[i][z] >= 0
										&& Glb.zomb_kind[i][z] != 6
										&& Glb.zomb_kind[i][z] != 12
										&& Glb.zomb_position_x[i][z] > Glb.r_map_cell[i][j].left
												- Glb.r_map_cell[i][j].width()
												/ 4
										&& Glb.zomb_position_x[i][z] < Glb.r_map_cell[i][j].right) {
									if (Glb.zomb_kind[i][z] == 5) {
										// 种类5的僵尸变为种类0
										Glb.cur_score += Zomb.zomb_score[5];
										Glb.zomb_kind[i][z] = 0;
										Glb.zomb_health[i][z] = Zomb.zomb_health_set[0];
										Glb.plant_health[i][j]--;
										if (Glb.plant_health[i][j] <= 0) {
											Glb.plant_kind[i][j] = -1;
										}
										// 生命耗尽时这个植物去掉
									} else {
										Glb.zomb_health[i][z] -= 2
												* Zomb.extra_demage_spike[Glb.zomb_kind[i][z]];
										if (Glb.zomb_status[i][z] < 10) {
											Glb.zomb_status[i][z] += 10;
										}
										if (Glb.zomb_health[i][z] <= 0) {
											// 如果把僵尸杀死
											Zomb.f_kill_zomb(i, z, 0);
										}
										if (Glb.zomb_health[i][z] < 10) {
											switch (Glb.zomb_kind[i][z]) {// 看僵尸的情况而定怎么变化
											case 1:
											case 2:
											case 3:
											case 4:
											case 5:
											case 6:
												Glb.cur_score += Zomb.zomb_score[Glb.zomb_kind[i][z]];
												Glb.zomb_kind[i][z] = 0;
												break;
											}
										}
									}
								}
							}
							break;

						case 18:
							// Kinds 18 and 19 drop one sun per action at the cell's bottom-right
							// corner, the same point kind 0 uses.
							Add.f_add_sun_static(Glb.r_map_cell[i][j].right,
									Glb.r_map_cell[i][j].bottom);
							break;
						case 19:
							Add.f_add_sun_static(Glb.r_map_cell[i][j].right,
									Glb.r_map_cell[i][j].bottom);
							break;

						// Places two suns, half a cell width to either side of the right edge.
						case 21:
							Add.f_add_sun_static(
									Glb.r_map_cell[i][j].right - Glb.r_map_cell[i][j].width() / 2,
									Glb.r_map_cell[i][j].bottom);
							Add.f_add_sun_static(
									Glb.r_map_cell[i][j].right + Glb.r_map_cell[i][j].width() / 2,
									Glb.r_map_cell[i][j].bottom);
							break;
						case 24:
							// The forward shot happens only when the flag turns true, that is
							// every 16 ticks at delay 8. The backward bullet, kind 6 from the left
							// edge, fires on every action whenever need_fire_backward holds.
							plant_24_need_forward_fire[i][j] = !plant_24_need_forward_fire[i][j];
							if (plant_24_need_forward_fire[i][j]) {
								if (f_get_need_fire_forward(i, j)) {
									Bullet.f_add_bullet(i,
											Glb.r_map_cell[i][j].right
													- Glb.plant_margen,
											0);
								}
							}
							// 不管怎么样，需要往后发射的时候，都要后发射
							if (f_get_need_fire_backward(i, j)) {
								Bullet.f_add_bullet(
										i,
										Glb.r_map_cell[i][j].left
												+ Glb.plant_margen, 6);
							}
							break;
						case 26:// 爆炸原位置的僵尸
							// Kills zombies, other than kind 6, whose x and row y fall inside this
							// cell's rectangle. Only when one dies does it show a blast and vacate
							// the cell; otherwise it retries next tick.
							boolean blast = false;
							for (int z = 0; z < Zomb.zomb_num_max; z++) {
								if (Glb.zomb_kind[i][z] >= 0
										&& Glb.zomb_kind[i][z] != 6
										&& Glb.r_map_cell[i][j].contains(
												(int) Glb.zomb_position_x[i][z],
												Glb.zomb_position_y[i])) {
									blast = true;
									Zomb.f_kill_zomb(i, z, 1);
								}
							}
							if (blast) {
								// 有僵尸爆炸才显示爆炸效果
								SpecialFunction.f_add_blast(i, j);
								Glb.plant_kind[i][j] = -1;
								// 爆炸后，这个位置上的植物就没了
							}
							break;
						}

						fire_delay_cur[i][j] = 0;
					}

					// Kinds with a delay of -1 still advance this counter but never transform.
					transform_delay_cur[i][j]++;
					if (transform_delay_set[kind] > 0
							&& transform_delay_cur[i][j] >= transform_delay_set[kind]) {
						// 到达变形时间后变形
						switch (kind) {
						case 18:
							Add.f_add_plant(i, j, 19);
							break;
						case 22:
							// f_remove_plant leaves cell_has_lilypad untouched, so the pad stays
							// after kind 22 is removed.
							Map.cell_has_lilypad[i][j] = true;
							f_remove_plant(i, j);
							break;
						case 25:
							Add.f_add_plant(i, j, 26);
							break;
						}
					}
				}
			}
		}
	}

	static void f_check_need_fire_forward() {
		int k;
		for (int i = 0; i < Map.row_num; i++) {
			for (k = 0; k < Map.column_num; k++) {
				need_fire_forward[i][k] = false;
			}
		}
		for (int i = 0; i < Map.row_num; i++) {
			for (int j = 0; j < Map.column_num; j++) {
				// A flagged cell marks every column to its left; for example, one at column 5
				// marks columns 0 to 4.
				if (Map.cell_has_lilypad_quadrate[i][j]) {
					for (int p = 0; p < j; p++) {
						need_fire_forward[i][p] = true;
					}
				}
			}
		}
		for (int i = 0; i < Map.row_num; i++) {
			for (int z = 0; z < Zomb.zomb_num_max; z++) {
				if (Glb.zomb_kind[i][z] != -1) {// 如果有僵尸
					int cur_row = i;
					// The column comes from x relative to the map's left edge, truncated. For
					// example, left + 3.7 widths gives column 3 and marks columns 3, 2, 1 and 0. A
					// zombie past the last column is clamped to 8, so the whole row is marked.
					int cur_column = (int) ((Glb.zomb_position_x[i][z] - Glb.r_map.left)
							/ Glb.map_cell_w);
					if (cur_column >= 0) {
						if (cur_column > 8) {
							cur_column = 8;
						}
						while (cur_column >= 0) {
							need_fire_forward[cur_row][cur_column] = true;
							cur_column--;
							// Stepping onto a portal cell jumps to its partner (0 with 1, 2 with
							// 3), and marking continues leftward from the partner's column, so
							// plants behind the exit portal also see the zombie.
							if (Glb.cur_mode == 11
									|| Glb.cur_mode == 12) {
								if (Glb.cur_portal[0].row == cur_row
										&& Glb.cur_portal[0].column == cur_column) {// 第一个传送门
									cur_row = Glb.cur_portal[1].row;
									cur_column = Glb.cur_portal[1].column;
								} else if (Glb.cur_portal[1].row == cur_row
										&& Glb.cur_portal[1].column == cur_column) {// 第二个传送门
									cur_row = Glb.cur_portal[0].row;
									cur_column = Glb.cur_portal[0].column;
								} else if (Glb.cur_portal[2].row == cur_row
										&& Glb.cur_portal[2].column == cur_column) {// 第三个传送门
									cur_row = Glb.cur_portal[3].row;
									cur_column = Glb.cur_portal[3].column;
								} else if (Glb.cur_portal[3].row == cur_row
										&& Glb.cur_portal[3].column == cur_column) {// 第四个传送门
									cur_row = Glb.cur_portal[2].row;
									cur_column = Glb.cur_portal[2].column;
								}
							}
						}
					}
				}
			}
		}
	}

	static boolean f_get_need_fire_forward(int row, int column) {
		return need_fire_forward[row][column];
	}

	/**
	 * Marks the zombie's column and every column to its right up to 8. A zombie left of the map
	 * counts as column 0, and one past column 8 marks nothing. Portals and lily pads are ignored
	 * here.
	 */
	static void f_check_need_fire_backward() {
		for (int i = 0; i < Map.row_num; i++) {
			for (int j = 0; j < Map.column_num; j++) {
				need_fire_backward[i][j] = false;
			}
		}
		for (int i = 0; i < Map.row_num; i++) {
			for (int z = 0; z < Zomb.zomb_num_max; z++) {
				if (Glb.zomb_kind[i][z] != -1) {// 如果有僵尸
					int cur_column = (int) ((Glb.zomb_position_x[i][z] - Glb.r_map.left)
							/ Glb.map_cell_w);
					if (cur_column <= 8) {
						if (cur_column < 0) {
							cur_column = 0;
						}
						while (cur_column <= 8) {
							need_fire_backward[i][cur_column] = true;
							cur_column++;
						}
					}
				}
			}
		}
	}

	static boolean f_get_need_fire_backward(int row, int column) {
		return need_fire_backward[row][column];
	}

	public static void f_IZomb_plants_ini(int stage) {
		lst_plant_for_place.clear();
		// Expands per-kind counts into one list entry per plant; for example, counts {2, 0, 1}
		// give [0, 0, 2].
		for (int i = 0; i < Cst.i_zomb_ini_plant_num[stage].length; i++) {
			if (Cst.i_zomb_ini_plant_num[stage][i] > 0) {
				for (int n = 0; n < Cst.i_zomb_ini_plant_num[stage][i]; n++) {
					lst_plant_for_place.add(i);
				}
			}
		}

		for (int i = 0; i < Map.row_num; i++) {
			for (int j = 0; j < Map.column_num; j++) {
				// Fixed plants go down first, so random ones only fill cells that remain empty;
				// negative entries mean no plant.
				if (Cst.i_zomb_static_plant[stage][i][j] >= 0) {
					Add.f_add_plant(i, j,
							Cst.i_zomb_static_plant[stage][i][j]);
				}
			}
		}
		int total_num = lst_plant_for_place.size();
		int cur_num = 0;
		// Fills column 0 from top to bottom, then column 1, and so on, stopping once as many
		// random plants as the list held have been placed.
		for (int c = 0; c < Map.column_num && cur_num < total_num; c++) {
			for (int r = 0; r < Map.row_num && cur_num < total_num; r++) {
				if (Glb.plant_kind[r][c] == -1) {
					Add.f_add_plant(r, c, f_random_push_from_lst());
					cur_num++;
				}
			}
		}
	}

	/**
	 * Restores the counters to their f_ini value of 1 and clears the ladder; lily-pad and tomb
	 * flags are untouched.
	 */
	public static void f_remove_plant(int row, int column) {
		Glb.plant_kind[row][column] = -1;
		transform_delay_cur[row][column] = 1;
		fire_delay_cur[row][column] = 1;

		Map.cell_has_ladder[row][column] = false;
	}

	/**
	 * Each drawn kind is removed, so every list entry is placed once. The list must not be empty;
	 * f_IZomb_plants_ini ensures this by capping placements at the list's original size.
	 */
	static int f_random_push_from_lst() {
		int kind;
		int index = (int) (Math.random() * lst_plant_for_place.size());
		kind = lst_plant_for_place.get(index);
		lst_plant_for_place.remove(index);
		return kind;
	}

	/**
	 * 
	 * @param row
	 *            行
	 * @param x
	 *            横坐标
	 * @return 该横坐标落在的植物种类
	 */
	public static int f_get_plant_kind(int row, int x) {
		// Tests the point at x and the vertical centre of the row, taken from column 0's cell.
		// Returns the kind in the first column, from the left, whose valid plant's rectangle
		// contains that point, or -1 if none does.
		int i = -1;
		for (int j = 0; j < Map.column_num; j++) {
			if (Glb.plant_kind[row][j] >= 0
					&& Glb.plant_kind[row][j] < Plants.kind_num) {
				if (Glb.r_map_cell[row][j].contains(x,
						Glb.r_map_cell[row][0].centerY())) {
					i = Glb.plant_kind[row][j];
					break;
				}
			}
		}
		return i;
	}
}
