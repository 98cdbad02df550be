package com.sohu.blog.lzn1007.pvz;

import static org.junit.Assert.*;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdventureJobTest {
	/** Stage n's cell on Select_adventure_game at 800x480; the difficulty buttons sit at x 708. */
	static int sx(int n) { return 60 + 111 * ((n - 1) % 7); }
	static int sy(int n) { return 121 + 99 * ((n - 1) / 7); }
	static final int EASY = 262, NORMAL = 342, HARD = 417;

	/** From the start: the menu's adventure button, then stage n. */
	static Host stage(int n) {
		Host h = new Host(new File("target/shots")).start();
		if (h.dialog() != null) h.button("ok");
		return h.tap(583, 146).tap(sx(n), sy(n));
	}

	static String toast(int id) { return "toast " + Glb.res.getString(id); }

	/** Job 8: locked stages refused, normal before easy refused, stage 1 on easy, plant, a win unlocks stage 2. */
	@Test
	public void adventureWinUnlocksTheNextStage() throws Exception {
		Host h = stage(2).tap(sx(9), sy(9));
		assertTrue(h.activity() instanceof Select_adventure_game);
		h.tap(sx(1), sy(1)).tap(708, NORMAL);
		assertTrue(h.activity() instanceof AdventureGameTransition);
		assertTrue(h.log.contains(toast(R.string.msg_need_complete_easy)));
		h.tap(708, EASY);
		assertTrue(h.activity() instanceof ShowAdventureGame);
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		h.inFrame(() -> {
			h.tap(315, 35).tap(219, 262).tap(219, 262);
			assertEquals(1, Glb.plant_kind[2][1]);
			assertEquals(50, Glb.sun_num);
			// the stage's time is over and no zombie is left
			Glb.cur_time = Glb.zomb_start_time + Glb.stage_total_time + 1;
		});
		assertTrue(h.until(() -> Glb.game_success));
		h.shot("adventure_win").tap(400, 240);
		assertTrue(h.activity() instanceof Select_adventure_game);
		assertEquals(2, Data.f_get_max_unlocked_stage());
		h.back();
		// a new start loads the saved progress: stage 2 opens
		Data.adventure_easy_complete[0] = false;
		Host again = stage(2);
		assertTrue(Data.adventure_easy_complete[0]);
		assertTrue(again.activity() instanceof AdventureGameTransition);
	}

	/** A zombie past the house ends the stage: End opens, back to the stages, nothing recorded. */
	@Test
	public void lossOpensEndAndRecordsNothing() throws Exception {
		Host h = stage(1).tap(708, EASY);
		h.inFrame(() -> Add.f_add_zomb(2, -1, 0));
		assertTrue(h.until(() -> h.activity() instanceof End));
		h.shot("adventure_end").tap(400, 240);
		assertTrue(h.activity() instanceof Select_adventure_game);
		assertFalse(Data.adventure_easy_complete[0]);
		assertEquals(1, Data.f_get_max_unlocked_stage());
	}

	/** Hard needs normal done (easy is not enough); normal opens once easy is done. */
	@Test
	public void hardNeedsNormalDone() {
		Host h = stage(1);
		Data.adventure_easy_complete[0] = true;
		h.tap(708, HARD);
		assertTrue(h.log.contains(toast(R.string.msg_need_complete_normal)));
		assertTrue(h.activity() instanceof AdventureGameTransition);
		h.tap(708, NORMAL);
		assertTrue(h.activity() instanceof ShowAdventureGame);
		assertEquals(1, Glb.adventure_difficulty);
	}

	/** A win marks its difficulty; only the highest unlocked stage unlocks the next, up to 21. */
	@Test
	public void winMarksDifficultyAndUnlocksFromTheTopStage() {
		new Host(new File("target/shots")).start();
		Select_adventure_game s = new Select_adventure_game();
		Glb.game_success = true;
		Glb.adventure_playing_stage = 1;
		Glb.adventure_difficulty = 1;
		s.onActivityResult(0, 0, null);
		assertTrue(Data.adventure_normal_complete[0]);
		assertFalse(Data.adventure_easy_complete[0]);
		assertEquals(2, Data.f_get_max_unlocked_stage());
		Glb.adventure_difficulty = 2;
		s.onActivityResult(0, 0, null);
		assertTrue(Data.adventure_hard_complete[0]);
		assertEquals(2, Data.f_get_max_unlocked_stage());
		Glb.game_success = false;
		Glb.adventure_playing_stage = 2;
		s.onActivityResult(0, 0, null);
		assertEquals(2, Data.f_get_max_unlocked_stage());
		assertFalse(Data.adventure_hard_complete[1]);
		for (int i = 0; i < 30; i++) Data.f_increase_unlocked_stage();
		Glb.game_success = true;
		Glb.adventure_playing_stage = 21;
		s.onActivityResult(0, 0, null);
		assertTrue(Data.adventure_hard_complete[20]);
		assertEquals(21, Data.f_get_max_unlocked_stage());
	}

	/** The zombie rates switch from table 1 to 2 to 3 at a third and two thirds of stage_total_time. */
	@Test
	public void zombRatesFollowTheThreePhases() {
		new Host(new File("target/shots")).start();
		Glb.adventure_playing_stage = 7;
		GameIni.f_adventure_ini();
		assertEquals(3000, Glb.stage_total_time);
		ShowAdventureGame g = new ShowAdventureGame();
		int[] t = {0, 999, 1000, 1999, 2000, 9999};
		float[][][] want = {Cst.adventure_zomb_rate_1, Cst.adventure_zomb_rate_1, Cst.adventure_zomb_rate_2,
				Cst.adventure_zomb_rate_2, Cst.adventure_zomb_rate_3, Cst.adventure_zomb_rate_3};
		for (int i = 0; i < t.length; i++) {
			Glb.cur_time = t[i];
			g.f_set_creat_zomb_data();
			assertArrayEquals("cur_time " + t[i], want[i][6], Glb.zomb_creat_rate, 0);
		}
	}

	/** Each of the 21 stages sets up from Cst at each difficulty's scale and plays with its zombies. */
	@Test
	public void everyStageSetsUpFromCstAndPlays() throws Exception {
		Host h = stage(1).tap(708, EASY);
		float[] scale = {0.7f, 1, 1.5f};
		for (int s = 1; s <= 21; s++) {
			int stage = s;
			h.inFrame(() -> {
				Glb.adventure_playing_stage = stage;
				for (int d = 0; d < 3; d++) {
					Glb.adventure_difficulty = d;
					GameIni.f_adventure_ini();
					assertEquals(Cst.adventure_zomb_num[stage - 1] * scale[d], Glb.zomb_creat_num_set, 1e-4);
					assertEquals((int) (Cst.adventure_zomb_last_num[stage - 1] * scale[d]), Glb.zomb_biggroup_num);
				}
				assertEquals(Cst.adventure_game_mode[stage - 1], Glb.cur_mode);
				assertEquals(Cst.adventure_ini_money[stage - 1], Glb.sun_num);
				assertEquals(Cst.adventure_stage_time[stage - 1], Glb.stage_total_time);
				assertArrayEquals(Cst.adventure_seed_kind[stage - 1], Plants.seedpacket_kind);
				for (int i = 0; i < 5; i++)
					for (int j = 0; j < 9; j++)
						if (Cst.adventure_ini_plant[stage - 1][i][j] >= 0)
							assertEquals(Cst.adventure_ini_plant[stage - 1][i][j], Glb.plant_kind[i][j]);
				Glb.cur_time = Glb.zomb_start_time + 1;
				Glb.delay_time = 0;
				for (int k = 0; k < 16; k++)
					if (Cst.adventure_zomb_rate_1[stage - 1][k] + Cst.adventure_zomb_rate_2[stage - 1][k]
							+ Cst.adventure_zomb_rate_3[stage - 1][k] > 0) {
						assertFalse(Zomb.zomb_water_kind[k]);	// a land lawn takes no water kind
						Add.f_add_zomb(k % 5, Glb.win_w * 7 / 8, k);
					}
			});
			int t = Glb.cur_time;
			assertTrue("stage " + s, h.until(() -> Glb.cur_time >= t + 20));
		}
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("tst"))
			assertNotEquals("adventure draw error", l.msg);
		assertTrue(h.activity() instanceof ShowAdventureGame);
	}
}
