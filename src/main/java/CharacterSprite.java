/*
 * Animates a character from a sprite sheet cut into per-column blocks of frames, plus a rotated or
 * mirrored copy of each frame. loadFrames must run first, because setFrameBounds and draw both
 * index into the frames and altFrames arrays it fills. setFrame chooses one of twelve pose values.
 * Each draw call then advances rowIndex through the column blocks on a tick count and maps the
 * pose to a plain or alternate image according to the row count. The constructor also creates a
 * Bullet and loads its image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CharacterSprite extends Sprite {
	public Image frames[];
	public Image altFrames[];
	/**
	 * Pose value from 0 to 11 as left by setFrame; draw turns it into an image index differently
	 * for each row count.
	 */
	public int frame;
	public int ticksPerFrame;
	public int tickCounter;
	public int columns;
	public int rows;
	/**
	 * Selects the column block being shown, despite its name; draw advances it and wraps it at
	 * columns.
	 */
	public int rowIndex;
	public boolean animating;
	public int speed;
	
	public int maxFrames;
	public int[] frameOrder;
	public int[] timings;
	public int phase;
	public int timer;
	public int lastFrame;
	public int frameWidth;
	public int frameHeight;
	
	public Bullet sprite;
	public Bullet bullet;
	public Bullet effect;
	
	public CharacterSprite() {
		
		animating = true;
		speed = 4;
		maxFrames = 8;
		
		frameOrder = new int[] { 0,1,2 };
		timings = new int[] { 1,60,1 };
		
		phase = 0;
		timer = 0;
		
		frame = tickCounter = 0;
		// draw sets this to 2 before each use, so this starting value has no effect on drawing.
		ticksPerFrame = 5;

        bullet = new Bullet();
	    bullet.loadImage("/Physical/Npc2_bullet.png");
		
	}
	
	public final void setFrameBounds(final int x, final int y, final int offsetX, final int offsetY) {
		// Takes its size from the first frame, so frames must already be loaded; before
		// loadFrames, frames is null and this throws.
		setBounds(x, y, frames[0].getWidth(), frames[0].getHeight());
		alignToAnchor(offsetX, offsetY);
	}
	
	public boolean loadFrames(final String image_name, final int columns, final int rows) {
		// Both arrays are sized and the counts stored before the sheet is checked, so a failed
		// load leaves arrays of this size full of nulls.
		frames = new Image[columns*rows];
		altFrames = new Image[columns*rows];
		this.rows = rows;
		this.columns = columns;
		
		try {
			Image l_sprite_sheet;
			if ((l_sprite_sheet = Image.createImage(image_name)) == null) return false;
			if ((columns <= 0) || (rows <= 0)) return false;
			
			// Integer division drops leftover pixels: a 100 pixel wide sheet with 3 columns gives
			// 33 pixel frames.
			frameWidth  = l_sprite_sheet.getWidth()  / columns;
			frameHeight = l_sprite_sheet.getHeight() / rows;
			
			int index = 0;
			
			if (rows != 5) {
				// Frames are stored column by column, so each sheet column becomes a block of rows
				// entries at index i*rows + k; with 7 rows, column 1 row 3 lands at 10.
				for (int i = 0; i < columns; i++) {
					for (int k = 0; k < rows; k++) {
						// save image
						frames[index] = Image.createImage(l_sprite_sheet, i*frameWidth, k*frameHeight, frameWidth, frameHeight, javax.microedition.lcdui.game.Sprite.TRANS_NONE);
						// save alt image
						switch (index%rows) {
						// The first row of each column gets a 180 degree rotation; all others are mirrored.
						case 0:
							altFrames[index] = Image.createImage(l_sprite_sheet, i*frameWidth, k*frameHeight, frameWidth, frameHeight, javax.microedition.lcdui.game.Sprite.TRANS_ROT180);
							break;
						default:
							altFrames[index] = Image.createImage(l_sprite_sheet, i*frameWidth, k*frameHeight, frameWidth, frameHeight, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
							break;
						}
						index++;
					}
				}
			}
			
			else if (rows == 5) {
				for (int i = 0; i < columns; i++) {
					for (int k = 0; k < rows; k++) {
						// save image
						frames[index] = Image.createImage(l_sprite_sheet, i*frameWidth, k*frameHeight, frameWidth, frameHeight, javax.microedition.lcdui.game.Sprite.TRANS_NONE);
						// save alt image
						switch(index%5) {
						// For five-row sheets, both the first and last rows get the 180 degree
						// rotation, and rows 1 to 3 are mirrored.
						case 0:
						case 4:
							altFrames[index] = Image.createImage(l_sprite_sheet, i*frameWidth, k*frameHeight, frameWidth, frameHeight, javax.microedition.lcdui.game.Sprite.TRANS_ROT180);
							break;
						default:
							altFrames[index] = Image.createImage(l_sprite_sheet, i*frameWidth, k*frameHeight, frameWidth, frameHeight, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
							break;
						}
						
						index++;
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Must follow the slicing, because it permutes the altFrames slots filled above.
		reorderFrames();
		
		for (int i = 0; i < frames.length; i++) {
			// Any unfilled slot, such as one left by an exception while slicing, makes the load
			// report failure.
			if (frames[i] == null) return false;
		}
		
		return true;
	}
	
	public final void setFrame(final int sequenceIndex) {
		// Values above 11 reset to 0, and negative values wrap once by 12, so -1 gives 11 while
		// -13 gives -1.
		frame = (sequenceIndex > 11) ? 0 : (sequenceIndex < 0) ? 12 + sequenceIndex : sequenceIndex;
	}
	
	/**
	 * Reverses alternate frames 1..5 inside each column's block, using the stride of rows that the
	 * frames are stored and drawn with. Block 1 swaps 8 with 12 and 9 with 11.
	 */
	public void reorderFrames() {
		// 7 rows
		if (rows == 7) {
			// Runs once per column block, offset by index*rows; the middle frame 3 is never moved.
			for (int index = 0; index < columns; index++) {
				// swap frame 1 with 5
				Image temp = altFrames[1+index*rows];
				altFrames[1+index*rows] = altFrames[5+index*rows];
				altFrames[5+index*rows] = temp;
				// swap frame 2 with 4
				temp = altFrames[2+index*rows];
				altFrames[2+index*rows] = altFrames[4+index*rows];
				altFrames[4+index*rows] = temp;
			}
		}
	}
	
	public void draw(Graphics g) {		
		if (!animating) return;
		
		// advance to the next column every few ticks
		ticksPerFrame = 2;
	    // Because of the post-increment, the counter reads 0, 1 and 2 over three calls; the block
	    // advances on the third call and the counter resets to 0.
	    if (tickCounter++ >= ticksPerFrame) {
	        tickCounter = 0;
	        if (++rowIndex >= columns) rowIndex = 0;
	    }
		
		// 7 rows
		if (rows == 7) {
			// Poses 0 to 5 use plain images. Poses 6 to 11 take altFrames at pose mod 6, so after
			// reorderFrames pose 7 gets the mirrored row 5 image and pose 11 the mirrored row 1
			// image.
			if (frame <= 5) g.drawImage(frames[frame + rows*rowIndex],  posX, posY, Graphics.LEFT|Graphics.TOP);
			else g.drawImage(altFrames[(frame % (rows - 1)) + rowIndex*rows], posX, posY, Graphics.LEFT|Graphics.TOP); 
		}
		// 5 rows
		if (rows == 5) {
			// Some poses share a row: 1 and 2 both show row 1, and 4 and 5 both show row 3. Poses
			// 7 to 11 walk back through the mirrored images of rows 3 to 1.
			switch (frame) {
			case 0:  g.drawImage(frames[0 + rowIndex*5],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 1:  g.drawImage(frames[1 + rowIndex*5],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 2:  g.drawImage(frames[1 + rowIndex*5],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 3:  g.drawImage(frames[2 + rowIndex*5],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 4:  g.drawImage(frames[3 + rowIndex*5],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 5:  g.drawImage(frames[3 + rowIndex*5],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 6:  g.drawImage(frames[4 + rowIndex*5],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 7:  g.drawImage(altFrames[3 + rowIndex*5],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 8:  g.drawImage(altFrames[3 + rowIndex*5],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 9:  g.drawImage(altFrames[2 + rowIndex*5], posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 10: g.drawImage(altFrames[1 + rowIndex*5], posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 11: g.drawImage(altFrames[1 + rowIndex*5], posX, posY, Graphics.LEFT|Graphics.TOP); break;
			}
		}
		// 1 row
		else if (rows == 1) {
			// A single-row sheet ignores the pose and shows only the current column block's frame.
			g.drawImage(frames[0 + rowIndex*1],  posX, posY, Graphics.LEFT|Graphics.TOP);
		}
		// 3 rows
		else if (rows == 3) {
			// Poses 8 to 10 all use the mirrored row 1 image. Nothing is drawn for a pose outside
			// 0 to 11, or for any row count other than 1, 3, 5 or 7.
			switch (frame) {
			case 0: case 1:
			case 11:g.drawImage(frames[0 + rowIndex*rows],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 2: case 3: case 4: g.drawImage(frames[1 + rowIndex*rows],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 5: case 6: case 7:  g.drawImage(frames[2 + rowIndex*rows],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 8:  g.drawImage(altFrames[1 + rowIndex*rows],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 9:  g.drawImage(altFrames[1 + rowIndex*rows],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			case 10:  g.drawImage(altFrames[1 + rowIndex*rows],  posX, posY, Graphics.LEFT|Graphics.TOP); break;
			}
		}
		
	}

}
