/*
 * Tracks bullets per row in Glb's bullet_kind and bullet_position_x grids, where -1 marks a free
 * slot among 72 per row. f_add_bullet fills the first free slot. f_refresh moves each live bullet
 * by Glb.bullet_x_add, frees those outside 0..win_w, and sends the first zombie a bullet overlaps
 * to f_beat_zomb. f_beat_zomb lowers that zombie's health, sets its status, frees the bullet, and
 * may transform or kill the zombie. f_ini must run once the window size is known, before width and
 * height are read.
 */
package com.sohu.blog.lzn1007.pvz;

public class Bullet {
	public static final int kind_num = 8;

	// sizes for a 900x600 window
	private static final int[] width_900 = { 28, 28, 37, 28, 19, 28, 28, 37 },
			height_900 = { 28, 28, 37, 28, 19, 15, 28, 37 };

	// scaled to the window by f_ini
	public static final int[] width = { 28, 28, 37, 28, 19, 28, 28, 37 },
			height = { 28, 28, 37, 28, 19, 15, 28, 37 };

	public static void f_ini() {
		int i;
		for (i = 0; i < kind_num; i++) {
			// Integer scaling truncates: width 28 in a 1000-wide window gives 31.
			width[i] = width_900[i] * Glb.r_win.width() / 900;
			height[i] = height_900[i] * Glb.r_win.height() / 600;
		}

	}

	public static void f_add_bullet(final int row, final int x,
			final int kind) {
		int k;
		// When all 72 slots in the row are taken, the bullet is silently dropped.
		for (k = 0; k < 72; k++) {
			if (Glb.bullet_kind[row][k] == -1) {
				Glb.bullet_kind[row][k] = kind;
				Glb.bullet_position_x[row][k] = x;
				break;
			}
		}
	}

	/**
	 * Moves a bullet to another row: its slot is freed first, then it is re-added with x shifted
	 * by delta_x, so it too is lost if the target row is full.
	 */
	public static void f_change_position(final int cur_row, final int index,
			final int row, int delta_x) {
		int temp_kind = Glb.bullet_kind[cur_row][index];
		int temp_position = Glb.bullet_position_x[cur_row][index];
		Glb.bullet_kind[cur_row][index] = -1;

		f_add_bullet(row, temp_position + delta_x, temp_kind);
	}

	public static void f_refresh() {
		int i, j, k;
		for (i = 0; i < Map.row_num; i++) {
			for (j = 0; j < 72; j++) {
				if (Glb.bullet_kind[i][j] != -1) {
					// update its x
					if (Glb.bullet_kind[i][j] != 6
							&& Glb.bullet_kind[i][j] != 7) {
						Glb.bullet_position_x[i][j] += Glb.bullet_x_add;
					} else {
						// kinds 6 and 7 fly backwards
						Glb.bullet_position_x[i][j] -= Glb.bullet_x_add;
					}

					// A bullet leaving the window on either side is freed instead of being tested
					// for hits.
					if (Glb.bullet_position_x[i][j] >= 0
							&& Glb.bullet_position_x[i][j] <= Glb.win_w) {
						// 检测是否碰到僵尸.
						for (k = 0; k < Zomb.zomb_num_max; k++) {
							// The hit window is the zombie's x plus or minus half of zomb_w[0],
							// the same width for every zombie kind.
							if (Glb.zomb_kind[i][k] != -1
									&&
									// zombie kind 12 is never hit by bullets
									Glb.zomb_kind[i][k] != 12
									&&
									// its image center is at the middle
									Glb.bullet_position_x[i][j] <= Glb.zomb_position_x[i][k]
											+ Glb.zomb_w[0] / 2
									&& Glb.bullet_position_x[i][j] >= Glb.zomb_position_x[i][k]
											- Glb.zomb_w[0] / 2) {
								// 子弹在僵尸范围内

								// zombie kind 6 is only hurt by bullet kind 5
								if (Glb.zomb_kind[i][k] == 6) {
									if (Glb.bullet_kind[i][j] == 5) {
										f_beat_zomb(Glb.bullet_kind[i][j], i,
												j, k);
										// 子弹攻击完成，直接返回,减少循环的条件。
										break;
									}
								} else {
									// 子弹有效果
									f_beat_zomb(Glb.bullet_kind[i][j], i,
											j, k);

									// 子弹攻击完成，直接返回,减少循环的条件。
									break;
								}
							}
						}
					} else {
						Glb.bullet_kind[i][j] = -1;
					}

				}
			}

		}
	}

	static void f_beat_zomb(final int bullet_kind, final int row,
			final int j_bullet, final int k_zomb) {
		// Kinds 0, 3, 4, 5 and 6 take 1 health and add 10 to the status as a slow mark. A status
		// below 10 means unmarked, so the mark is added only once: status 2 becomes 12, and 12
		// stays 12.
		switch (bullet_kind) {
		case 0:
		case 3:
		case 4:
		case 5:
		case 6:
			Glb.zomb_health[row][k_zomb] -= 1.0f;

			if (Glb.zomb_status[row][k_zomb] < 10) {
				// 僵尸没有减速标记时，才加减速标记
				Glb.zomb_status[row][k_zomb] += 10;
			}

			break;
		// Kind 1 has no effect on zombie kind 5. On other kinds it overwrites the status with 2
		// for 100 time units, which also drops any +10 slow mark.
		case 1:
			if (Glb.zomb_kind[row][k_zomb] != 5) {
				Glb.zomb_health[row][k_zomb] -= 1.0f;
				Glb.zomb_status[row][k_zomb] = 2;
				Glb.zomb_status_time[row][k_zomb] = 100;
			}

			break;
		case 2:
		case 7:
			Glb.zomb_health[row][k_zomb] -= 2.0f;
			// 僵尸没有减速标记时，才加减速标记
			if (Glb.zomb_status[row][k_zomb] < 10) {
				Glb.zomb_status[row][k_zomb] += 10;
			}

			break;
		}

		// a Bullet can only hit a Zomb once
		Glb.bullet_kind[row][j_bullet] = -1;

		// check whether the zomb can transform near die
		if (Glb.zomb_health[row][k_zomb] < 10.0f
				&& Zomb.zomb_transform_near_die[Glb.zomb_kind[row][k_zomb]] != -1) {
			Glb.cur_score += Zomb.zomb_score[Glb.zomb_kind[row][k_zomb]];
			Glb.zomb_kind[row][k_zomb] = Zomb.zomb_transform_near_die[Glb.zomb_kind[row][k_zomb]];

		}

		// Death uses the die animation of the kind after any transformation above.
		if (Glb.zomb_health[row][k_zomb] < 0) {
			// 僵尸死亡
			Zomb.f_kill_zomb(row, k_zomb,
					Zomb.zomb_die_kind[Glb.zomb_kind[row][k_zomb]]);
		}
	}
}
