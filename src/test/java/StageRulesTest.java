/*
 * Starts a new game for each test and enters stages through the world map's item menu. Stage rules
 * are checked by writing hero, monster, shot and item fields through reflection, then reading
 * GameEngine and SaveData statics a few frames later. The helpers keep monsters quiet and hide
 * items, so only what a test sets up can hit or be collected. Covered are walls and scrolling,
 * item goals, damage, the hero's shot, the rapid shoe and stage unlocking.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StageRulesTest {
	private Host game;
	/**
	 * The current stage's hero object, read again by play each time a stage starts.
	 */
	private Object hero;

	@Before
	public void start() throws Exception {
		game = Host.start().newGame();
	}

	@After
	public void stop() {
		game.stop();
	}

	/**
	 * Sets maxStage to max(stage, 2), for example 2 for play(1) and 5 for play(5), so the picked
	 * stage is open. It then enters the stage and calms the monsters.
	 */
	private void play(int stage) throws Exception {
		game.set("SaveData.maxStage", Math.max(stage, 2));
		game.play(stage);
		hero = Host.of(game.engine(), "hero");
		quietMonsters();
	}

	/** Puts every monster at the start of its wait, some seconds before it fires. */
	private void quietMonsters() throws Exception {
		Object monsters = Host.of(game.engine(), "monsters");
		for (int i = 0; i < Array.getLength(monsters); i++) {
			Object monster = Array.get(monsters, i);
			// Empty slots appear once a monster is removed, as the shooting test shows.
			if (monster == null) continue;
			Host.put(monster, "phase", 1);
			Host.put(monster, "timer", 0);
		}
	}

	private int heroX() throws Exception {
		return (Integer) Host.of(hero, "anchorX");
	}

	/**
	 * Hides every item so that only the item bringItem places can be picked up.
	 */
	private void hideItems() throws Exception {
		Object items = Host.of(game.get("GameEngine.level"), "items");
		for (int i = 0; i < Array.getLength(items); i++) Host.put(Array.get(items, i), "visible", false);
	}

	/**
	 * Puts the item on the hero's anchor and shows it. If it is hidden again two frames later, the
	 * hero has collected it.
	 */
	private void bringItem(int index) throws Exception {
		Object item = Array.get(Host.of(game.get("GameEngine.level"), "items"), index);
		Host.put(item, "anchorY", Host.of(hero, "anchorY"));
		Host.put(item, "anchorX", Host.of(hero, "anchorX"));
		Host.put(item, "visible", true);
		game.frames(2);
		assertEquals(false, Host.of(item, "visible"));
	}

	/** Lets the first monster's shot reach the hero. */
	private void shotAtHero() throws Exception {
		quietMonsters();
		// The first monster's bullet is placed on the hero and activated, so the hit depends on
		// this shot and not on monster timing.
		Object shot = Host.of(Array.get(Host.of(game.engine(), "monsters"), 0), "bullet");
		Host.put(shot, "anchorX", Host.of(hero, "anchorX"));
		Host.put(shot, "anchorY", Host.of(hero, "anchorY"));
		Host.put(shot, "active", true);
		game.frames(2);
	}

	/** Waits out the second after a hit, which must end within two. */
	private void cooledDown() throws Exception {
		long end = System.currentTimeMillis() + 2000;
		while (game.get("GameEngine.damageCooldown").equals(true) && System.currentTimeMillis() < end) Thread.sleep(20);
		assertEquals(false, game.get("GameEngine.damageCooldown"));
	}

	@Test
	public void wallsStopTheHeroAndTheViewFollowsIt() throws Exception {
		play(1);
		game.hold(Host.LEFT, 4).hold(Host.UP, 4);
		// Four frames of LEFT then UP push the hero against the walls, stopping it at 32, 32.
		assertEquals(32, heroX());
		assertEquals(32, (int) (Integer) Host.of(hero, "anchorY"));
		Object view = Host.of(game.get("GameEngine.level"), "tileMap");
		game.hold(Host.RIGHT, 40);
		assertTrue("hero x " + heroX(), heroX() > 150);
		// the map's x at the screen's left edge, 32 before scrolling
		int origin = (Integer) Host.of(view, "tileX") * 32 + 32 - (Integer) Host.of(view, "scrollX");
		// For example, tileX 2 and scrollX 8 give 2*32+32-8 = 88, which means the view has
		// scrolled right.
		assertTrue("view origin " + origin, origin > 32);
		// the hero stays near the middle of the screen while the view scrolls
		int onScreen = heroX() - origin;
		assertTrue("hero at " + onScreen, onScreen > 80 && onScreen < 160);
	}

	@Test
	public void itemsCountOnlyForTheGoalOfTheirType() throws Exception {
		play(3);
		// In stage 3 the goal types are 4 and 8. Item 0 matches neither and only adds 10 chests,
		// item 3 lowers goal A and item 15 lowers goal B.
		assertEquals(4, game.num("GameEngine.goalTypeA"));
		assertEquals(8, game.num("GameEngine.goalTypeB"));
		hideItems();
		int a = game.num("GameEngine.goalCountA");
		int b = game.num("GameEngine.goalCountB");
		int points = game.num("SaveData.chests");
		bringItem(0);
		assertEquals(a, game.num("GameEngine.goalCountA"));
		assertEquals(b, game.num("GameEngine.goalCountB"));
		assertEquals(points + 10, game.num("SaveData.chests"));
		bringItem(3);
		assertEquals(a - 1, game.num("GameEngine.goalCountA"));
		bringItem(15);
		assertEquals(b - 1, game.num("GameEngine.goalCountB"));
	}

	@Test
	public void shotsHurtOnceASecondHalvedByTheShieldAndALifeInStockRefills() throws Exception {
		game.set("TitleMenuScreen.difficultyLevel", 2);
		play(3);
		shotAtHero();
		// The second shot arrives while damageCooldown is still set, so life stays at 20.
		assertEquals(20, game.num("SaveData.life"));
		shotAtHero();
		assertEquals(20, game.num("SaveData.life"));
		cooledDown();
		game.set("SaveData.shieldEquipped", true);
		shotAtHero();
		// With the shield the hit takes life from 20 to 15, five points.
		assertEquals(15, game.num("SaveData.life"));
		cooledDown();
		game.set("SaveData.life", 3);
		// A hit on 3 life uses a stocked life: extraLives reads 1, life refills to 30 and the
		// stage stays in state 5.
		shotAtHero();
		assertEquals(1, game.num("SaveData.extraLives"));
		assertEquals(30, game.num("SaveData.life"));
		assertEquals(5, game.num("GameEngine.state"));
		// Setting life to 6 turns lowHealthAlarm on within two frames.
		game.set("SaveData.life", 6);
		game.frames(2);
		assertEquals(true, game.get("GameEngine.lowHealthAlarm"));
	}

	@Test
	public void theHerosShotRemovesAMonsterOfTheTarget() throws Exception {
		play(3);
		game.set("SaveData.attackDamage", 20);
		hideItems();
		int points = game.num("SaveData.chests");
		// below the first monster, facing up
		Host.put(hero, "anchorX", 12 * 32 + 4);
		Host.put(hero, "anchorY", 6 * 32 + 4);
		// Holding UP for one frame turns the hero to face up before key 5 fires.
		game.hold(Host.UP, 1).key(Host.KEY_5);
		// With attackDamage at 20 one shot removes the monster. defeatsLeft drops to 3, the slot
		// becomes null, kills reads 1 and 20 chests are added.
		assertEquals(3, game.await("GameEngine.defeatsLeft", 3));
		assertNull(Array.get(Host.of(game.engine(), "monsters"), 0));
		assertEquals(1, game.num("SaveData.kills"));
		assertEquals(points + 20, game.num("SaveData.chests"));
	}

	@Test
	public void theRapidShoeSpeedsTheHeroForOneStage() throws Exception {
		// SELECT opens the item menu. DOWN and SELECT pick the rapid shoe and the left soft key
		// starts the stage.
		game.set("SaveData.checkpoint", 1);
		game.set("SaveData.maxStage", 3);
		game.key(Host.SELECT);
		assertEquals(4, game.await("GameEngine.state", 4));
		game.keys(Host.DOWN, Host.SELECT, Host.SOFT_LEFT);
		assertEquals(5, game.await("GameEngine.state", 5));
		// With the shoe the hero's speed is 6, and entering the stage resets checkpoint to 0.
		assertEquals(6, Host.of(Host.of(game.engine(), "hero"), "speed"));
		assertEquals(0, game.num("SaveData.checkpoint"));
		// Zeroing goalCountA ends the stage and returns to the world map in state 3, where the
		// shoe is no longer equipped.
		game.set("GameEngine.goalCountA", 0);
		assertEquals(3, game.await("GameEngine.state", 3));
		assertEquals(false, game.get("SaveData.rapidShoeEquipped"));
	}

	@Test
	public void onlyTheLastOpenStageUnlocksAnotherAndSixOffersTheQuiz() throws Exception {
		// Stage 5 is made the last open stage. Ending it by zeroing defeatsLeft raises maxStage to
		// 6 and sets bonusType to 2.
		play(5);
		game.set("SaveData.maxStage", 5);
		game.set("GameEngine.defeatsLeft", 0);
		assertEquals(3, game.await("GameEngine.state", 3));
		assertEquals(6, game.num("SaveData.maxStage"));
		assertEquals(2, game.num("GameEngine.bonusType"));
		game.key(Host.SOFT_RIGHT);

		// Clearing the older stage 2 leaves maxStage at 6 and sets no waitingForClose, while
		// iqPotions reads 2.
		game.play(2);
		game.set("GameEngine.defeatsLeft", 0);
		assertEquals(3, game.await("GameEngine.state", 3));
		assertEquals(6, game.num("SaveData.maxStage"));
		assertEquals(false, game.get("GameEngine.waitingForClose"));
		assertEquals(2, game.num("SaveData.iqPotions"));
	}
}
