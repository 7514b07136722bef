/*
 * Steers the title menu by key presses and checks which screen the menu object shows and the
 * settings kept in TitleMenuScreen. Setup brings a new host to the title menu, waits for state 1
 * and keeps the menu object. Each test then reads that object's screen field after its keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class TitleMenuTest {
	private Host game;
	private Object menu;

	@Before
	public void start() throws Exception {
		game = Host.start().toTitleMenu();
		assertEquals(1, game.await("GameEngine.state", 1));
		menu = game.get("GameEngine.titleMenu");
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void continueWithoutSaveSaysSoAndBackReturns() throws Exception {
		// DOWN then SELECT picks the second item, screen 1. A further SELECT with no save sets
		// submenu to 2 while the engine stays in state 1, and two SOFT_RIGHT presses back out to
		// screen 0.
		game.keys(Host.DOWN, Host.SELECT);
		assertEquals(1, Host.of(menu, "screen"));
		game.key(Host.SELECT);
		assertEquals((byte) 2, Host.of(menu, "submenu"));
		assertEquals(1, game.num("GameEngine.state"));
		game.keys(Host.SOFT_RIGHT, Host.SOFT_RIGHT);
		assertEquals(0, Host.of(menu, "screen"));
	}

	@Test
	public void aboutAndOptionsSetSoundVolumeAndDifficulty() throws Exception {
		game.keys(Host.DOWN, Host.DOWN, Host.SELECT);
		assertEquals(2, Host.of(menu, "screen"));
		game.key(Host.SOFT_RIGHT);
		assertEquals(0, Host.of(menu, "screen"));

		game.keys(Host.DOWN, Host.SELECT);
		assertEquals(3, Host.of(menu, "screen"));
		// LEFT leaves sound on and RIGHT turns it off. On the next rows, LEFT sets volume to 80,
		// two RIGHT presses give difficulty 3, and one more wraps it to 1.
		game.key(Host.LEFT);
		assertEquals(true, game.get("TitleMenuScreen.soundEnabled"));
		game.key(Host.RIGHT);
		assertEquals(false, game.get("TitleMenuScreen.soundEnabled"));
		game.keys(Host.DOWN, Host.LEFT);
		assertEquals(80, game.num("TitleMenuScreen.volumeBar"));
		game.keys(Host.DOWN, Host.RIGHT, Host.RIGHT);
		assertEquals(3, game.num("TitleMenuScreen.difficultyLevel"));
		game.key(Host.RIGHT);
		assertEquals(1, game.num("TitleMenuScreen.difficultyLevel"));
		game.keys(Host.DOWN, Host.SELECT);
		assertEquals(0, Host.of(menu, "screen"));
	}

	@Test
	public void exitConfirmedEndsTheMidlet() throws Exception {
		// UP from the first item wraps to the last, screen 4. SOFT_RIGHT cancels, and SELECT then
		// SOFT_LEFT confirms.
		game.keys(Host.UP, Host.SELECT);
		assertEquals(4, Host.of(menu, "screen"));
		game.key(Host.SOFT_RIGHT);
		assertEquals(0, Host.of(menu, "screen"));
		game.keys(Host.SELECT, Host.SOFT_LEFT);
		// The MIDlet ends asynchronously, so the current MIDlet is polled every 20 ms for up to 5
		// seconds until it differs from the game's.
		long end = System.currentTimeMillis() + 5000;
		while (MIDletBridge.getCurrentMIDlet() == game.midlet && System.currentTimeMillis() < end) Thread.sleep(20);
		assertNotSame(game.midlet, MIDletBridge.getCurrentMIDlet());
		assertTrue(game.get("GameCanvas.game") != null);
	}
}
