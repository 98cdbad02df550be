package com.sohu.blog.lzn1007.pvz;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 15-18 and 23 of JOBS.md: pots, beat, slot machine, pair match and End, played from pvz. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiniGamesATest {
	Host h;

	/** pvz, OK on the first-run dialog, then the mini game tile at x, y. */
	Host mini(int x, int y) {
		h = new Host(new File("target/shots")).start();
		if (h.dialog() != null) h.button("ok");
		return h.tap(583, 273).tap(x, y);
	}

	/** Lets the game run until ok holds between two frames (at most 20 s). */
	Host until(BooleanSupplier ok) {
		assertTrue(h.until(ok));
		return h;
	}

	boolean saw(int id) { return h.log.contains("toast " + Glb.res.getString(id)); }

	Host cell(int i, int j) { return h.tap(Glb.r_map_cell[i][j].centerX(), Glb.r_map_cell[i][j].centerY()); }

	/** A zombie at the house door: the game is lost on the next frame. */
	void lose() { h.inFrame(() -> Add.f_add_zomb(0, 1, 0)); }

	/** Job 15: a locked stage is refused; the hammer opens a plant pot and a zombie pot; a win unlocks stage 2. */
	@Test
	public void pots() {
		mini(89, 140);
		assertTrue(h.activity() instanceof Mode_pot);
		h.tap(248, 146);
		assertTrue(h.activity() instanceof Mode_pot);
		h.tap(106, 146);
		assertTrue(h.activity() instanceof Show_mode_pot);
		// the game goes on after a resume before its surface, and after Back's question dismissed
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		int[] p = null, z = null;
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 9; j++) {
				int k = Glb.pot_kind[i][j];
				if (k >= 0 && k < 100) p = new int[] {i, j, k};
				if (k >= 100 && z == null) z = new int[] {i, j, k - 100};
			}
		int[] pp = p, zz = z;
		cell(p[0], p[1]);
		until(() -> Glb.pot_kind[pp[0]][pp[1]] == -1);
		assertEquals(p[2], Glb.seed_kind[p[0]][p[1]]);
		cell(p[0], p[1]);
		assertEquals(p[2], Glb.plant_kind[p[0]][p[1]]);
		cell(z[0], z[1]);
		until(() -> Glb.pot_kind[zz[0]][zz[1]] == -1);
		assertEquals(z[2], Glb.zomb_kind[z[0]][0]);
		h.inFrame(() -> {
			for (int[] r : Glb.pot_kind) Arrays.fill(r, -1);
			for (int[] r : Glb.zomb_kind) Arrays.fill(r, -1);
		});
		until(() -> Glb.game_success).tap(400, 240);
		assertTrue(h.activity() instanceof Mode_pot);
		assertEquals(2, Glb.pot_stage_completed);
	}

	/** Every stage's pots hold the kinds and counts of its Cst.pot_* row, two green plant pots among them. */
	@Test
	public void potsFillFromCst() {
		for (int s = 0; s < 15; s++) {
			for (int[] r : Glb.pot_kind) Arrays.fill(r, -1);
			Glb.pot_mode_row = s / 5;
			Glb.pot_mode_column = s % 5;
			Glb.f_pot_ini();
			Map<Integer, Integer> want = new HashMap<>(), got = new HashMap<>();
			for (int c = 0; c < 6; c++)
				if (Cst.pot_num[s][c] > 0) want.merge(Cst.pot_kind_set[s][c], Cst.pot_num[s][c], Integer::sum);
			int green = 0;
			for (int i = 0; i < 5; i++)
				for (int j = 0; j < 9; j++) {
					int k = Glb.pot_kind[i][j];
					assertEquals("stage " + s, j >= 4 - s / 5, k != -1);
					if (k == -1) continue;
					got.merge(k, 1, Integer::sum);
					if (Glb.pot_green[i][j]) { green++; assertTrue(k < 100); }
					// a zombie pot releases a land zombie; a plant pot a plant with a price
					if (k >= 100) assertFalse(Zomb.zomb_water_kind[k - 100]);
					else assertTrue(k < Plants.price.length);
				}
			assertEquals("stage " + s, want, got);
			assertEquals(2, green);
		}
	}

	/** Job 16 (issue 5): a hammer tap on a zombie kills it for its score; a lost game puts it in table 3. */
	@Test
	public void beat() {
		mini(222, 140);
		assertTrue(h.activity() instanceof Show_mode_beat);
		assertEquals(15, Glb.cur_mode);
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		h.inFrame(() -> {	// the zombie walks between frames
			Add.f_add_zomb(2, 500, 0);
			h.tap((int) Glb.zomb_position_x[2][0], Glb.zomb_position_y[2]);
		});
		until(() -> Glb.zomb_kind[2][0] == -1);
		assertEquals(1, Glb.cur_score);
		lose();
		until(() -> h.activity() instanceof LocalList);
		assertEquals(3, Glb.localList_cur_rank);
		assertEquals(1, Data.f_rank_get_score(3, Glb.localList_highlight_index));
	}

	/** Job 17: a pull costs 25 sun and turns the reels; none while they turn or under 25 sun; 2000 sun wins. */
	@Test
	public void slotMachine() {
		mini(355, 140);
		Show_mode_slotmachine s = (Show_mode_slotmachine) h.activity();
		assertTrue(saw(R.string.msg_stage_require_sun));
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		h.inFrame(() -> {
			Glb.sun_auto_collect_remain = 0;
			h.tap(560, 30).tap(560, 30);
			assertEquals(25, Glb.sun_num);
		});
		until(() -> !s.handle_down && s.card_offset == 0 && s.handle_time == 0).inFrame(() -> {
			Glb.sun_num = 20;
			h.tap(560, 30);
			assertFalse(s.handle_down);
			assertEquals(20, Glb.sun_num);
			Glb.sun_num = 2000;
		});
		until(() -> h.activity() instanceof SelectMode);
		assertTrue(saw(R.string.msg_stage_complete));
	}

	/** Reels at rest pay the up cards: three alike give three seeds, two alike one, none nothing. */
	@Test
	public void slotPays() {
		mini(355, 140);
		Show_mode_slotmachine s = (Show_mode_slotmachine) h.activity();
		int[][] reels = {{3, 3, 3}, {8, 1, 8}, {2, 0, 1}};
		int[][] seeds = {{3, 3, 3}, {-1, 8, -1}, {-1, -1, -1}};
		int[] txt = {3, 2, 0};
		for (int r = 0; r < 3; r++) {
			int[] reel = reels[r];
			h.inFrame(() -> {
				for (int j = 3; j < 6; j++) Glb.seed_kind[0][j] = -1;
				s.kind_left_up = reel[0];
				s.kind_middle_up = reel[1];
				s.kind_right_up = reel[2];
				s.bonus_kind = -1;
				s.bonus = true;
			});
			until(() -> !s.bonus);
			assertEquals(txt[r], s.bonus_kind);
			for (int j = 3; j < 6; j++) assertEquals(seeds[r][j - 3], Glb.seed_kind[0][j]);
		}
	}

	int[][] board() {
		int[][] b = new int[5][];
		for (int i = 0; i < 5; i++) b[i] = Glb.plant_kind[i].clone();
		return b;
	}

	/** Once the board rests, drags between two frames a plant onto a neighbour where the swap lines up three; false if the board has none. */
	boolean match() {
		Boolean[] found = new Boolean[1];
		until(() -> {
			if (!Glb.pairmatch_plant_falling && !Glb.pairmatch_plant_refilling) found[0] = swap();
			return found[0] != null;
		});
		return found[0];
	}

	boolean swap() {
		int[][] b = board();
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 7; j++)
				for (int[] d : new int[][] {{0, 1}, {1, 0}}) {
					int i2 = i + d[0], j2 = j + d[1];
					if (i2 > 4 || j2 > 6) continue;
					int[][] c = board();
					c[i][j] = b[i2][j2];
					c[i2][j2] = b[i][j];
					if (!Func.f_check_eliminate(c, false)) continue;
					h.drag(Glb.r_map_cell[i][j].centerX(), Glb.r_map_cell[i][j].centerY(),
							Glb.r_map_cell[i2][j2].centerX(), Glb.r_map_cell[i2][j2].centerY());
					return true;
				}
		return false;
	}

	/** A swap that lines up three, after as many reshuffles (MIX) as it takes. */
	void matchOrMix() {
		while (!match()) h.inFrame(() -> { Glb.sun_num = 100; h.tap(468, 36); });
	}

	/** Job 18: normal is locked before easy is won; a swap that lines up three counts a pair; a win unlocks normal. */
	@Test
	public void pairMatch() {
		mini(489, 140);
		h.tap(708, 342);
		assertTrue(saw(R.string.msg_need_complete_easy));
		assertTrue(h.activity() instanceof SelectDifficulty);
		h.tap(708, 262);
		assertTrue(h.activity() instanceof ShowPairMatch);
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		matchOrMix();
		until(() -> Glb.pairmatch_match_num >= 1 && !Glb.pairmatch_plant_falling);
		h.inFrame(() -> Glb.pairmatch_match_num = Glb.pairmatch_match_num_set - 1);
		matchOrMix();
		// the won game's thread has ended: a new surface does not start it again
		until(() -> Glb.game_success).background().tap(400, 240);
		assertTrue(h.activity() instanceof SelectDifficulty);
		assertEquals(0, Glb.pairmatch_difficulty_completed);
		h.tap(708, 342);
		assertTrue(h.activity() instanceof ShowPairMatch);
	}

	/** Packets cost Cst.pairmatch_plants_cost: too little sun buys nothing, a plant once, a hole only when there is one. */
	@Test
	public void pairMatchCosts() {
		mini(489, 140).tap(708, 262);
		int[] x = {315, 366, 417, 468, 519};
		until(() -> !Glb.pairmatch_plant_falling).inFrame(() -> {
			for (int i : new int[] {0, 1, 2, 4}) h.tap(x[i], 36);
			assertEquals(100, Glb.sun_num);
			assertFalse(Glb.pairmatch_seed_selected[1]);
			Glb.sun_num = 1000;
			h.tap(x[1], 36).tap(x[1], 36);
			assertEquals(1000 - Cst.pairmatch_plants_cost[1], Glb.sun_num);
			for (int[] r : board()) for (int k : r) assertNotEquals(8, k);
			assertEquals(5, Glb.pairmatch_plants_kind[2]);
			Glb.map_hole[4][0] = true;
			h.tap(x[4], 36);
			assertFalse(Glb.map_hole[4][0]);
			assertEquals(1000 - Cst.pairmatch_plants_cost[1] - Cst.pairmatch_plants_cost[4], Glb.sun_num);
			Glb.sun_num = Cst.pairmatch_plants_cost[3];
			h.tap(x[3], 36);
			assertEquals(0, Glb.sun_num);
		});
		until(() -> !Glb.pairmatch_plant_refilling);
		for (int[] r : board()) for (int j = 0; j < 7; j++) assertNotEquals(-1, r[j]);
	}

	/** Job 23 (issue 4): a lost pair match opens End; a tap closes it, and so does Back. */
	@Test
	public void end() {
		mini(489, 140).tap(708, 262);
		lose();
		until(() -> h.activity() instanceof End);
		assertNotNull(h.activity().findViewById(R.id.RelativeLayout01));
		h.tap(400, 240);
		assertTrue(h.activity() instanceof SelectDifficulty);
		h.tap(708, 262);
		lose();
		until(() -> h.activity() instanceof End).back();
		assertTrue(h.activity() instanceof SelectDifficulty);
	}
}
