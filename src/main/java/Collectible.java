/*
 * Holds a two-way sprite cut from one horizontal strip. loadFrames slices the strip into equal
 * frames, and render draws frame 0 or frame 1 by facingLeft, only while visible.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Collectible extends Sprite {
	public Image sheet; // store all frames

	public Image[] frames = null;
	public int frameWidth;
	public int frameHeight;
	public boolean visible = false;
	public boolean facingLeft = true;
	public Random random = new Random();
	
	public final void faceRight() {
		facingLeft = true;
	}
	
	public final void randomizeFacing() {
		// nextInt() % 2 is -1, 0 or 1, so abs leaves 0 or 1 and frame 0 is picked about half the
		// time.
		facingLeft = Math.abs(random.nextInt() % 2) == 0;
	}
	
	public final void setFrameBounds(int x, int y, int offsetX, int offsetY) {
		// Half the sheet width equals one frame only for a two-frame strip.
		setBounds(x, y, sheet.getWidth() >> 1, sheet.getHeight());
		alignToAnchor(offsetX, offsetY);
	}
	
	public final boolean loadFrames(String file, int frameCount) {
		try {
			frames = new Image[frameCount];
			sheet = Image.createImage(file);
			frameWidth = sheet.getWidth() / frameCount;
			frameHeight = sheet.getHeight();
			for (int i = 0; i < frameCount; i++){
				frames[i] = Image.createImage(sheet, frameWidth * i, 0, frameWidth, frameHeight, 0);
			}
			return true;
		} catch( Exception e ) {
			e.printStackTrace();
			return false;
		}
	}
	
	public final void render(Graphics g) {
		if(visible)
			g.drawImage(frames[facingLeft ? 0 : 1], posX, posY, Graphics.TOP | Graphics.LEFT);
	}
}
