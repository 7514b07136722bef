/*
 * Drives a fresh game into its first stages by pressing keys and by writing engine fields by name,
 * then checks the engine and save data that result. Each test gets a new Host in setup and stops
 * it afterwards, so the tests share no state. The stage tests start from the new-game world map,
 * enter a stage with play or keys, and wait on GameEngine.state before reading values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StageTest {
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
	public void stageOneShowsItsGoalsAndStartsWithTheHeroAndItemsOnFloor() throws Exception {
		// SELECT on the map opens stage one's goal screen. Each await call is given the state it
		// expects, and its result must match that state.
		game.key(Host.SELECT);
		assertEquals(4, game.await("GameEngine.state", 4));
		assertEquals(-99, game.num("GameEngine.goalTypeA"));
		assertEquals(15, game.num("GameEngine.goalCountA"));
		assertEquals(-88, game.num("GameEngine.goalTypeB"));
		assertEquals(0, game.num("GameEngine.defeatsLeft"));
		assertNotNull(game.get("GameEngine.iconGoalA"));
		assertNull(game.get("GameEngine.iconGoalB"));
		assertNull(game.get("GameEngine.iconDefeat"));

		// SOFT_LEFT leaves the goal screen and starts play, which shows as state 5.
		game.key(Host.SOFT_LEFT);
		assertEquals(5, game.await("GameEngine.state", 5));
		assertEquals(30, game.num("SaveData.life"));
		Object hero = Host.of(game.engine(), "hero");
		// Positions are in pixels and tiles are 32 pixels wide, so dividing by 32 puts the hero on
		// tile (1, 1).
		assertEquals(1, (Integer) Host.of(hero, "anchorX") / 32);
		assertEquals(1, (Integer) Host.of(hero, "anchorY") / 32);
		Object level = game.get("GameEngine.level");
		int[][] map = (int[][]) Host.of(level, "mapData");
		Object items = Host.of(level, "items");
		// shown counts only the visible items, and each collected item adds 10 to chests. With one
		// item taken at the start, shown is 31 and chests is 10, which gives 31 + 1 = 32 items in
		// all.
		int shown = 0;
		for (int i = 0; i < Array.getLength(items); i++) {
			Object item = Array.get(items, i);
			if (Host.of(item, "visible").equals(true)) shown++;
			// Every item, shown or hidden, must sit on a map cell whose value is below 16.
			assertTrue(map[(Integer) Host.of(item, "anchorY") / 32][(Integer) Host.of(item, "anchorX") / 32] < 16);
		}
		// any item placed under the hero is already collected
		assertEquals(32, shown + game.num("SaveData.chests") / 10);
	}

	@Test
	public void clearingStageOneUnlocksStageTwoAndTheShop() throws Exception {
		game.play(1);
		// the items that the goal still wants, brought to the hero (one may lie on its first tile)
		Object hero = Host.of(game.engine(), "hero");
		Object items = Host.of(game.get("GameEngine.level"), "items");
		// Hiding every item first leaves only the items moved below for the hero to pick up.
		for (int i = 0; i < Array.getLength(items); i++) Host.put(Array.get(items, i), "visible", false);
		int points = game.num("SaveData.chests");
		int wanted = game.num("GameEngine.goalCountA");
		// Items 0 to wanted - 1 are moved onto the hero's anchor. With a goal count of 15, that
		// stays inside the 32 items counted in the first test.
		for (int i = 0; i < wanted; i++) {
			Object item = Array.get(items, i);
			Host.put(item, "anchorY", Host.of(hero, "anchorY"));
			Host.put(item, "anchorX", Host.of(hero, "anchorX"));
			Host.put(item, "visible", true);
		}
		assertEquals(3, game.await("GameEngine.state", 3));
		assertEquals(2, game.num("SaveData.maxStage"));
		assertEquals(1, game.num("SaveData.iqPotions"));
		// Each item adds 10 and the clear adds 100. With points at 10 and 15 items wanted, that is
		// 10 + 150 + 100 = 260, which also meets the floor of 250 on the next line.
		assertEquals(points + wanted * 10 + 100, game.num("SaveData.chests"));
		assertTrue(game.num("SaveData.chests") >= 250);
		// The saved int array already holds the new maxStage of 2 at index 15.
		assertEquals(2, ((int[]) game.call("SaveStorage.loadInts"))[15]);
		assertEquals(true, game.get("GameEngine.waitingForClose"));
		assertEquals(1, game.num("GameEngine.bonusType"));

		// the first key only closes the band; the next opens the shop, where the points buy
		Object map = game.get("GameEngine.worldMap");
		game.key(Host.SOFT_LEFT);
		assertEquals(false, game.get("GameEngine.waitingForClose"));
		assertEquals(false, Host.of(map, "inShop"));
		// From the map, SOFT_LEFT opens the shop and two SELECT presses buy, which moves
		// stageIndex from 0 to 1. The 250 or more points cover that purchase.
		game.keys(Host.SOFT_LEFT, Host.SELECT, Host.SELECT);
		assertEquals(1, game.num("SaveData.stageIndex"));
	}

	@Test
	public void stageIsLostWhenLifeRunsOutWithNoneInStock() throws Exception {
		game.set("SaveData.maxStage", 3);
		game.play(3);
		// Stage three starts with defeatsLeft at 4, where stage one starts with 0.
		assertEquals(4, game.num("GameEngine.defeatsLeft"));
		game.set("SaveData.extraLives", 0);
		game.set("SaveData.life", 1);
		// the first monster fires at the hero on its next frame
		Object monster = Array.get(Host.of(game.engine(), "monsters"), 0);
		Object hero = Host.of(game.engine(), "hero");
		// Pixel 12 * 32 + 4 = 388 lies in tile column 12, and 6 * 32 + 4 = 196 lies in row 6, so
		// the hero stands 4 pixels into tile (12, 6).
		Host.put(hero, "anchorX", 12 * 32 + 4);
		Host.put(hero, "anchorY", 6 * 32 + 4);
		Host.put(monster, "phase", 1);
		Host.put(monster, "timer", 100);
		// With one life point and no extra lives, the hit ends the stage. maxStage staying at 3
		// and no potion being given set this loss apart from the clear in the previous test, which
		// reaches the same state 3.
		assertEquals(3, game.await("GameEngine.state", 3));
		assertEquals(3, game.num("SaveData.maxStage"));
		assertEquals(0, game.num("SaveData.iqPotions"));
	}
}
