/*
 * Saves from the world map's exit prompt, zeroes the in-memory save values, then continues from
 * the title menu. The chest count and quiz position must come back from the stored record. Because
 * both are zeroed after the save, 340 and 7 can only come from loading.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ContinueTest {
	private Host game;

	@Before
	public void start() throws Exception {
		game = Host.start().newGame();
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void continueLoadsTheSaveAndTheQuizGoesOnWhereTheExitLeftIt() throws Exception {
		Host.put(game.get("GameEngine.worldMap"), "questionIndex", 7);
		game.set("SaveData.chests", 340);
		// the world map's exit prompt saves and goes back to the title menu
		game.keys(Host.SOFT_RIGHT, Host.SOFT_LEFT);
		assertEquals(1, game.await("GameEngine.state", 1));
		assertNull(game.get("GameEngine.worldMap"));
		game.set("SaveData.chests", 0);
		// Zeroing both fields here means the 340 and 7 read later can only have been restored from
		// the record store.
		game.set("SaveData.questionIndex", 0);

		// After DOWN and two SELECTs the title menu is in submenu 1 and the chests already read
		// 340, so the save is loaded before the last SELECT starts play.
		game.keys(Host.DOWN, Host.SELECT, Host.SELECT);
		assertEquals((byte) 1, Host.of(game.get("GameEngine.titleMenu"), "submenu"));
		assertEquals(340, game.num("SaveData.chests"));
		game.key(Host.SELECT);
		assertEquals(3, game.await("GameEngine.state", 3));
		// Two frames give the rebuilt world map time to take its quiz index from the loaded save.
		game.frames(2);
		assertEquals(7, Host.of(game.get("GameEngine.worldMap"), "questionIndex"));
	}
}
