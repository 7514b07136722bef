/*
 * Each test starts on the hero creation screen (engine state 2), reached through the intro, the
 * title menu and one SELECT. Confirming a stat preset saves the hero and opens the world map in
 * state 3. Going back returns to the title menu in state 1 and writes nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NewGameTest {
	private Host game;

	@Before
	public void start() throws Exception {
		game = Host.start().toTitleMenu();
		game.key(Host.SELECT);
		assertEquals(2, game.await("GameEngine.state", 2));
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void confirmedHeroIsSavedAndOpensTheWorldMap() throws Exception {
		// stat row, preset 1: health 15, spirit 12, attack 9
		game.keys(Host.UP, Host.RIGHT, Host.SELECT);
		assertEquals(3, game.await("GameEngine.state", 3));
		assertEquals(15, game.num("SaveData.gold"));
		assertEquals(9, game.num("SaveData.keys"));
		assertEquals(1, game.num("SaveData.maxStage"));
		// loadInts returns the stored record as 20 ints. Index 15 holds 1, as maxStage does, and
		// index 17 holds 15, as gold does.
		int[] saved = (int[]) game.call("SaveStorage.loadInts");
		assertEquals(20, saved.length);
		assertEquals(1, saved[15]);
		assertEquals(15, saved[17]);
		assertTrue(game.get("GameEngine.worldMap") != null);
		assertNull(Host.of(game.engine(), "heroSelect"));
	}

	@Test
	public void backLeavesForTheTitleMenuWithoutSaving() throws Exception {
		game.key(Host.SOFT_RIGHT);
		assertEquals(1, game.await("GameEngine.state", 1));
		// A null result means back stored no record at all.
		assertNull(game.call("SaveStorage.loadInts"));
		// a second start builds a new creation screen
		game.key(Host.SELECT);
		assertEquals(2, game.await("GameEngine.state", 2));
		game.frames(2);
		// The new creation screen starts with exitRequested false, so the earlier back does not
		// carry over.
		assertEquals(false, Host.of(Host.of(game.engine(), "heroSelect"), "exitRequested"));
	}
}
