package com.sohu.blog.lzn1007.pvz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 19-22: link-up, portal, slot machine portal and i-zomb, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiniGamesBTest {
	/** Starts pvz, passes the first-run dialog and taps a tile of the mini-game menu. */
	static Host menu(int x, int y) throws Exception {
		Host h = new Host(new File("target/shots")).start();
		h.button("ok");
		return h.tap(583, 273).tap(x, y).waitMs(300);
	}

	static boolean toast(Host h, int id) {
		return h.log.contains("toast " + Glb.res.getString(id));
	}

	/**
	 * Taps two equal plants that link, neither on a hole nor under a falling sun (a tap there takes
	 * the sun); false if the board shows no such pair.
	 */
	static boolean tapPair(Host h) {
		for (int i = 0; i < 40; i++)
			for (int j = i + 1; j < 40; j++)
				if (Glb.plant_kind[i / 8][i % 8] == Glb.plant_kind[j / 8][j % 8] && free(i) && free(j)
						&& Glb.lianliankan_llk.f_check(i / 8, i % 8, j / 8, j % 8)) {
					Rect a = Glb.r_map_cell[i / 8][i % 8], b = Glb.r_map_cell[j / 8][j % 8];
					h.tap(a.centerX(), a.centerY()).tap(b.centerX(), b.centerY());
					paired = Glb.plant_kind[i / 8][i % 8];
					return true;
				}
		return false;
	}

	/** The kind of the pair tapPair tapped last. */
	static int paired;

	static int count(int kind) {
		int n = 0;
		for (int[] row : Glb.plant_kind) for (int k : row) if (k == kind) n++;
		return n;
	}

	static boolean free(int cell) {
		int i = cell / 8, j = cell % 8;
		if (Glb.plant_kind[i][j] == -1 || Glb.map_hole[i][j]) return false;
		for (Rect s : Glb.r_sun_drop)
			if (s.contains(Glb.r_map_cell[i][j].centerX(), Glb.r_map_cell[i][j].centerY())) return false;
		return true;
	}

	static Host dragTo(Host h, RectF from, int row, int col) {
		Rect c = Glb.r_map_cell[row][col];
		return h.drag((int) from.centerX(), (int) from.centerY(), c.centerX(), c.centerY());
	}

	/** Job 19: normal is locked, easy is played to its 20 links, then normal opens; a loss opens End. */
	@Test
	public void linkUp() throws Exception {
		Host h = menu(620, 140);
		h.tap(700, 342);
		assertTrue(toast(h, R.string.msg_need_complete_easy));
		h.tap(700, 262).waitMs(300);
		ShowLianLianKan g = (ShowLianLianKan) h.activity();
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		// a tap on another plant, then a pause and resume, before the frame that removes a linked
		// pair leave that pair to go
		int[] c = new int[3];
		assertTrue(h.until(() -> {
			if (Glb.cur_time == 0 || !tapPair(h)) return false;
			c[0] = count(paired);
			for (int i = 0; i < 40 && c[2] == 0; i++)
				if (free(i) && Glb.plant_kind[i / 8][i % 8] != paired) {
					c[1] = Glb.plant_kind[i / 8][i % 8];
					c[2] = count(c[1]);
					h.tap(Glb.r_map_cell[i / 8][i % 8].centerX(), Glb.r_map_cell[i / 8][i % 8].centerY());
				}
			h.top().ctl.pause().resume();
			return true;
		}));
		assertTrue(h.until(() -> Glb.lianliankan_match_num > 0 && !g.linked));
		h.inFrame(() -> {
			assertEquals(1, Glb.lianliankan_match_num);
			assertEquals(c[0] - 2, count(paired));
			assertEquals(c[2], count(c[1]));
		});
		while (!Glb.game_success) {
			int n = Glb.lianliankan_match_num, t = Glb.cur_time;
			// a board left with no pair is swapped before the next frame: once that frame is
			// drawn, a pair is looked for and tapped between two frames
			assertTrue(h.until(() -> Glb.cur_time > t && tapPair(h)));
			assertTrue(h.until(() -> Glb.game_success || Glb.lianliankan_match_num > n && !g.linked));
		}
		assertEquals(20, Glb.lianliankan_match_num);
		// the won game's thread has ended: a new surface does not start it again
		h.waitMs(600).background().tap(400, 240);
		assertTrue(h.activity() instanceof SelectDifficulty);
		assertEquals(0, Glb.lianliankan_difficulty_completed);
		h.tap(700, 342).waitMs(300);
		assertTrue(h.activity() instanceof ShowLianLianKan);
		assertEquals(Cst.lianliankan_match_num_set[1], Glb.lianliankan_match_num_set);
		h.inFrame(() -> Add.f_add_zomb(2, 1, 0));
		assertTrue(h.until(() -> h.activity() instanceof End));
		h.tap(400, 240);
		assertTrue(h.activity() instanceof SelectDifficulty);
	}

	/** Job 20: portals as the layout says, a belt seed planted, a zombie through a portal, the score in rank table 4. */
	@Test
	public void portal() throws Exception {
		Host h = menu(90, 260);
		ShowPortal p = (ShowPortal) h.activity();
		assertEquals(11, Glb.cur_mode);
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		for (int k = 0; k < 4; k++) {
			assertEquals(Cst.portal_position_i[p.portal_position_index][k], Glb.cur_portal[k].row);
			assertEquals(Cst.portal_position_j[p.portal_position_index][k], Glb.cur_portal[k].column);
		}
		int[] kind = new int[1];
		h.inFrame(() -> {	// the belt moves between frames
			kind[0] = Seed.belt_seed_kind.get(0);
			dragTo(h, Seed.belt_seed_rect.get(0), 2, 1);
		});
		assertEquals(kind[0], Glb.plant_kind[2][1]);
		Glb.portal in = Glb.cur_portal[0], out = Glb.cur_portal[1];
		h.inFrame(() -> Add.f_add_zomb(in.row, in.rect.centerX(), 0));
		assertTrue(h.until(() -> {
			for (int z = 0; z < 200; z++)
				if (Glb.zomb_kind[out.row][z] == 0 && Glb.zomb_position_x[out.row][z] < out.rect.left
						&& Glb.zomb_position_x[out.row][z] > out.rect.left - in.rect.width()) return true;
			return false;
		}));
		h.inFrame(() -> Zomb.f_kill_zomb(out.row, 0, 0));
		int[] score = new int[1];
		h.back().inFrame(() -> {	// the score that the game closes with
			score[0] = Glb.cur_score;
			h.button("ok");
		});
		assertTrue(h.activity() instanceof LocalList);
		assertEquals(4, Glb.localList_cur_rank);
		assertEquals(score[0], Data.f_rank_get_score(4, Glb.localList_highlight_index));
	}

	/** Job 21: a pull costs 25 sun, a second pull while the reels roll is refused; a loss with a score opens rank table 5. */
	@Test
	public void slotMachinePortal() throws Exception {
		Host h = menu(220, 260);
		ShowSlotMachinePortal s = (ShowSlotMachinePortal) h.activity();
		assertTrue(toast(h, R.string.msg_stage_require_sun));
		assertTrue(h.background().draws());
		// Back's question, and the menu's quit and restart, dismissed with Back: the game goes on
		assertTrue(h.back().back().draws());
		assertTrue(h.tap(742, 15).tap(395, 303).back().draws());
		assertTrue(h.tap(742, 15).tap(395, 247).back().draws());
		assertFalse(Glb.show_menu);
		h.inFrame(() -> {
			int sun = Glb.sun_num;
			h.tap(563, 25);
			assertEquals(sun - 25, Glb.sun_num);
			h.tap(563, 25);
			assertEquals(sun - 25, Glb.sun_num);
		});
		assertTrue(h.until(() -> !s.bonus && s.bonus_kind != -1));
		h.inFrame(() -> { Add.f_add_zomb(3, Glb.win_w, 0); Zomb.f_kill_zomb(3, 0, 0); Add.f_add_zomb(2, 1, 0); });
		assertTrue(h.until(() -> h.activity() instanceof LocalList));
		assertEquals(5, Glb.localList_cur_rank);
	}

	/** Job 22: a locked stage does not open; a zombie left of the line is refused; the brains eaten unlock stage 2. */
	@Test
	public void iZomb() throws Exception {
		Host h = menu(355, 260);
		h.tap(244, 120);
		assertTrue(h.activity() instanceof SelectIZomb);
		h.tap(88, 118).waitMs(300);
		assertTrue(h.activity() instanceof ShowIZomb);
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		assertEquals(Cst.i_zomb_ini_money[0], Glb.sun_num);
		assertTrue(h.until(() -> Seed.belt_zomb_seed_rect.size() > 0));
		h.inFrame(() -> dragTo(h, Seed.belt_zomb_seed_rect.get(0), 1, Cst.i_zomb_wallnut_column[0] - 1));
		assertTrue(toast(h, R.string.msg_put_zomb_right));
		assertEquals(Cst.i_zomb_ini_money[0], Glb.sun_num);
		assertTrue(h.until(() -> Seed.belt_zomb_seed_rect.size() > 0));
		int[] kind = new int[1];
		h.inFrame(() -> {	// the belt moves between frames
			kind[0] = Seed.belt_zomb_seed_kind.get(0);
			dragTo(h, Seed.belt_zomb_seed_rect.get(0), 1, 7);
			assertEquals(kind[0], Glb.zomb_kind[1][0]);
		});
		int left = Cst.i_zomb_ini_money[0] - Zomb.zomb_price[kind[0]];
		assertEquals(left, Glb.sun_num);
		// zombies that got past the plants walk into the brains
		h.inFrame(() -> { for (int i = 0; i < 5; i++) Add.f_add_zomb(i, Glb.r_map.left - 1, 0); });
		assertTrue(h.until(() -> Glb.game_success));
		h.tap(400, 240);
		assertTrue(h.activity() instanceof SelectIZomb);
		assertEquals(1, Data.f_i_zomb_get_max_unlocked_stage());
		assertEquals(left, Data.f_i_zomb_get_max_sun(0));
	}

	/** Link-up paths: at most two turns through empty cells or the border, nothing through a plant. */
	@Test
	public void linkUpPaths() {
		LianLianKan l = new LianLianKan(3, 4, 10);
		l.f_data_ini();
		// 0 9 9 0
		// - 1 9 9
		// 1 9 9 9
		int[][] board = { { 0, 9, 9, 0 }, { -1, 1, 9, 9 }, { 1, 9, 9, 9 } };
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 4; j++) l.data[i + 1][j + 1] = board[i][j];
		Point p1 = new Point(), p2 = new Point();
		assertTrue(l.f_check(0, 0, 0, 3, p1, p2));
		assertEquals(new Point(0, -1), p1);
		assertEquals(new Point(3, -1), p2);
		assertTrue(l.f_check(1, 1, 2, 0, p1, p2));
		assertEquals(new Point(0, 1), p2);
		l.data[2][1] = 9;
		assertFalse(l.f_check(1, 1, 2, 0));
		assertFalse(l.f_check(0, 3, 2, 0));
		l.f_remove_icon(1, 0);
		assertTrue(l.f_check(1, 1, 2, 0));
		// a pair is of equal plants only
		LianLianKan m = new LianLianKan(1, 2, 2);
		m.f_data_ini();
		m.data[1][2] = 1 - m.data[1][1];
		assertFalse(m.f_search_pair(p1, p2));
		m.data[1][2] = m.data[1][1];
		assertTrue(m.f_search_pair(p1, p2));
		// a new board holds every plant four times, so it can be cleared
		Func.f_lianliankan_ini(0);
		int[] count = new int[10];
		for (int[] row : Glb.lianliankan_icon_kind) for (int k : row) count[k]++;
		for (int c : count) assertEquals(4, c);
	}

	/** I-zomb: stars from the best sun left, kept and saved; only a win of the last open stage unlocks. */
	@Test
	public void iZombStarsAndUnlock() throws Exception {
		Host h = menu(355, 260);
		int s = 3;
		Data.f_i_zomb_set_sun_remain(s, Cst.i_zomb_sun_star1[s] - 1);
		assertEquals(0, Data.f_i_zomb_get_stage_star(s));
		Data.f_i_zomb_set_sun_remain(s, Cst.i_zomb_sun_star2[s]);
		Data.f_i_zomb_set_sun_remain(s, Cst.i_zomb_sun_star1[s]);
		assertEquals(2, Data.f_i_zomb_get_stage_star(s));
		Data.f_i_zomb_set_sun_remain(s, Cst.i_zomb_sun_star3[s]);
		Data.f_i_zomb_load();
		assertEquals(3, Data.f_i_zomb_get_stage_star(s));
		SelectIZomb sel = (SelectIZomb) h.activity();
		Glb.i_zomb_stage_playing = 0;
		sel.onActivityResult(0, Activity.RESULT_CANCELED, null);
		assertEquals(0, Data.f_i_zomb_get_max_unlocked_stage());
		sel.onActivityResult(0, Activity.RESULT_OK, null);
		sel.onActivityResult(0, Activity.RESULT_OK, null);
		assertEquals(1, Data.f_i_zomb_get_max_unlocked_stage());
		for (int i = 0; i < 20; i++) Data.f_i_zomb_increase_unlocked_stage();
		assertEquals(14, Data.f_i_zomb_get_max_unlocked_stage());
	}

	/** Every i-zomb stage fills the columns left of its line with its Cst plants and leaves the rest to the zombies. */
	@Test
	public void iZombStagesFillFromCst() throws Exception {
		new Host(new File("target/shots")).start();
		for (int s = 0; s < 15; s++) {
			Glb.i_zomb_stage_playing = s;
			GameIni.f_i_zomb_ini(s);
			int[] count = new int[27];
			for (int i = 0; i < 5; i++)
				for (int j = 0; j < 9; j++) {
					int k = Glb.plant_kind[i][j];
					assertEquals("stage " + s, j < Cst.i_zomb_wallnut_column[s], k != -1);
					if (k != -1 && Cst.i_zomb_static_plant[s][i][j] == -1) count[k]++;
				}
			assertArrayEquals("stage " + s, Cst.i_zomb_ini_plant_num[s], count);
		}
	}

	/** Portals: in every layout the plants' look for zombies through the portals ends, and sees through them. */
	@Test
	public void portalLayoutsLetPlantsSee() throws Exception {
		new Host(new File("target/shots")).start();
		for (int lay = 3; lay >= 0; lay--) {
			GameIni.f_portal_ini();
			for (int k = 0; k < 4; k++)
				Glb.cur_portal[k] = new Glb.portal(k / 2, Cst.portal_position_i[lay][k], Cst.portal_position_j[lay][k]);
			for (int r = 0; r < 5; r++)
				for (int c = 0; c < 9; c++) Add.f_add_zomb(r, Glb.r_map_cell[r][c].centerX(), 0);
			Thread t = new Thread(Plants::f_check_need_fire_forward);
			t.setDaemon(true);
			t.start();
			t.join(2000);
			assertFalse("layout " + lay, t.isAlive());
		}
		// layout 0: a zombie on row 0 right of portal 2 (0,3) is seen from row 4 through portal 3 (4,3)
		GameIni.f_portal_ini();
		Add.f_add_zomb(0, Glb.r_map_cell[0][5].centerX(), 0);
		Plants.f_check_need_fire_forward();
		assertTrue(Plants.f_get_need_fire_forward(4, 2));
		assertFalse(Plants.f_get_need_fire_forward(0, 2));
	}
}
