/**
 * Holds the settings of the current level and loads them by level index. loadLevel reads the map
 * and monster tables for the index, then a switch over indices 0 to 9 sets the per-level values,
 * the tileset and the shared GameEngine.solidTileMin. After the switch it hands the map table to
 * tileMap and builds the level's hidden items. An index outside 0 to 9 still reads the tables for
 * that index but keeps the previous level's settings and tileset.
 */
public final class Level {
	public int[] offsets;
	public int[] gridSize;
	
	public int[] tileIds;
	public int startX;
	public int stageHeight = 8;
	
	public int musicId;
	public int[][] mapData; // map tile data
	public int[][] monsterData; // monster placement data
	
	public Collectible[] items;
	/**
	 * While this is -1, the item loop in loadLevel does not run, since no case has set a count
	 * yet.
	 */
	public int itemCount = -1;
	
	/**
	 * By the TileMap constructor, these arguments give offsets of -32 and -2 and a view of 10
	 * columns by 11 rows.
	 */
	public TileMap tileMap = new TileMap(0, 30, 8, 9);
	/**
	 * There is no range check: items is null until a level loads, and an index at or past
	 * itemCount throws.
	 */
	public final Collectible getItem(int index) { return items[index]; }
	
	public final void loadLevel(int index) {
		// The tag is one-based, so index 0 reads the table tagged level1.
		mapData     	= GameEngine.readTaggedTable("/MapData", "level" + (index + 1));
		monsterData 	= GameEngine.readTaggedTable("/Monster", "level" + (index + 1));
		
		switch (index) {
		case 0:
			stageHeight = 8;
			tileIds = new int[] { 2, 4, 6, 8 };
			musicId = 0;
			// Evaluates to -88.
			startX = -22*4;
			// This is a static on GameEngine, so it holds for whichever level was loaded last.
			GameEngine.solidTileMin = 16;
			
			// load tiles and items
			tileMap.loadTiles("/StageTile/forest.png");
			itemCount = 32;
			items = new Collectible[itemCount];
			
			gridSize = new int[] { 15, 0 };
			offsets = new int[] { -99, -88 };
			
			break;
		// Cases 1, 4, 7 and 9 share one shape: height 1, tile id 99, eight items, a zero grid and
		// -88 offsets. They differ in tileset, music, start and solidTileMin.
		case 1:
			stageHeight = 1;
			tileIds = new int[] { 99 };
			GameEngine.solidTileMin = 16;
			
			musicId = 3;
			startX = 5;
			
			// load tiles and items
			tileMap.loadTiles("/StageTile/forest.png");
			itemCount = 8;
			items = new Collectible[itemCount];

			gridSize = new int[] { 0, 0 };
			offsets = new int[] { -88, -88 };

			break;
		case 2:
			stageHeight = 8;
			tileIds = new int[] { 1, 3, 5, 7 };
			GameEngine.solidTileMin = 15;
			
			musicId = 6;
			startX = 0;
			
			// load tiles and items
			tileMap.loadTiles("/StageTile/swamp.png");
			itemCount = 32;
			items = new Collectible[itemCount];
			
			gridSize = new int[] { 7, 7 };
			offsets = new int[] { 4, 8 };
			
			break;
		case 3:
			stageHeight = 8;
			tileIds = new int[] { 1, 3, 6, 8 };
			GameEngine.solidTileMin = 15;
			
			musicId = 8;
			startX = 1;
			
			// load tiles and items
			tileMap.loadTiles("/StageTile/swamp.png");
			itemCount = 32;
			items = new Collectible[itemCount];

			gridSize = new int[] { 9, 8 };
			offsets = new int[] { 2, 5 };

			break;
		case 4:
			stageHeight = 1;
			tileIds = new int[] { 99 };
			GameEngine.solidTileMin = 3;
			
			musicId = 3;
			startX = 6;
			
			// load tiles and items
			tileMap.loadTiles("/StageTile/dump.png");
			itemCount = 8;
			items = new Collectible[itemCount];

			gridSize = new int[] { 0, 0 };
			offsets = new int[] { -88, -88 };

			break;
		case 5:
			stageHeight = 10;
			tileIds = new int[] { 2, 4, 5, 8 };
			GameEngine.solidTileMin = 2;
			
			musicId = 13;
			startX = -99;
			
			// load tiles and items
			tileMap.loadTiles("/StageTile/desert.png");
			// With 36 items, the Item1 to Item8 cycle runs four full times and the last item gets
			// Item4.
			itemCount = 36;
			items = new Collectible[itemCount];

			gridSize = new int[] { 9, 8 };
			offsets = new int[] { 3, 7 };

			break;
		case 6:
			stageHeight = 10;
			tileIds = new int[] { 2, 3, 5, 7, 8 };
			GameEngine.solidTileMin = 16;
			
			musicId = 9;
			startX = 3;
			
			// load tiles and items
			tileMap.loadTiles("/StageTile/forest.png");
			itemCount = 33;
			items = new Collectible[itemCount];

			gridSize = new int[] { 13, 13 };
			offsets = new int[] { 1, 6 };

			break;
		case 7:
			stageHeight = 1;
			tileIds = new int[] { 99 };
			GameEngine.solidTileMin = 2;
			
			musicId = 3;
			startX = 7;
			
			// load tiles and items
			tileMap.loadTiles("/StageTile/volcano.png");
			itemCount = 8;
			items = new Collectible[itemCount];

			gridSize = new int[] { 0, 0 };
			offsets = new int[] { -88, -88 };

			break;
		case 8:
			stageHeight = 8;
			tileIds = new int[] { 1, 4, 5, 8 };
			GameEngine.solidTileMin = 14;
			
			musicId = 10;
			startX = 4;
			
			// load tiles and items
			tileMap.loadTiles("/StageTile/sky.png");
			itemCount = 32;
			items = new Collectible[itemCount];

			gridSize = new int[] { 30, 0 };
			offsets = new int[] { -99, -88 };
			
			break;
		case 9:
			stageHeight = 1;
			tileIds = new int[] { 99 };
			GameEngine.solidTileMin = 14;
			
			musicId = 4;
			startX = 8;
			
			tileMap.loadTiles("/StageTile/darksky.png");
			itemCount = 8;
			items = new Collectible[itemCount];
			
			gridSize = new int[] { 0, 0 };
			offsets = new int[] { -88, -88 };
			
			break;
		}
		
		// apply map data
		tileMap.setMap(mapData[0].length, mapData.length, mapData);
		
		for (int i = 0; i < itemCount; i++) {
			// Every item is created anew on each load, so the previous level's items are replaced.
			items[i] = new Collectible();
			// item images cycle through Item1..Item8
			items[i].loadFrames("/Item/Item"+(1+(i%8))+".png", 2);
			// Nothing is placed here: every item starts at -100,-100 with zero width and height.
			items[i].setBounds(-100, -100, 0, 0);
			items[i].visible = false;
		}
	}
}
