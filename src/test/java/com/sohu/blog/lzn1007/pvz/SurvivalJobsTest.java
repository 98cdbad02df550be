package com.sohu.blog.lzn1007.pvz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 9 to 14: the survival modes of Select_survive_mode, played through the screens they open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurvivalJobsTest {
	Host h;
	Object held;

	/** Starts pvz, opens the survival menu and taps the tile at x, y. */
	void open(int x, int y) {
		h = new Host(new File("target/shots")).start().button("ok").tap(583, 209).tap(x, y);
	}

	/** In SelectPlant: taps the store cells (row * 8 + column), then OK. */
	void pick(int... cells) {
		for (int c : cells) h.tap(40 + 49 * (c % 8), 126 + 61 * (c / 8));
		h.tap(100, 36);
	}

	void tap(Rect r) {
		h.tap(r.centerX(), r.centerY());
	}

	/** Taps packet p, then the cell twice: the first tap shows the plant's shadow, the second plants. */
	void plant(int p, int row, int column) {
		tap(Glb.r_seedpacket[p]);
		tap(Glb.r_map_cell[row][column]);
		tap(Glb.r_map_cell[row][column]);
	}

	/** A zombie past the house (x below 0), as Draw.f_draw_zomb checks it, ends the game. */
	void lose(int row, int score, Class<?> next) {
		h.inFrame(() -> {
			Glb.cur_score = score;
			Glb.zomb_kind[row][199] = Map.row_is_water[row] ? 9 : 0;
			Glb.zomb_position_x[row][199] = -1;
		});
		assertTrue(h.until(() -> next.isInstance(h.activity())));
	}

	/** The in-game menu: restart asks msg_restart (cancel goes on), quit asks msg_quit (OK leaves). */
	void menuQuit() {
		h.tap(742, 15).tap(395, 247);
		assertTrue(said("dialog " + Glb.res.getString(R.string.msg_restart)));
		h.button("cancel").tap(742, 15).tap(395, 303);
		assertTrue(said("dialog " + Glb.res.getString(R.string.msg_quit)));
		h.button("ok");
	}

	boolean said(String line) {
		return h.log.contains(line);
	}

	/** Waits until the game thread has drawn some frames. */
	void frames() {
		int t = Glb.cur_time;
		assertTrue("the game draws", h.until(() -> Glb.cur_time >= t + 3));
	}

	/**
	 * Job 9: day survival. SelectPlant opens over ShowGame and refuses a locked packet; a sunflower
	 * takes the 50 sun, a peashooter with too little sun stays a shadow and the shovel clears it;
	 * a falling sun is collected (by hand: no auto-collect left) and a zombie comes. The menu's
	 * switches are saved on leaving.
	 */
	@Test
	public void day() throws Exception {
		open(88, 140);
		assertTrue(h.activity() instanceof SelectPlant);
		h.tap(383, 126);
		pick(0, 1, 2, 3, 6, 10);
		assertArrayEquals(new int[] {0, 1, 2, 3, 8, 13}, Plants.seedpacket_kind);
		assertTrue(h.activity() instanceof ShowGame);
		// after a resume before the surface, and with Back's or the menu's question dismissed
		// by Back, the game goes on
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		assertTrue(h.tap(742, 15).tap(395, 303).back().draws());
		h.inFrame(() -> {
			plant(0, 2, 0);
			assertEquals(0, Glb.plant_kind[2][0]);
			assertEquals(0, Glb.sun_num);
			plant(1, 2, 1);
			assertEquals(101, Glb.plant_kind[2][1]);
			h.tap(640, 30);
			tap(Glb.r_map_cell[2][1]);
			assertEquals(-1, Glb.plant_kind[2][1]);
			Glb.sun_auto_collect_remain = 0;
			Glb.cur_time = 55;
		});
		assertTrue(h.until(() -> Glb.r_sun_drop[0].left != -1));
		h.inFrame(() -> tap(Glb.r_sun_drop[0]));	// the sun falls between frames
		assertTrue(h.until(() -> Glb.sun_num == 25));
		h.inFrame(() -> Glb.cur_time = Glb.zomb_start_time);
		assertTrue(h.until(() -> Zomb.f_get_cur_zomb_num() > 0));
		h.shot("day");
		h.tap(742, 15).tap(469, 166).tap(469, 202);
		menuQuit();
		assertTrue(h.activity() instanceof SelectMode);
		h.back().button("ok");
		assertFalse(Glb.sp.getBoolean("music_on", true));
		assertFalse(Glb.sp.getBoolean("open_vibrator", true));
	}

	/**
	 * Day rounds: once the three waves are over and no zombie is left, SelectPlant opens again
	 * with the packets kept; the next wave takes the next count of Cst.survive_zomb_num, and past
	 * the table's end the last count grows by 6% a wave. Quitting SelectPlant ends the game.
	 */
	@Test
	public void dayRoundsGrow() {
		open(88, 140);
		pick(0, 1, 2, 3, 4, 5);
		h.inFrame(() -> Glb.cur_local_stage = 4);
		assertTrue(h.until(() -> h.activity() instanceof SelectPlant));
		h.tap(100, 36);
		assertTrue(h.activity() instanceof ShowGame);
		h.inFrame(() -> Glb.cur_time = Glb.zomb_start_time + 897);
		assertTrue(h.until(() -> Glb.cur_stage == 2));
		assertEquals(Cst.survive_zomb_num[1], Glb.zomb_creat_num_set, 0);
		int n = Cst.survive_zomb_num.length;
		h.inFrame(() -> {
			Glb.cur_stage = n + 1;
			Glb.cur_time = Glb.zomb_start_time + 1797;
		});
		assertTrue(h.until(() -> Glb.cur_stage == n + 2));
		assertEquals(Cst.survive_zomb_num[n - 1] * 1.06 * 1.06, Glb.zomb_creat_num_set, 0.01);
		// quitting the next round's SelectPlant hands ShowGame no OK: the game closes
		h.inFrame(() -> Glb.stage_complete = true);
		assertTrue(h.until(() -> h.activity() instanceof SelectPlant));
		tap(Glb.r_menu_bn);
		h.button("ok");
		assertTrue(h.until(() -> h.activity() instanceof SelectMode));
	}

	/**
	 * Day save: a game left with Back is saved and resumes without SelectPlant, drawing its plants
	 * again (the drawable cache still holds the bitmap the first screen recycled: no GC came
	 * between); a lost game puts its score in rank table 0, opens LocalList and drops the save.
	 */
	@Test
	public void daySavedResumedAndLost() {
		open(88, 140);
		held = Glb.res.getDrawable(R.drawable.plant_0);
		pick(0, 1, 2, 3, 4, 5);
		plant(0, 1, 1);
		frames();
		h.back().button("ok");
		h.tap(583, 209).tap(88, 140);
		assertTrue(h.activity() instanceof ShowGame);
		assertEquals(0, Glb.plant_kind[1][1]);
		frames();
		lose(3, 12, LocalList.class);
		assertEquals(0, Glb.localList_cur_rank);
		assertEquals(12, Data.f_rank_get_score(0, Glb.localList_highlight_index));
		h.back().tap(583, 209).tap(88, 140);
		assertTrue(h.activity() instanceof SelectPlant);
	}

	/** Job 10: night survival. A tomb rises when the round starts; restart chooses anew; rank table 1. */
	@Test
	public void night() {
		open(233, 140);
		pick(8, 9, 10, 11, 12, 13);
		int tombs = 0;
		for (int[] row : Glb.tomb_kind) for (int t : row) if (t != -1) tombs++;
		assertEquals(1, tombs);
		h.tap(742, 15).tap(395, 247).button("ok");
		assertTrue(said("dialog " + Glb.res.getString(R.string.msg_restart)));
		assertTrue(h.activity() instanceof SelectPlant);
		pick(0, 1, 2, 3, 4, 5);
		frames();
		lose(0, 5, LocalList.class);
		assertEquals(5, Data.f_rank_get_score(1, 0));
	}

	/**
	 * Job 11 (issue 6): the challenge button leads through SelectPlant, which refuses a greyed
	 * packet, to Show_challenge_mode with 3000 sun; a seed is planted; a lost game puts its score
	 * in rank table 6 and opens LocalList.
	 */
	@Test
	public void challenge() throws Exception {
		open(88, 258);
		assertTrue(said("toast " + Glb.res.getString(R.string.msg_challenge_select_plant)));
		h.tap(40, 126);
		pick(1, 2, 3, 4, 6, 8);
		assertArrayEquals(new int[] {1, 2, 3, 4, 8, 10}, Plants.seedpacket_kind);
		assertTrue(h.activity() instanceof Show_challenge_mode);
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		h.inFrame(() -> {
			plant(0, 2, 1);
			assertEquals(1, Glb.plant_kind[2][1]);
			assertEquals(2900, Glb.sun_num);
		});
		h.shot("challenge");
		h.tap(742, 15).tap(395, 247).button("cancel");
		lose(4, 8, LocalList.class);
		assertEquals(6, Glb.localList_cur_rank);
		assertEquals(8, Data.f_rank_get_score(6, 0));
	}

	/**
	 * Job 12: the pool. Sunflower on land, a lily pad on the water row; the menu's restart sets
	 * the stage up anew; a cleared stage opens SelectPlant and the next stage brings
	 * Cst.pool_1_zomb_num[1]; a loss lowers the strength.
	 */
	@Test
	public void pool() {
		open(366, 140);
		assertTrue(h.activity() instanceof ShowModePool);
		assertTrue(said("toast " + Glb.res.getString(R.string.msg_pool_1_start) + "1.0"));
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		h.inFrame(() -> {
			plant(0, 0, 0);
			plant(5, 2, 3);
			assertEquals(25, Glb.sun_num);
		});
		assertTrue(h.until(() -> Map.cell_has_lilypad[2][3]));
		h.tap(742, 15).tap(395, 247).inFrame(() -> {
			h.button("ok");
			assertEquals(100, Glb.sun_num);
			assertEquals(-1, Glb.plant_kind[0][0]);
			Glb.zomb_creat_num_cur = 100;
		});
		assertTrue(h.until(() -> h.activity() instanceof SelectPlant));
		h.tap(100, 36);
		assertEquals(2, Glb.cur_stage);
		assertEquals(Cst.pool_1_zomb_num[1], Glb.zomb_creat_num_set, 0);
		lose(1, 0, SelectMode.class);
		assertEquals(0.99f, Data.f_pool_1_get_coe(), 0);
	}

	/**
	 * Job 13: the full-water pool. A peashooter on bare water is refused, on a lily pad it
	 * grows; SelectPlant keeps the pinned lily pad packet; kind 15 goes on a square pad; menu
	 * restart and quit.
	 */
	@Test
	public void fullWater() {
		open(500, 140);
		assertTrue(h.activity() instanceof ShowModeFullWater);
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		plant(1, 1, 3);
		assertEquals(-1, Glb.plant_kind[1][3]);
		plant(0, 1, 3);
		assertTrue(h.until(() -> Map.cell_has_lilypad[1][3]));
		h.inFrame(() -> {
			plant(1, 1, 3);
			assertEquals(1, Glb.plant_kind[1][3]);
			assertEquals(500 - 25 - 100, Glb.sun_num);
			Glb.zomb_creat_num_cur = 100;
		});
		assertTrue(h.until(() -> h.activity() instanceof SelectPlant));
		h.tap(315, 36);
		assertEquals(22, Plants.seedpacket_kind[0]);
		h.tap(571, 36).tap(236, 187).tap(100, 36);
		assertEquals(Cst.pool_5_zomb_num[1], Glb.zomb_creat_num_set, 0);
		// kind 15 goes on the square pad at a water row's end
		h.inFrame(() -> {
			plant(5, 3, 8);
			assertEquals(15, Glb.plant_kind[3][8]);
		});
		menuQuit();
		assertTrue(h.activity() instanceof SelectMode);
	}

	/** Job 14: pool invincible. 1000 sun that planting does not spend, no cooldown; menu quit. */
	@Test
	public void poolInvincible() {
		open(222, 258);
		assertTrue(h.activity() instanceof ShowPoolInvincible);
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		plant(1, 0, 2);
		frames();
		h.inFrame(() -> {
			plant(1, 1, 2);
			assertEquals(1, Glb.plant_kind[0][2]);
			assertEquals(1, Glb.plant_kind[1][2]);
			assertEquals(1000, Glb.sun_num);
		});
		menuQuit();
		assertTrue(h.activity() instanceof SelectMode);
	}
}
