/*
 * Moves and draws one projectile on a 12-step direction dial, where the offsets make 0 up, 3
 * right, 6 down and 9 left. update moves an active bullet each frame. In tracking mode it slides
 * across the GameEngine.level tile map and mirrors its direction when a wall blocks an axis.
 * Otherwise it flies straight and deactivates once it leaves the map.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet extends Sprite {
	public Image image;
	public int imageWidth;
	public int imageHeight;
	public int direction = 0;
	public boolean active = false;
	public byte speed = 6;
	public boolean tracking = false;
	
	/**
	 * Values above 11 reset to 0 rather than wrapping, and negatives add 12, so -3 becomes 9. The
	 * mirror steps in update rely on this: 12 - 0 gives 12, which becomes 0.
	 */
	public final void setDirection(int direction) {
		if(direction > 11) {
			this.direction = 0;
		} else if(direction < 0) {
			this.direction = 12 + direction;
		} else {
			this.direction = direction;
		}
	}
	
	/**
	 * Returns false after printing the trace if loading fails; on success the size is cached for
	 * the corner tests in update.
	 */
	public final boolean loadImage(String file) {
		try {
			image = Image.createImage(file);
			if(image == null) {
				return false;
			}
			imageWidth = image.getWidth();
			imageHeight = image.getHeight();

			setBounds(-100, -100, image.getWidth(), image.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public final void update() {
		if(active) {
			if(tracking) {
				int fdx = DirectionMath.dx(direction, speed);
				int fdy = DirectionMath.dy(direction, speed);
				// mapData is indexed [row][column] with 32-pixel tiles. The horizontal step is
				// taken only if all four corners stay below solidTileMin. Otherwise 12 - direction
				// mirrors the direction, so 2 becomes 10.
				if(GameEngine.level.mapData[anchorY / 32][(anchorX - fdx) / 32] < GameEngine.solidTileMin &&
				GameEngine.level.mapData[anchorY / 32][(anchorX - fdx + imageWidth) / 32] < GameEngine.solidTileMin &&
				GameEngine.level.mapData[(anchorY + imageHeight) / 32][(anchorX - fdx) / 32] < GameEngine.solidTileMin &&
				GameEngine.level.mapData[(anchorY + imageHeight) / 32][(anchorX - fdx + imageWidth) / 32] < GameEngine.solidTileMin)
					setAnchor(anchorX - fdx, anchorY);
				else
					setDirection(12 - direction);
				
				// The vertical step is tested the same way at the corners of the box shifted by
				// fdy. When blocked, 6 - direction flips the vertical part, so 1 becomes 5 and 8
				// becomes -2, which becomes 10. Directions 3 and 9 are left alone because the flip
				// maps them to themselves.
				if (GameEngine.level.mapData[(anchorY - fdy) / 32][anchorX / 32] < GameEngine.solidTileMin &&
					GameEngine.level.mapData[(anchorY - fdy + imageHeight) / 32][anchorX / 32] < GameEngine.solidTileMin &&
					GameEngine.level.mapData[(anchorY - fdy) / 32][(anchorX + imageWidth) / 32] < GameEngine.solidTileMin &&
					GameEngine.level.mapData[(anchorY - fdy + imageHeight) / 32][(anchorX + imageWidth) / 32] < GameEngine.solidTileMin)
					setAnchor(anchorX, anchorY - fdy);
				else if(direction != 3 && direction != 9) setDirection(6 - direction);
			} else {
				// Untracked bullets skip every tile test and retire once the anchor leaves the
				// map, which is 32 pixels per tile.
				anchorX -= DirectionMath.dx(direction, speed);
				anchorY -= DirectionMath.dy(direction, speed);

				if(anchorX > GameEngine.level.mapData[0].length * 32 || anchorY > GameEngine.level.mapData.length * 32
				|| anchorX < 0 || anchorY < 0) setActive(false);
			}
		}
	}
	
	public final void render(Graphics g) {
		if(active)
			g.drawImage(image, posX, posY, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Clearing tracking means a reused bullet flies straight until tracking is set again.
	 */
	public final void setActive(boolean active) {
		this.active = active;
		
		if(!this.active) {
			tracking = false;
		}
	}
}
