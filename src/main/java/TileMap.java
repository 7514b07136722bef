import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {
	public int[][] map;
	public Image[] tiles;

	public int tileX;
	public int tileY;
	public int offsetX;
	public int offsetY;
	public int viewCols;
	public int viewRows;

	public int scrollX;
	public int scrollY;
	public boolean scrollEnabled;

	public TileMap(int centerX, int centerY, int mapCols, int mapRows) {
		scrollX = scrollY = 0;
		scrollEnabled = true;

		// The origin is shifted one 32 px tile up and left, and the view is widened by two tiles,
		// so partly scrolled edge tiles are still drawn.
		offsetX = centerX - 32;
		offsetY = centerY - 32;

		viewCols = mapCols;
		viewRows = mapRows;

		viewCols += 2;
		viewRows += 2;
	}

	public final void setMap(int cols, int rows, int[][] tileMap) {
		map = new int[rows][cols];
		// map ends up as the caller's array, not a copy, so later edits are shared; the new
		// allocation is discarded.
		map = tileMap;
	}

	public final void loadTiles(String image_name) {
		try {
			Image l_tileset;
			l_tileset = Image.createImage(image_name);
			// The tileset is one row of 32 px tiles; a 320 px wide image gives 10 tiles.
			tiles = new Image[l_tileset.getWidth() >> 5];

			for (int i = 0; i < tiles.length; i++)
				tiles[i] = Image.createImage(l_tileset, 32 * i, 0, 32, 32,
						javax.microedition.lcdui.game.Sprite.TRANS_NONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getX() {
		// With tileX 3 and offsetX -32, this gives 96 + 32 = 128.
		return tileX * 32 - offsetX;
	}

	public final int getY() {
		return tileY * 32 - offsetY;
	}

	public final boolean scrollHorizontal(int speed) {
		if (!scrollEnabled)
			return false;

		scrollX += speed;

		// scrollX stays inside -32..32: 30 plus a speed of 4 becomes 2, and the view moves one
		// tile left.
		if (scrollX >= 32) // current tile should change?
		{
			// when is end of map?
			if (tileX == 0) {
				// At the edge this call's movement is undone, and true reports the stop.
				scrollX -= speed; // remove tile scroll
				return true;
			}
			scrollX -= 32;
			tileX--;
		} else if (scrollX <= -32) // current tile should change?
		{
			if (tileX + viewCols == map[0].length) {
				scrollX -= speed; // remove tile scroll
				return true;
			}
			scrollX += 32;
			tileX++;
		}
		return false;
	}

	public final boolean scrollVertical(int speed) {
		if (!scrollEnabled)
			return false;

		scrollY += speed;

		if (scrollY >= 32) // current tile should change?
		{
			if (tileY == 0) { // when is end of map?
				scrollY -= speed; // remove tile scroll
				return true;
			}
			scrollY -= 32;
			tileY--;

		} else if (scrollY <= -32) // current tile should change?
		{
			if (tileY + viewRows == map.length) { // when is end of map?
				scrollY -= speed; // remove tile scroll
				return true;
			}
			scrollY += 32;
			tileY++;
		}
		return false; // not at end of map
	}

	public final void draw(Graphics g) {
		// render map tiles

		for (int i = tileY; i < tileY + viewRows; i++)
			for (int j = tileX; j < tileX + viewCols; j++)
				g.drawImage(tiles[map[tileY + (i - tileY)][tileX + (j - tileX)] - 1],
						offsetX + (j - tileX) * 32 + scrollX, offsetY
								+ (i - tileY) * 32 + scrollY, Graphics.LEFT
								| Graphics.TOP);

	}

	public final void centerOn(int originX, int originY) {
		// Integer division truncates toward zero; 100 gives tile 3. The view is kept inside the
		// map: at most the last viewCols by viewRows tiles, and never below 0.
		tileX = (originX / 32);
		tileY = (originY / 32);

		if (tileX > map[0].length - viewCols)
			tileX = map[0].length - viewCols;
		if (tileY > map.length - viewRows)
			tileY = map.length - viewRows;
		if (tileX < 0)
			tileX = 0;
		if (tileY < 0)
			tileY = 0;
	}
	
}
