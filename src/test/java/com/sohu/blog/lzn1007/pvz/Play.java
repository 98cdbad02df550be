package com.sohu.blog.lzn1007.pvz;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the game from its launcher, a line of the file -Dplay=FILE at a time
 * (tap X Y, back, wait MS, shot NAME, button ok|cancel|neutral, type TEXT). Shots go to target/shots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		Host host = new Host(new File("target/shots")).start();
		for (String line : Files.readAllLines(new File(System.getProperty("play")).toPath()))
			host.run(line);
	}
}
