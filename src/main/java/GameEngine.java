import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The state machine behind GameCanvas. States: 0 intro, 1 title menu, 2 hero creation, 3 world
 * map, 4 item menu before a stage, 5 a stage in play. A screen that is null when its state comes
 * is built then.
 */
public final class GameEngine {
	public static int state = 0;
	public static int frameCounter;
	public static int storySlide;

	// screens
	public static TitleMenuScreen titleMenu;
	public static MenuScreen worldMap;
	public IntroScreen intro;
	public HeroSelectScreen heroSelect;
	public ItemMenuScreen itemMenu;

	// world map band: bonusType 0 new item, 1 shop, 2 quiz
	public static boolean waitingForClose;
	public static int bonusType;

	// the stage being played and its goals
	public static Level level;
	public static int solidTileMin;
	public static int goalTypeA;
	public static int goalTypeB;
	public static int goalCountA;
	public static int goalCountB;
	public static int defeatTarget;
	public static int defeatsLeft;
	public static Image iconGoalA;
	public static Image iconGoalB;
	public static Image iconDefeat;
	public static boolean lowHealthAlarm;
	public static boolean damageCooldown;

	// the play parts: hero, monsters and their life, the explosion
	public SlashEffect hero;
	public CharacterSprite[] monsters;
	public int[] monsterLife;
	public AnimatedSprite explosion;
	public int moveDirection = -1;
	public int cooldownTimer;
	public Random random = new Random();

	public EcoMIDlet midlet;

	public GameEngine(EcoMIDlet midlet) {
		this.midlet = midlet;
		// Reading TextRenderer here loads the fonts on the thread that builds the MIDlet: the host
		// finds the MIDlet's images from the frame thread only once startApp has run.
		if (TextRenderer.smallFont == null) System.out.println("fonts missing");
		intro = new IntroScreen();
		state = 0;
	}

	public final void paint(Graphics g) {
		switch (state) {
		case 0:
			intro.paint(g);
			break;
		case 1:
			if (titleMenu == null) titleMenu = new TitleMenuScreen();
			titleMenu.paint(g);
			break;
		case 2:
			if (heroSelect == null) heroSelect = new HeroSelectScreen();
			heroSelect.render(g);
			break;
		case 3:
			if (worldMap == null) openWorldMap();
			worldMap.paint(g);
			break;
		case 4:
			itemMenu.paint(g);
			break;
		case 5:
			paintStage(g);
			break;
		}
	}

	public final void update() {
		frameCounter++;
		switch (state) {
		case 0:
			intro.update();
			if (intro.skipRequested) {
				state = 1;
			}
			break;
		case 1:
			if (titleMenu == null) break;
			if (titleMenu.startRequested) {
				titleMenu = null;
				state = 2;
			} else if (titleMenu.exitRequested) {
				titleMenu = null;
				midlet.notifyDestroyed();
			}
			break;
		case 2:
			if (heroSelect == null) break;
			if (heroSelect.confirmed) {
				heroSelect = null;
				worldMap = newWorldMap();
				state = 3;
			} else if (heroSelect.exitRequested) {
				heroSelect = null;
				state = 1;
			}
			break;
		case 3:
			if (worldMap != null && worldMap.exitRequested) {
				worldMap.exitRequested = false;
				loadStage();
			}
			break;
		case 4:
			if (itemMenu.softKeyPressed) {
				startPlay();
				itemMenu = null;
			}
			break;
		case 5:
			updateStage();
			break;
		}
	}

	public final void onKeyPressed(int key) {
		switch (state) {
		case 0:
			intro.handleKey(key);
			break;
		case 1:
			if (titleMenu != null) titleMenu.handleKey(key);
			break;
		case 2:
			if (heroSelect != null) heroSelect.handleKey(key);
			break;
		case 3:
			if (worldMap == null) break;
			// While the band shows, a key only closes it.
			if (waitingForClose) {
				waitingForClose = false;
			} else {
				worldMap.handleKey(key);
			}
			break;
		case 4:
			itemMenu.keyPressed(key);
			break;
		case 5:
			if (key == -1 || key == 50) moveDirection = 0;
			else if (key == -4 || key == 54) moveDirection = 3;
			else if (key == -2 || key == 56) moveDirection = 6;
			else if (key == -3 || key == 52) moveDirection = 9;
			else if (key == -5 || key == 53) fire();
			break;
		}
	}

	public final void resetMoveInput() {
		moveDirection = -1;
	}

	private static MenuScreen newWorldMap() {
		MenuScreen map = new MenuScreen();
		map.loadImages("/menu/WorldMap.png");
		return map;
	}

	// Reached after Continue: the quiz goes on from the question that the last exit saved.
	private void openWorldMap() {
		worldMap = newWorldMap();
		worldMap.questionIndex = SaveData.questionIndex;
	}

	/**
	 * Loads the level picked on the world map, sets the goals that the item menu shows and opens
	 * it.
	 */
	private void loadStage() {
		level = new Level();
		level.loadLevel(MenuScreen.stage - 1);
		goalTypeA = level.offsets[0];
		goalTypeB = level.offsets[1];
		goalCountA = level.gridSize[0];
		goalCountB = level.gridSize[1];
		defeatTarget = level.startX;
		defeatsLeft = 0;
		for (int i = 0; i < level.monsterData.length; i++) {
			if (isTarget(level.monsterData[i][0])) defeatsLeft++;
		}
		itemMenu = new ItemMenuScreen();
		state = 4;
	}

	private static boolean isTarget(int type) {
		return defeatTarget == -99 || defeatTarget == type;
	}

	private static boolean isFloor(int col, int row) {
		return level.mapData[row][col] < solidTileMin;
	}

	/**
	 * Places the hero on the first floor tile, the monsters from the Monster table and the items
	 * on random floor tiles, and centres the view on the hero.
	 */
	private void startPlay() {
		int[][] map = level.mapData;
		hero = new SlashEffect();
		hero.loadFrames("/Physical/Hero.png", 3, 6);
		hero.loadDirectionImages("/Physical/HeroDirection.png", 0, 0);
		hero.loadFlagImages("/Physical/HeroFlag.png");
		hero.setBounds(0, 0, hero.frameWidth, hero.frameHeight);
		search:
		for (int row = 0; row < map.length; row++) {
			for (int col = 0; col < map[row].length; col++) {
				if (isFloor(col, row)) {
					hero.setAnchor(col * 32 + (32 - hero.width) / 2, row * 32 + (32 - hero.height) / 2);
					break search;
				}
			}
		}
		hero.setFrame(6);
		// The rapid shoe makes the hero faster, the hyper bullet its shots.
		if (SaveData.rapidShoeEquipped) hero.speed = 6;
		if (SaveData.hyperBulletEquipped) hero.bullet.speed = 12;

		monsters = new CharacterSprite[level.monsterData.length];
		monsterLife = new int[monsters.length];
		for (int i = 0; i < monsters.length; i++) {
			int type = level.monsterData[i][0];
			monsters[i] = new CharacterSprite();
			monsters[i].loadFrames(type < 5 ? "/NpcFront/npc" + (type + 1) + ".png" : "/BossFront/Boss" + (type - 4) + ".png", 1, 1);
			monsters[i].setFrameBounds(level.monsterData[i][1] * 32, level.monsterData[i][2] * 32, 0, 0);
			monsterLife[i] = type < 5 ? 20 : 60;
		}
		explosion = new AnimatedSprite();
		explosion.loadFrames("/Physical/Explosion.png", 4);

		for (int i = 0; i < level.itemCount; i++) {
			int col;
			int row;
			do {
				col = Math.abs(random.nextInt() % map[0].length);
				row = Math.abs(random.nextInt() % map.length);
			} while (!isFloor(col, row));
			level.items[i].setFrameBounds(col * 32, row * 32, 0, 0);
			level.items[i].randomizeFacing();
			level.items[i].visible = true;
		}

		level.tileMap.centerOn(hero.anchorX - 152, hero.anchorY - 162);
		moveDirection = -1;
		cooldownTimer = 0;
		lowHealthAlarm = false;
		state = 5;
	}

	private void fire() {
		if (!hero.bullet.active) shoot(hero.bullet, hero, hero.frame);
	}

	/** Sends a shot from the middle of its shooter in a direction. */
	private static void shoot(Bullet shot, Sprite from, int direction) {
		shot.setAnchor(from.anchorX + (from.width - shot.imageWidth) / 2, from.anchorY + (from.height - shot.imageHeight) / 2);
		shot.setDirection(direction);
		shot.setActive(true);
	}

	private static boolean overlaps(Sprite a, int w, int h, Sprite b, int bw, int bh) {
		return a.anchorX < b.anchorX + bw && b.anchorX < a.anchorX + w && a.anchorY < b.anchorY + bh && b.anchorY < a.anchorY + h;
	}

	/** The direction code (0 up, 3 right, 6 down, 9 left) that points most nearly along (x, y). */
	private static int directionTo(int x, int y) {
		int best = 0;
		long bestScore = Long.MIN_VALUE;
		for (int code = 0; code < 12; code++) {
			// A code moves by minus dx and minus dy, as Bullet moves.
			long vx = -DirectionMath.dx(code, 2);
			long vy = -DirectionMath.dy(code, 2);
			long dot = vx * x + vy * y;
			long score = dot * Math.abs(dot) * 100 / (vx * vx + vy * vy);
			if (score > bestScore) {
				bestScore = score;
				best = code;
			}
		}
		return best;
	}

	/** Moves the hero one step, unless a wall is in the way, and lets the view follow it. */
	private void moveHero() {
		int stepX = -DirectionMath.dx(moveDirection, hero.speed);
		int stepY = -DirectionMath.dy(moveDirection, hero.speed);
		int x = hero.anchorX + stepX;
		int y = hero.anchorY + stepY;
		int right = x + hero.width - 1;
		int bottom = y + hero.height - 1;
		hero.setFrame(moveDirection);
		if (!isFloor(x / 32, y / 32) || !isFloor(right / 32, y / 32) || !isFloor(x / 32, bottom / 32) || !isFloor(right / 32, bottom / 32)) return;
		hero.setAnchor(x, y);
		TileMap view = level.tileMap;
		int screenX = x - (view.getX() - view.scrollX) + hero.width / 2;
		int screenY = y - (view.getY() - view.scrollY) + hero.height / 2;
		if (stepX > 0 && screenX > GameCanvas.screenWidth / 2 || stepX < 0 && screenX < GameCanvas.screenWidth / 2) view.scrollHorizontal(-stepX);
		if (stepY > 0 && screenY > GameCanvas.screenHeight / 2 || stepY < 0 && screenY < GameCanvas.screenHeight / 2) view.scrollVertical(-stepY);
	}

	private void hurtHero() {
		if (damageCooldown) return;
		int damage = 5 * TitleMenuScreen.difficultyLevel;
		if (SaveData.shieldEquipped) damage /= 2;
		SaveData.life -= damage;
		damageCooldown = true;
		cooldownTimer = 12;
		if (SaveData.life <= 0) {
			if (SaveData.extraLives > 0) {
				SaveData.extraLives--;
				SaveData.life = SaveData.maxLife;
			} else {
				endStage(false);
			}
		}
	}

	private void updateStage() {
		if (moveDirection >= 0) moveHero();
		hero.bullet.update();

		// The recover leaf gives back one life a second.
		if (SaveData.recoverLeafEquipped && frameCounter % 12 == 0 && SaveData.life < SaveData.maxLife) SaveData.life++;
		if (damageCooldown && --cooldownTimer <= 0) damageCooldown = false;

		for (int i = 0; i < level.itemCount; i++) {
			Collectible item = level.items[i];
			if (item.visible && overlaps(hero, hero.width, hero.height, item, item.width, item.height)) {
				item.visible = false;
				int type = i % 8 + 1;
				if ((goalTypeA == type || goalTypeA == -99) && goalCountA > 0) goalCountA--;
				if ((goalTypeB == type || goalTypeB == -99) && goalCountB > 0) goalCountB--;
				SaveData.chests += 10;
			}
		}

		for (int i = 0; i < monsters.length; i++) {
			CharacterSprite monster = monsters[i];
			if (monster == null) continue;
			Bullet shot = monster.bullet;
			// frameOrder gives what each phase does, for timings[phase] frames: 0 turn to the hero,
			// 1 wait, 2 fire. A shot still flying when the cycle fires again ends there.
			if (++monster.timer >= monster.timings[monster.phase]) {
				monster.timer = 0;
				monster.phase = (monster.phase + 1) % monster.frameOrder.length;
				int toHero = directionTo(hero.anchorX - monster.anchorX, hero.anchorY - monster.anchorY);
				switch (monster.frameOrder[monster.phase]) {
				case 0:
					monster.setFrame(toHero);
					break;
				case 2:
					shoot(shot, monster, toHero);
					shot.tracking = true;
					break;
				}
			}
			shot.update();
			if (shot.active && overlaps(shot, shot.imageWidth, shot.imageHeight, hero, hero.width, hero.height)) {
				shot.setActive(false);
				hurtHero();
				if (state != 5) return;
			}

			Bullet heroShot = hero.bullet;
			if (heroShot.active && overlaps(heroShot, heroShot.imageWidth, heroShot.imageHeight, monster, monster.width, monster.height)) {
				heroShot.setActive(false);
				monsterLife[i] -= SaveData.attackDamage;
				if (monsterLife[i] <= 0) {
					explosion.setAnchor(monster.anchorX, monster.anchorY);
					explosion.frameIndex = 0;
					explosion.playing = true;
					monsters[i] = null;
					SaveData.kills++;
					SaveData.chests += 20;
					if (isTarget(level.monsterData[i][0]) && defeatsLeft > 0) defeatsLeft--;
				}
			}
		}
		lowHealthAlarm = SaveData.life < SaveData.maxLife / 4;

		if (goalCountA <= 0 && goalCountB <= 0 && defeatsLeft <= 0) endStage(true);
	}

	/**
	 * A cleared stage gives an IQ potion and 100 points, and unlocks the next stage when it was
	 * the last one open. Either way the equipped item is used up and the world map comes back.
	 */
	private void endStage(boolean cleared) {
		if (cleared) {
			SaveData.iqPotions++;
			SaveData.chests += 100;
			if (MenuScreen.stage == SaveData.maxStage && SaveData.maxStage < 10) {
				SaveData.maxStage++;
				bonusType = SaveData.maxStage == 2 ? 1 : SaveData.maxStage == 6 ? 2 : 0;
				waitingForClose = true;
			}
		}
		SaveData.hyperBulletEquipped = SaveData.rapidShoeEquipped = SaveData.energyPotEquipped = SaveData.recoverLeafEquipped = SaveData.shieldEquipped = false;
		SaveData.saveData();
		lowHealthAlarm = false;
		if (TitleMenuScreen.soundEnabled) GameCanvas.musicPlayer.playTrack(0, TitleMenuScreen.volumeBar / 2, -1);
		state = 3;
	}

	private void paintStage(Graphics g) {
		TileMap view = level.tileMap;
		int originX = view.getX() - view.scrollX;
		int originY = view.getY() - view.scrollY;
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		view.draw(g);
		for (int i = 0; i < level.itemCount; i++) {
			level.items[i].alignToAnchor(originX, originY);
			level.items[i].render(g);
		}
		for (int i = 0; i < monsters.length; i++) {
			if (monsters[i] == null) continue;
			monsters[i].alignToAnchor(originX, originY);
			monsters[i].draw(g);
			monsters[i].bullet.alignToAnchor(originX, originY);
			monsters[i].bullet.render(g);
		}
		hero.bullet.alignToAnchor(originX, originY);
		hero.bullet.render(g);
		hero.alignToAnchor(originX, originY);
		hero.draw(g);
		explosion.alignToAnchor(originX, originY);
		explosion.render(g);

		// life and the goals left, in the band above the map
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, 28);
		TextRenderer.drawText("life " + SaveData.life + "/" + SaveData.maxLife, 3, 2, 1, 0);
		TextRenderer.drawText("x " + SaveData.extraLives, 3, 15, 1, 0);
		if (iconGoalA != null) {
			g.drawImage(iconGoalA, 100, 2, 20);
			TextRenderer.drawText("" + goalCountA, 126, 10, 1, 0);
		}
		if (iconGoalB != null) {
			g.drawImage(iconGoalB, 145, 2, 20);
			TextRenderer.drawText("" + goalCountB, 171, 10, 1, 0);
		}
		if (iconDefeat != null) {
			g.setClip(190, 0, 24, 28);
			g.drawImage(iconDefeat, 190, 2, 20);
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			TextRenderer.drawText("" + defeatsLeft, 216, 10, 1, 0);
		}
	}

	/**
	 * Draws a frame a colour from "r|g|b|r|g|b|...|&": each colour but the last draws a one-pixel
	 * frame inside the one before, and the last fills what is left.
	 */
	public static void drawColorBands(Graphics g, int x, int y, int w, int h, String colors) {
		Vector parts = new Vector();
		int start = 0;
		int end;
		while ((end = colors.indexOf('|', start)) != -1) {
			parts.addElement(colors.substring(start, end));
			start = end + 1;
		}
		int count = parts.size() / 3;
		for (int i = 0; i < count; i++) {
			g.setColor(Integer.parseInt((String) parts.elementAt(i * 3)), Integer.parseInt((String) parts.elementAt(i * 3 + 1)),
					Integer.parseInt((String) parts.elementAt(i * 3 + 2)));
			if (i < count - 1) {
				g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
			} else {
				g.fillRect(x + i, y + i, w - 2 * i, h - 2 * i);
			}
		}
	}

	/**
	 * Reads the rows of comma-separated ints that follow the line holding only tag, up to the next
	 * tag (a line that starts with a letter) or the end of the resource.
	 */
	public static int[][] readTaggedTable(String path, String tag) {
		String[] lines = GameCanvas.readLines(path);
		Vector rows = new Vector();
		boolean inTable = false;
		for (int n = 0; n < lines.length; n++) {
			// readLines leaves a null slot after a final line feed, and one for a missing file.
			if (lines[n] == null) continue;
			String line = lines[n].trim();
			if (line.length() == 0) continue;
			if (Character.isLowerCase(line.charAt(0)) || Character.isUpperCase(line.charAt(0))) {
				if (inTable) break;
				inTable = line.equals(tag);
			} else if (inTable) {
				Vector cells = new Vector();
				int from = 0;
				int comma;
				while ((comma = line.indexOf(',', from)) != -1) {
					cells.addElement(line.substring(from, comma).trim());
					from = comma + 1;
				}
				cells.addElement(line.substring(from).trim());
				int[] row = new int[cells.size()];
				for (int k = 0; k < row.length; k++) row[k] = Integer.parseInt((String) cells.elementAt(k));
				rows.addElement(row);
			}
		}
		int[][] table = new int[rows.size()][];
		rows.copyInto(table);
		return table;
	}
}
