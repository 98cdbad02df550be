package com.sohu.blog.lzn1007.pvz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 2-7 of JOBS.md: users, help, quit, rank list, shop and garden, played from pvz. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuJobsTest {
	Host h;

	/** Starts pvz; on a first run OK takes the three plants. */
	Host start() {
		h = new Host(new File("target/shots")).start();
		if (h.dialog() != null) h.button("ok");
		return h;
	}

	static String s(int id) { return Glb.res.getString(id); }

	boolean saw(String line) { return h.log.contains(line); }

	/** The switch-user dialog: slot i, then OK / delete. */
	Host user(int i) { return h.tap(233, 89 + 38 * i); }

	/** Lets the game run until the screen shows what is waited for, between two frames. */
	Host until(BooleanSupplier ok) {
		assertTrue(h.until(ok));
		return h;
	}

	/** The shop takes a tap once it has drawn the frames of the last one. */
	Host shopReady() { return until(() -> !(h.activity() instanceof Shop) || ((Shop) h.activity()).need_refresh_num == 0); }

	Host shop(int x, int y) { h.tap(x, y); return shopReady(); }

	/** Garden tool at x tx on the plant of row 0 at x px; it acts when its animation ends. */
	Host use(int tx, int px) {
		h.tap(tx, 30).tap(px, 90);
		return until(() -> ((Garden) h.activity()).tool_use_frame < 0);
	}

	/** Job 2: names are refused with their toast, the default user stays; users and their data persist. */
	@Test
	public void users() {
		start().tap(170, 190).tap(397, 407).type("bob").button("ok");
		assertEquals(2, DataManageUser.f_get_user_num());
		h.tap(397, 407);
		String[][] refused = {{"bob", s(R.string.msg_name_exist)}, {"al_1", s(R.string.msg_name_alphabet_number)},
				{"default", s(R.string.msg_name_exist)}, {"  ", s(R.string.msg_name_blank)}};
		for (String[] r : refused) {
			int n = h.log.size();
			h.type(r[0]).button("ok");
			assertTrue(r[0], h.log.subList(n, h.log.size()).contains("toast " + r[1]));
			assertNotNull(h.dialog());
		}
		h.button("cancel");
		user(0).tap(565, 407);
		assertTrue(saw("toast " + s(R.string.msg_no_del_default)));
		user(1).tap(233, 407);
		assertEquals(0, Func.f_get_garden_plant_num());
		start();
		assertFalse(saw("dialog " + s(R.string.msg_new_version)));
		assertEquals("bob", DataManageUser.f_get_name());
		assertEquals(0, Func.f_get_garden_plant_num());
		h.tap(170, 190);
		user(0).tap(233, 407);
		assertEquals(3, Func.f_get_garden_plant_num());
		// quitting with the dialog open keeps each user's data
		h.tap(170, 190);
		user(1).back().button("ok");
		start();
		assertEquals(0, Func.f_get_garden_plant_num());
		h.tap(170, 190);
		user(1).tap(565, 407).back().button("ok");
		start();
		assertEquals(1, DataManageUser.f_get_user_num());
		assertEquals(0, DataManageUser.f_get_index());
		assertEquals(3, Func.f_get_garden_plant_num());
	}

	/** Job 3: help, then the blog and more software as VIEW intents. */
	@Test
	public void help() {
		start().tap(583, 330);
		assertTrue(saw("dialog " + s(R.string.msg_help)));
		h.button("neutral").tap(583, 330).button("cancel");
		assertTrue(saw("intent android.intent.action.VIEW " + s(R.string.web_blog)));
		assertTrue(saw("intent android.intent.action.VIEW " + s(R.string.web_more_software)));
		assertTrue(h.activity() instanceof SelectMode);
	}

	/** Job 4: Back asks and Cancel stays; the quit button's OK stops the music and closes the menu. */
	@Test
	public void quit() {
		start().back();
		assertTrue(saw("dialog " + s(R.string.msg_quit)));
		h.button("cancel");
		assertTrue(h.activity() instanceof SelectMode);
		Glb.mplayer_bk.start();
		h.tap(770, 400).button("ok");
		assertNull(h.activity());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Glb.mplayer_bk).getState());
	}

	/** Job 5: scores of ended night games go into table 1, the last highlighted; pre/next/close; saved. */
	@Test
	public void rankList() {
		start();
		Glb.cur_mode = 2;
		for (int score : new int[] {500, 800, 300}) {
			Glb.cur_score = score;
			Func.f_add_local_list();
		}
		h.tap(630, 400);
		assertTrue(h.activity() instanceof LocalList);
		assertEquals(1, Glb.localList_cur_rank);
		Bitmap b = h.screen();
		assertNotEquals(b.getPixel(100, 255), b.getPixel(100, 215));
		h.tap(643, 40).tap(643, 40);
		assertEquals(3, Glb.localList_cur_rank);
		for (int i = 0; i < 4; i++) h.tap(156, 40);
		assertEquals(0, Glb.localList_cur_rank);
		h.tap(740, 40);
		assertTrue(h.activity() instanceof SelectMode);
		start();
		assertEquals(3, Data.f_rank_get_num(1));
		assertEquals(800, Data.f_rank_get_score(1, 0));
		assertEquals(300, Data.f_rank_get_score(1, 2));
	}

	/** Seven places a table: a score below them all has none; an equal one goes after the older. */
	@Test
	public void rankInsertion() {
		start();
		Glb.cur_mode = 15;
		for (int score = 700; score > 0; score -= 100) {
			Glb.cur_score = score;
			Func.f_add_local_list();
		}
		assertEquals(3, Glb.localList_cur_rank);
		assertEquals(6, Glb.localList_highlight_index);
		Glb.cur_score = 50;
		Func.f_add_local_list();
		assertEquals(-1, Glb.localList_highlight_index);
		assertEquals(7, Data.f_rank_get_num(3));
		Glb.cur_score = 300;
		Func.f_add_local_list();
		assertEquals(5, Glb.localList_highlight_index);
		assertEquals(200, Data.f_rank_get_score(3, 6));
		assertEquals(7, Data.f_rank_get_num(3));
	}

	/** Job 6: buys with garden money first, then virtual money; too little buys nothing; all saved. */
	@Test
	public void shop() {
		start().tap(703, 430);
		shopReady();
		assertTrue(h.activity() instanceof Shop);
		shop(290, 400);
		shop(290, 400);
		assertEquals(4, Func.f_get_garden_plant_num());
		assertEquals(170, Data.f_get_money());
		shop(110, 400).button("ok");
		shopReady();
		assertEquals(2000, Glb.sun_auto_collect_remain);
		shop(120, 100);
		shop(245, 100);
		assertEquals(20, Data.f_get_money());
		assertEquals(15, Glb.garden_fertilizer_num);
		assertEquals(10, Glb.garden_bug_spray_num);
		assertTrue(saw("toast " + s(R.string.msg_bought_fertilizer)));
		assertFalse(saw("toast " + s(R.string.msg_bought_bug_spray)));
		Ad.f_set_virtual_money(100);
		shop(376, 100);
		shop(376, 100);
		assertTrue(Glb.garden_gold_can);
		assertEquals(0, Glb.garden_money);
		assertEquals(21, Ad.f_get_virtual_money());
		shop(700, 120);
		assertTrue(saw("intent android.intent.action.VIEW " + s(R.string.web_more_software)));
		h.tap(40, 20);
		assertTrue(h.activity() instanceof SelectMode);
		start();
		assertEquals(4, Func.f_get_garden_plant_num());
		assertEquals(21, Data.f_get_money());
		assertEquals(2000, Glb.sun_auto_collect_remain);
		assertEquals(15, Glb.garden_fertilizer_num);
		assertTrue(Glb.garden_gold_can);
		assertFalse(Glb.shop_seedling_cooldown[0]);
	}

	/** Job 7: water, fertilize, no fertilizer or spray left, the shop and back; all saved. */
	@Test
	public void garden() {
		start();
		long now = System.currentTimeMillis();
		// plant 0,0 was watered 11 s ago; 0,1 got its third water 4 h ago; the spray is used up
		Glb.garden_plant_care_time[0][0] = now - 11000;
		Glb.garden_plant_health[0][1] = 3;
		Glb.garden_plant_care_time[0][1] = now - 4 * 3600 * 1000 - 1000;
		Glb.garden_fertilizer_num = 1;
		Glb.garden_bug_spray_num = 0;
		h.tap(338, 410);
		assertTrue(h.activity() instanceof Garden);
		assertTrue(h.background().draws());
		assertTrue(h.back().back().draws());
		until(() -> Glb.garden_plant_need_care[0][0] == 0 && Glb.garden_plant_need_care[0][1] == 1);
		use(30, 110);
		assertEquals(1, Glb.garden_plant_health[0][0]);
		use(93, 197);
		assertEquals(10, Glb.garden_plant_health[0][1]);
		h.tap(93, 30).tap(155, 30);
		assertTrue(saw("toast " + s(R.string.msg_not_enough_fertilizer)));
		assertTrue(saw("toast " + s(R.string.msg_not_enough_bug_spray)));
		h.tap(760, 64);
		assertTrue(h.activity() instanceof Shop);
		shopReady();
		shop(120, 100).tap(40, 20);
		assertTrue(h.activity() instanceof Garden);
		h.back();
		assertTrue(saw("dialog " + s(R.string.msg_back_2_main)));
		h.button("ok");
		assertTrue(h.activity() instanceof SelectMode);
		start();
		assertEquals(1, Glb.garden_plant_health[0][0]);
		assertEquals(10, Glb.garden_plant_health[0][1]);
		assertEquals(5, Glb.garden_fertilizer_num);
		assertEquals(150, Data.f_get_money());
	}

	/** A tool acts only on the need it meets; the gold can waters every plant; the shovel sells grown ones. */
	@Test
	public void gardenTools() {
		start();
		long now = System.currentTimeMillis();
		Glb.garden_plant_health[0][0] = 3;
		Glb.garden_plant_care_time[0][0] = now - 4 * 3600 * 1000 - 1000;
		Glb.garden_plant_care_time[0][1] = now - 11000;
		Glb.garden_plant_health[0][2] = 25;
		Add.f_garden_add_plant();
		int price = Plants.price[Glb.garden_plant_kind[0][2]] / 2;
		h.tap(338, 410);
		until(() -> Glb.garden_plant_need_care[0][0] == 1 && Glb.garden_plant_need_care[0][1] == 0);
		use(30, 110);
		assertEquals(3, Glb.garden_plant_health[0][0]);
		h.tap(280, 30).tap(197, 90).tap(278, 90);
		assertEquals(0, Glb.garden_plant_health[0][1]);
		assertEquals(-1, Glb.garden_plant_kind[0][2]);
		assertEquals(200 + price, Glb.garden_money);
		h.tap(760, 64);
		shopReady();
		shop(376, 100).tap(40, 20);
		use(30, 197);
		assertEquals(3, Glb.garden_plant_health[0][0]);
		assertEquals(1, Glb.garden_plant_health[0][1]);
		assertEquals(1, Glb.garden_plant_health[0][3]);
		assertEquals(101 + price, Glb.garden_money);
	}
}
