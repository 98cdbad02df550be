/*
 * Two Robolectric checks, of the launch and of the resource ids: one starts the game through Host,
 * answers the first-run dialog and samples the drawn screen; the other parses a generated R.java
 * with a regex and compares each id with the compiled R class by reflection.
 */
package com.sohu.blog.lzn1007.pvz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	/** Job 1: pvz loads and opens SelectMode, whose menu draws; the first run gives three plants. */
	@Test
	public void startOpensTheMenu() throws Exception {
		Host host = new Host(new File("target/shots")).start();
		assertTrue(host.activity() instanceof SelectMode);
		assertTrue(host.log.contains("dialog " + Glb.res.getString(R.string.msg_new_version)));
		host.button("ok");
		assertEquals(3, Func.f_get_garden_plant_num());
		assertTrue(host.log.contains("toast " + Glb.res.getString(R.string.msg_garden_give_plants)));
		host.waitMs(300);
		Bitmap b = host.screen();
		java.util.Set<Integer> colours = new java.util.HashSet<>();
		// Samples every 20th pixel both ways; more than four distinct colours shows that the menu
		// really drew, not a blank or flat screen.
		for (int x = 0; x < b.getWidth(); x += 20)
			for (int y = 0; y < b.getHeight(); y += 20) colours.add(b.getPixel(x, y));
		assertTrue(colours.size() > 4);
	}

	/** The committed R.java keeps its ids: aapt's own R from res/ must equal it. */
	@Test
	public void aaptGivesTheCommittedIds() throws Exception {
		String gen = new String(Files.readAllBytes(new File(
				"target/aapt-r/com/sohu/blog/lzn1007/pvz/R.java").toPath()));
		// Group 1 matches a nested class header and sets the current type; groups 2 and 3 match an
		// int field and its hex value, looked up in R$type.
		Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+)=(0x\\w+);").matcher(gen);
		int n = 0;
		String type = null;
		while (m.find()) {
			if (m.group(1) != null) { type = m.group(1); continue; }
			Field f = Class.forName("com.sohu.blog.lzn1007.pvz.R$" + type).getField(m.group(2));
			assertEquals(type + "." + m.group(2), Integer.decode(m.group(3)).intValue(), f.getInt(null));
			n++;
		}
		// Fails if the generated file gains or loses ids, even when every id found matched.
		assertEquals(186 + 2 + 1 + 2 + 42, n);
	}
}
