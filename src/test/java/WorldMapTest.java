/*
 * Checks the world map: picking stages, buying in the shop, and the quiz paid for with potions.
 * Each test starts a new game, keeps the world map object, and writes SaveData fields directly to
 * set unlocked stages, points and potions before pressing keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WorldMapTest {
	private Host game;
	private Object map;

	@Before
	public void start() throws Exception {
		game = Host.start().newGame();
		map = game.get("GameEngine.worldMap");
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void stagesPickedWrapOverTheUnlockedOnes() throws Exception {
		// With only stage 1 open, RIGHT stays on 1. Once maxStage is 3, LEFT from 1 wraps to 3 and
		// RIGHT from 3 wraps back to 1.
		game.key(Host.RIGHT);
		assertEquals(1, game.num("MenuScreen.stage"));
		game.set("SaveData.maxStage", 3);
		game.key(Host.LEFT);
		assertEquals(3, game.num("MenuScreen.stage"));
		game.key(Host.RIGHT);
		assertEquals(1, game.num("MenuScreen.stage"));
	}

	@Test
	public void shopOpensFromStageTwoAndBuysAndUpgradesOnlyWithEnoughPoints() throws Exception {
		// While maxStage is 1, SOFT_LEFT does not open the shop. At 2 it does, and SELECT then
		// enters shop state 1.
		game.key(Host.SOFT_LEFT);
		assertEquals(false, Host.of(map, "inShop"));
		game.set("SaveData.maxStage", 2);
		game.keys(Host.SOFT_LEFT, Host.SELECT);
		assertEquals(1, Host.of(map, "shopState"));
		// 199 points fail to buy, while 250 succeed and leave 50, so this purchase costs 200.
		game.set("SaveData.chests", 199);
		game.key(Host.SELECT);
		assertEquals(0, game.num("SaveData.stageIndex"));
		game.set("SaveData.chests", 250);
		game.key(Host.SELECT);
		assertEquals(1, game.num("SaveData.stageIndex"));
		assertEquals(50, game.num("SaveData.chests"));

		game.keys(Host.SOFT_RIGHT, Host.DOWN, Host.SELECT);
		assertEquals(2, Host.of(map, "shopState"));
		game.key(Host.SELECT);
		assertEquals(0, game.num("SaveData.health"));
		// The health upgrade fails with 50 points. Starting from 1000 it leaves 605, a cost of
		// 395.
		game.set("SaveData.chests", 1000);
		game.key(Host.SELECT);
		assertEquals(1, game.num("SaveData.health"));
		assertEquals(605, game.num("SaveData.chests"));
	}

	@Test
	public void quizCostsAPotionAndARightAnswerPays() throws Exception {
		game.set("SaveData.maxStage", 6);
		game.keys(Host.SOFT_LEFT, Host.DOWN, Host.DOWN, Host.SELECT);
		assertEquals(4, Host.of(map, "shopState"));
		// Without a potion, SOFT_LEFT keeps the prompt in state 4. With one, it starts the quiz in
		// state 3 and uses up the potion.
		game.key(Host.SOFT_LEFT);
		assertEquals(4, Host.of(map, "shopState"));
		game.set("SaveData.iqPotions", 1);
		game.key(Host.SOFT_LEFT);
		assertEquals(3, Host.of(map, "shopState"));
		assertEquals(0, game.num("SaveData.iqPotions"));

		int question = (Integer) Host.of(map, "questionIndex");
		int answer = ((int[]) game.get("MenuScreen.correctAnswers"))[question];
		// The test relies on the cursor starting on choice 0, so pressing DOWN answer times
		// selects the right choice, which pays 100 points.
		for (int i = 0; i < answer; i++) game.key(Host.DOWN);
		game.key(Host.SELECT);
		assertEquals(100, game.num("SaveData.chests"));
		game.key(Host.SELECT);
		assertEquals(question + 1, Host.of(map, "questionIndex"));
		// a wrong answer goes back to the potion prompt
		int right = ((int[]) game.get("MenuScreen.correctAnswers"))[question + 1];
		// (right + 1) % 4 presses land on a choice other than the right one. For example, if right
		// is 3 there are no presses and choice 0 is picked.
		for (int i = 0; i < (right + 1) % 4; i++) game.key(Host.DOWN);
		game.keys(Host.SELECT, Host.SELECT);
		assertEquals(4, Host.of(map, "shopState"));
		assertEquals(100, game.num("SaveData.chests"));
	}

	@Test
	public void aWrongAnswerShowsTheExplanationOfItsOwnQuestion() throws Exception {
		game.set("SaveData.maxStage", 6);
		game.set("SaveData.iqPotions", 1);
		Host.put(map, "questionIndex", 7);
		// Only entry 7 of the 31 explanations holds text, so any text drawn in the probed area can
		// come only from question 7.
		String[] explanations = new String[31];
		java.util.Arrays.fill(explanations, "");
		explanations[7] = "mmmmmmmmmm";
		game.set("MenuScreen.answerTexts", explanations);
		game.keys(Host.SOFT_LEFT, Host.DOWN, Host.DOWN, Host.SELECT, Host.SOFT_LEFT);
		int right = ((int[]) game.get("MenuScreen.correctAnswers"))[7];
		for (int i = 0; i < (right + 1) % 4; i++) game.key(Host.DOWN);
		game.key(Host.SELECT);
		assertEquals(true, Host.of(map, "wrongPanel"));
		// the explanation's first line, centred under the title
		long end = System.currentTimeMillis() + 2000;
		while (!game.white(100, 27, 40, 6) && System.currentTimeMillis() < end) game.frames(1);
		// The check passes only once the frames stepped above, for up to 2 seconds, leave the 40
		// by 6 rectangle at (100, 27) white.
		assertTrue(game.white(100, 27, 40, 6));
	}
}
