/*
 * Drives the intro from a fresh emulator. The left soft key answers the sound prompt with yes and
 * starts the logo, which runs by itself to the title card. On the card only key 5 opens the title
 * menu, moving the engine from state 0 to state 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IntroTest {
	private Host game;

	@Before
	public void start() throws Exception {
		game = Host.start();
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void soundYesThenLogoTitleCardAndFiveOpenTheTitleMenu() throws Exception {
		Object intro = Host.of(game.engine(), "intro");
		assertEquals(0, game.num("GameEngine.state"));
		game.key(Host.SOFT_LEFT);
		assertEquals(true, game.get("TitleMenuScreen.soundEnabled"));
		assertEquals(0, game.num("TitleMenuScreen.musicFlag"));
		assertEquals(1, Host.of(intro, "state"));
		// the logo plays by itself and gives way to the title card
		long end = System.currentTimeMillis() + 8000;
		while (((Integer) Host.of(intro, "state")) != 2 && System.currentTimeMillis() < end) Thread.sleep(50);
		assertEquals(2, Host.of(intro, "state"));
		// UP is pressed first to show that the title card ignores other keys and the engine stays
		// in state 0.
		game.key(Host.UP);
		assertEquals(0, game.num("GameEngine.state"));
		game.key(Host.KEY_5);
		assertEquals(1, game.await("GameEngine.state", 1));
		assertTrue(game.get("GameEngine.titleMenu") != null);
	}
}
