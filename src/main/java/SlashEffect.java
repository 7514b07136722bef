/*
 * Draws a character body with a direction-dependent overlay on top, for twelve directions held in
 * frame. loadFrames cuts a body sheet into plain frames and rotated or mirrored copies, and
 * reorderFrames lines the copies up with the overlay order. loadDirectionImages cuts one column of
 * a 3-by-6 overlay sheet into twelve images and sets drawMode, and loadFlagImages splits a
 * two-frame image. Each draw call advances rowIndex, draws a flag behind the sprite while
 * GameEngine.lowHealthAlarm is set, then draws the body frame and the overlay, placed according to
 * drawMode.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SlashEffect extends CharacterSprite {

   public int offsetRange;
   public Image[] flagImages;
   public Image[] directionImages;
   /**
    * 0 draws the overlay at posX, posY; 1 offsets it through DirectionMath; any other value uses
    * hand-set offsets per direction. It is set by loadDirectionImages.
    */
   public int drawMode;


   public SlashEffect() {
      this.offsetRange = 12;
      this.flagImages = new Image[2];
      this.directionImages = new Image[12];
      this.drawMode = 0;
   }

   public final void loadFlagImages(String path) {
       try {
          Image sheet;
          // Left and right halves of the sheet. With an odd width the last pixel column is
          // dropped, e.g. 57 pixels gives two 28-pixel halves. Only IOException is caught here.
          this.flagImages[0] = Image.createImage(sheet = Image.createImage(path), 0, 0, sheet.getWidth() / 2, sheet.getHeight(), 0);
          this.flagImages[1] = Image.createImage(sheet, sheet.getWidth() / 2, 0, sheet.getWidth() / 2, sheet.getHeight(), 0);
       } catch (IOException e) {
          e.printStackTrace();
       }
    }

   /**
    * The sheet holds three columns of six rows, and column (0 to 2) picks the third that is used,
    * e.g. a 96 by 192 sheet gives 32 by 32 cells. Rows 0 to 5 become directions 0 to 5 unchanged.
    */
   public final boolean loadDirectionImages(String path, int column, int mode) {
      int cellHeight = 0;
      this.drawMode = mode;

      try {
         Image sheet;
         int cellWidth = (sheet = Image.createImage(path)).getWidth() / 3;
         cellHeight = sheet.getHeight() / 6;
         Image columnImage = Image.createImage(sheet, sheet.getWidth() / 3 * column, 0, sheet.getWidth() / 3, sheet.getHeight(), 0);

		this.directionImages[0] = Image.createImage(columnImage, 0, 0, cellWidth, cellHeight, 0);
		this.directionImages[1] = Image.createImage(columnImage, 0, cellHeight, cellWidth, cellHeight, 0);
		this.directionImages[2] = Image.createImage(columnImage, 0, cellHeight * 2, cellWidth, cellHeight, 0);
		this.directionImages[3] = Image.createImage(columnImage, 0, cellHeight * 3, cellWidth, cellHeight, 0);
		this.directionImages[4] = Image.createImage(columnImage, 0, cellHeight * 4, cellWidth, cellHeight, 0);
		this.directionImages[5] = Image.createImage(columnImage, 0, cellHeight * 5, cellWidth, cellHeight, 0);
		// Directions 6-11 are rotated or mirrored copies of the rows above
		this.directionImages[6] = Image.createImage(columnImage, 0, 0, cellWidth, cellHeight, 3);
		this.directionImages[7] = Image.createImage(columnImage, 0, cellHeight * 5, cellWidth, cellHeight, 2);
		this.directionImages[8] = Image.createImage(columnImage, 0, cellHeight * 4, cellWidth, cellHeight, 2);
		this.directionImages[9] = Image.createImage(columnImage, 0, cellHeight * 3, cellWidth, cellHeight, 2);
		this.directionImages[10] = Image.createImage(columnImage, 0, cellHeight * 2, cellWidth, cellHeight, 2);
		this.directionImages[11] = Image.createImage(columnImage, 0, cellHeight, cellWidth, cellHeight, 2);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   /**
    * Cells are filled column by column, so index = col * rows + row. draw reads frames[frame +
    * rowIndex * 6], so this layout expects rows to be 6, with frame picking the row (direction)
    * and rowIndex the sheet column (animation step).
    */
   public final boolean loadFrames(String path, int columns, int rows) {
      this.frames = new Image[columns * rows];
      this.altFrames = new Image[columns * rows];
      this.columns = columns;

      try {
         Image sheet;
         if ((sheet = Image.createImage(path)) == null) {
            return false;
         }

         // Keeps the divisions below from dividing by zero.
         if (columns <= 0 || rows <= 0) {
            return false;
         }

		    this.frameWidth = sheet.getWidth() / columns;
		    this.frameHeight = sheet.getHeight() / rows;
		    int index = 0;

		    for (int col = 0; col < columns; ++col) {
		       for (int row = 0; row < rows; ++row) {
		          this.frames[index] = Image.createImage(sheet, col * this.frameWidth, row * this.frameHeight, this.frameWidth, this.frameHeight, 0);
		          // The first cell of each group of six is turned 180 degrees and the other five
		          // are mirrored, the same transforms loadDirectionImages uses for directions 6 to
		          // 11.
		          switch (index % 6) {
		             case 0:
		                this.altFrames[index] = Image.createImage(sheet, col * this.frameWidth, row * this.frameHeight, this.frameWidth, this.frameHeight, 3);
		                break;
		             default:
		                this.altFrames[index] = Image.createImage(sheet, col * this.frameWidth, row * this.frameHeight, this.frameWidth, this.frameHeight, 2);
		                break;
		          }

		          ++index;
		       }
		    }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Also runs after a caught failure. Cells that were never cut stay null, and the loop below
      // then returns false.
      this.reorderFrames();

      for (int i = 0; i < this.frames.length; ++i) {
         if (this.frames[i] == null) {
            return false;
         }
      }

      return true;
   }

   // Swaps rows 1 and 5, and rows 2 and 4, in each group of six transformed frames
   public final void reorderFrames() {
      // After the swaps, slot i of each group holds the transformed row (6 - i) % 6, e.g. slot 1
      // holds mirrored row 5, the same row used by directionImages[7]. This lets draw pick the
      // body with frame % 6 so it matches the overlay. Indices reach 17, so altFrames needs at
      // least 18 entries.
      for (int group = 0; group < 3; ++group) {
         Image swap = this.altFrames[1 + group * 6];
         this.altFrames[1 + group * 6] = this.altFrames[5 + group * 6];
         this.altFrames[5 + group * 6] = swap;
         swap = this.altFrames[2 + group * 6];
         this.altFrames[2 + group * 6] = this.altFrames[4 + group * 6];
         this.altFrames[4 + group * 6] = swap;
      }

   }

   public final void draw(Graphics graphics) {
      // ticksPerFrame is reset to 2 on every call. tickCounter then runs 1, 2, and resets to 0, so
      // rowIndex advances once every three calls and wraps at columns.
      this.ticksPerFrame = 2;
      if (this.tickCounter++ >= this.ticksPerFrame) {
         this.tickCounter = 0;
         if (++this.rowIndex >= this.columns) {
            this.rowIndex = 0;
         }
      }

      if (GameEngine.lowHealthAlarm) {
         // At this point tickCounter cycles 1, 2, 0, so flagImages[1] shows for two calls and
         // flagImages[0] for one. The flag is drawn before the body, so the body covers it.
         if (this.tickCounter % 3 == 0) {
            graphics.drawImage(this.flagImages[0], this.posX - 28, this.posY - 28, 20);
         } else {
            graphics.drawImage(this.flagImages[1], this.posX - 28, this.posY - 28, 20);
         }
      }

     // Directions 0 to 5 use the untransformed frames. frame must stay within 0 to 11 because
     // directionImages has twelve entries.
     if (this.frame <= 5) {
        graphics.drawImage(this.frames[this.frame + this.rowIndex * 6], this.posX, this.posY, 20);

        try {
           if (this.drawMode == 0) {
              graphics.drawImage(this.directionImages[this.frame], this.posX, this.posY, 20);
           } else if (this.drawMode == 1) {
              // Mode 1 shifts the image by DirectionMath.dx/dy, passing
              // SaveData.difficulty + offsetRange as the second argument.
              graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty + this.offsetRange), this.posY - DirectionMath.dy(this.frame, SaveData.difficulty + this.offsetRange), 20);
           } else {
              System.out.println("curDIrection = " + this.frame);
              // These offsets start from DirectionMath at SaveData.difficulty and add fixed pixel
              // amounts per direction, some inside the DirectionMath argument and some added to
              // the result.
              switch (this.frame) {
                 case 0:
                    graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty) + 10, this.posY - DirectionMath.dy(this.frame, SaveData.difficulty + 5), 20);
                    break;
                 case 1:
                    graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty) + 18, this.posY - DirectionMath.dy(this.frame, SaveData.difficulty + 2), 20);
                    break;
                 case 2:
                    graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty) + 18, this.posY - DirectionMath.dy(this.frame, SaveData.difficulty) + 3, 20);
                    break;
                 case 3:
                    graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty) + 20, this.posY - DirectionMath.dy(this.frame, SaveData.difficulty) + 7, 20);
                    break;
                 case 4:
                    graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty) + 18, this.posY - DirectionMath.dy(this.frame, SaveData.difficulty) + 10, 20);
                    break;
                 case 5:
                    graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty) + 15, this.posY - DirectionMath.dy(this.frame, SaveData.difficulty + 15), 20);
              }
           }
        } catch (Exception e) {
           e.printStackTrace();
        }
     } else {
        // frame % 6 maps directions 6 to 11 to slots 0 to 5 of the reordered altFrames, e.g. frame
        // 8 with rowIndex 2 reads altFrames[14], the mirrored row 4 of the third sheet column.
        int i = frame % 6;
        graphics.drawImage(this.altFrames[i + rowIndex * 6], this.posX, this.posY, 20);
        if (this.drawMode == 0) {
           graphics.drawImage(this.directionImages[this.frame], this.posX, this.posY, 20);
        } else if (this.drawMode == 1) {
           graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty + this.offsetRange), this.posY - DirectionMath.dy(this.frame, SaveData.difficulty + this.offsetRange), 20);
        } else {
           // Hand-set offsets for the transformed directions, built the same way as for directions
           // 0 to 5 above.
           switch (this.frame) {
              case 6:
                 graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty) + 5, this.posY - DirectionMath.dy(this.frame, SaveData.difficulty + 20), 20);
                 break;
              case 7:
                 graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty), this.posY - DirectionMath.dy(this.frame, SaveData.difficulty + 15), 20);
                 break;
              case 8:
                 graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty), this.posY - DirectionMath.dy(this.frame, SaveData.difficulty + 18), 20);
                 break;
              case 9:
                 graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty), this.posY - DirectionMath.dy(this.frame, SaveData.difficulty) + 8, 20);
                 break;
              case 10:
                 graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty), this.posY - DirectionMath.dy(this.frame, SaveData.difficulty) + 5, 20);
                 break;
              case 11:
                 graphics.drawImage(this.directionImages[this.frame], this.posX - DirectionMath.dx(this.frame, SaveData.difficulty) + 3, this.posY - DirectionMath.dy(this.frame, SaveData.difficulty) + 3, 20);
           }
        }
     }
   }
}
