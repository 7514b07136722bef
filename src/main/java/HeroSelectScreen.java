/*
 * A hero-creation screen where the player picks one of three heads, faces and bodies and one of
 * seven stat layouts. handleKey moves a cursor over four rows and cycles the value of the selected
 * row. render draws the parts, the arrows on the selected row and box bars for the chosen layout.
 * On confirm, the layout and fixed starting values are written into SaveData and saved. The screen
 * only raises the confirmed and exitRequested flags and does not switch screens itself.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HeroSelectScreen {

   /**
    * Row marked by the arrows in render; it is copied from menuIndex at the end of each handleKey
    * call.
    */
   public int arrowRow;
   public int menuIndex;
   public int headIndex;
   public int faceIndex;
   public int bodyIndex;
   /**
    * Stat layout 0 to 6. Both applyHeroStats and render switch on it, so they must list the same
    * cases.
    */
   public int difficulty;
   public Image heroBackground;
   public Image[] headImages;
   public Image[] faceImages;
   public Image[] bodyImages;
   public Image iconImage;
   /**
    * Set by handleKey and never cleared in this class.
    */
   public boolean exitRequested = false;
   public boolean confirmed = false;


   /**
    * Layout 0 gives 12 each to gold, lives and keys, and layouts 1 to 6 give 9, 12 and 15 in each
    * of the six possible orders. render draws these same numbers as boxes, so a change here needs
    * the matching change in render's second switch.
    */
   private void applyHeroStats() {
      switch (this.difficulty) {
         case 0:
            SaveData.gold = 12;
            SaveData.lives = 12;
            SaveData.keys = 12;
            break;
         case 1:
            SaveData.gold = 15;
            SaveData.lives = 12;
            SaveData.keys = 9;
            break;
         case 2:
            SaveData.gold = 15;
            SaveData.lives = 9;
            SaveData.keys = 12;
            break;
         case 3:
            SaveData.gold = 12;
            SaveData.lives = 15;
            SaveData.keys = 9;
            break;
         case 4:
            SaveData.gold = 9;
            SaveData.lives = 15;
            SaveData.keys = 12;
            break;
         case 5:
            SaveData.gold = 12;
            SaveData.lives = 9;
            SaveData.keys = 15;
            break;
         case 6:
            SaveData.gold = 9;
            SaveData.lives = 12;
            SaveData.keys = 15;
      }

      // The remaining starting values are the same for every layout, so a confirmed hero
      // overwrites any counts from an earlier save in these fields.
      SaveData.health = 0;
      SaveData.ammo = 0;
      SaveData.shield = 0;
      SaveData.chests = 0;
      SaveData.iqPotions = 0;
      SaveData.extraLives = 2;
      SaveData.timer = 75;
      SaveData.stageIndex = 0;
      SaveData.checkpoint = 0;
      SaveData.bombs = 0;
      SaveData.arrows = 0;
      SaveData.stars = 0;
      SaveData.maxStage = 1;
      GameEngine.storySlide = 0;
   }

   public HeroSelectScreen() {
      try {
         // All parts come from one sheet in 35-pixel-wide columns: heads at y 0 (24 high), faces
         // at y 25 (14 high) and bodies at y 40 (22 high), with a one-pixel gap between bands.
         Image sheet = Image.createImage("/HeroPart6.png");
         this.headImages = new Image[3];
         this.faceImages = new Image[3];
         this.bodyImages = new Image[3];

         for (int i = 0; i < 3; ++i) {
            this.headImages[i] = Image.createImage(sheet, i * 35, 0, 35, 24, 0);
            this.faceImages[i] = Image.createImage(sheet, i * 35, 25, 35, 14, 0);
            this.bodyImages[i] = Image.createImage(sheet, i * 35, 40, 35, 22, 0);
         }

         this.heroBackground = Image.createImage("/HeroSelectBG.png");
         this.iconImage = Image.createImage("/menu/Icons.png");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void render(Graphics graphics) {
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      graphics.setColor(255, 0, 255);
      graphics.fillRect(20,0,40,320);
      
      TextRenderer.drawText("GUARDIAN", GameCanvas.screenWidth >> 1, 5, 3, 1);
      TextRenderer.drawText("creation", GameCanvas.screenWidth >> 1, 30, 2, 1);
      graphics.drawImage(this.heroBackground, (GameCanvas.screenWidth >> 1) - 10, 50, 20);
      TextRenderer.drawText("Head", 25, 100, 1, 0);
      TextRenderer.drawText("Face", 25, 120, 1, 0);
      TextRenderer.drawText("Body", 25, 140, 1, 0);
      TextRenderer.drawText("Stat", 25, 160, 1, 0);
      TextRenderer.drawText("Health", 75, 195, 1, 0);
      TextRenderer.drawText("Spirit", 75, 225, 1, 0);
      TextRenderer.drawText("Attack", 75, 255, 1, 0);
      TextRenderer.drawText(GameCanvas.texts[43], 5, GameCanvas.screenHeight - 30, 2, 0);
      TextRenderer.drawText(GameCanvas.texts[9], GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 30, 2, 2);

      // Animated arrows on both sides of the selected row
      switch (this.arrowRow) {
         // Rows are 20 pixels apart, so case n uses y 99 + 20n for the left arrow, one pixel above
         // its label at 100 + 20n.
         case 0:
            // Each arrow is a small clip window over the icon sheet, which is drawn at a negative
            // x so that only one part of it shows. frameCounter % 3 moves the left arrow 0 to 2
            // pixels right and the right arrow 0 to 2 pixels left. The clip is restored to a fixed
            // 240 by 320 area after each arrow.
            graphics.setClip(10 + GameEngine.frameCounter % 3, 99, 8, 10);
            graphics.drawImage(this.iconImage, -44 + GameEngine.frameCounter % 3, 99, 0);
            graphics.setClip(0, 0, 240, 320);
            // The right arrow's sheet is drawn 9 pixels above its clip, so a lower part of the
            // sheet shows through.
            graphics.setClip(62 - GameEngine.frameCounter % 3, 99, 8, 19);
            graphics.drawImage(this.iconImage, -1 - GameEngine.frameCounter % 3, 90, 0);
            graphics.setClip(0, 0, 240, 320);
            break;
         case 1:
            graphics.setClip(10 + GameEngine.frameCounter % 3, 119, 8, 10);
            graphics.drawImage(this.iconImage, -44 + GameEngine.frameCounter % 3, 119, 0);
            graphics.setClip(0, 0, 240, 320);
            graphics.setClip(62 - GameEngine.frameCounter % 3, 119, 8, 19);
            graphics.drawImage(this.iconImage, -1 - GameEngine.frameCounter % 3, 110, 0);
            graphics.setClip(0, 0, 240, 320);
            break;
         case 2:
            graphics.setClip(10 + GameEngine.frameCounter % 3, 139, 8, 10);
            graphics.drawImage(this.iconImage, -44 + GameEngine.frameCounter % 3, 139, 0);
            graphics.setClip(0, 0, 240, 320);
            graphics.setClip(62 - GameEngine.frameCounter % 3, 139, 8, 19);
            graphics.drawImage(this.iconImage, -1 - GameEngine.frameCounter % 3, 130, 0);
            graphics.setClip(0, 0, 240, 320);
            break;
         case 3:
            graphics.setClip(10 + GameEngine.frameCounter % 3, 159, 8, 10);
            graphics.drawImage(this.iconImage, -44 + GameEngine.frameCounter % 3, 159, 0);
            graphics.setClip(0, 0, 240, 320);
            graphics.setClip(62 - GameEngine.frameCounter % 3, 159, 8, 19);
            graphics.drawImage(this.iconImage, -1 - GameEngine.frameCounter % 3, 150, 0);
            graphics.setClip(0, 0, 240, 320);
      }

      // Face is drawn after the head and the body last, so where the parts overlap the later one
      // covers the earlier. handleKey keeps all three indices in 0 to 2.
      graphics.drawImage(this.headImages[this.headIndex], 152, 140, 0);
      graphics.drawImage(this.faceImages[this.faceIndex], 152, 146, 0);
      graphics.drawImage(this.bodyImages[this.bodyIndex], 152, 160, 0);
      graphics.setColor(255, 255, 0);
      // Each box is 8 by 10 pixels, repeated every 10 pixels from x 75, so a loop limit of 10n
      // draws n boxes: 120 gives 12, 150 gives 15 and 90 gives 9. The Health, Spirit and Attack
      // bars equal the gold, lives and keys set for the same layout in applyHeroStats.
      switch (this.difficulty) {
         case 0:
            for (int x = 0; x < 120; x += 10) {
               graphics.drawRect(75 + x, 205, 7, 9);
            }

            for (int x = 0; x < 120; x += 10) {
               graphics.drawRect(75 + x, 235, 7, 9);
            }

            for (int x = 0; x < 120; x += 10) {
               graphics.drawRect(75 + x, 265, 7, 9);
            }
            break;
         case 1:
            for (int x = 0; x < 150; x += 10) {
               graphics.drawRect(75 + x, 205, 7, 9);
            }

            for (int x = 0; x < 120; x += 10) {
               graphics.drawRect(75 + x, 235, 7, 9);
            }

            for (int x = 0; x < 90; x += 10) {
               graphics.drawRect(75 + x, 265, 7, 9);
            }
            break;
         case 2:
            for (int x = 0; x < 150; x += 10) {
               graphics.drawRect(75 + x, 205, 7, 9);
            }

            for (int x = 0; x < 90; x += 10) {
               graphics.drawRect(75 + x, 235, 7, 9);
            }

            for (int x = 0; x < 120; x += 10) {
               graphics.drawRect(75 + x, 265, 7, 9);
            }
            break;
         case 3:
            for (int x = 0; x < 120; x += 10) {
               graphics.drawRect(75 + x, 205, 7, 9);
            }

            for (int x = 0; x < 150; x += 10) {
               graphics.drawRect(75 + x, 235, 7, 9);
            }

            for (int x = 0; x < 90; x += 10) {
               graphics.drawRect(75 + x, 265, 7, 9);
            }
            break;
         case 4:
            for (int x = 0; x < 90; x += 10) {
               graphics.drawRect(75 + x, 205, 7, 9);
            }

            for (int x = 0; x < 150; x += 10) {
               graphics.drawRect(75 + x, 235, 7, 9);
            }

            for (int x = 0; x < 120; x += 10) {
               graphics.drawRect(75 + x, 265, 7, 9);
            }
            break;
         case 5:
            for (int x = 0; x < 120; x += 10) {
               graphics.drawRect(75 + x, 205, 7, 9);
            }

            for (int x = 0; x < 90; x += 10) {
               graphics.drawRect(75 + x, 235, 7, 9);
            }

            for (int x = 0; x < 150; x += 10) {
               graphics.drawRect(75 + x, 265, 7, 9);
            }
            break;
         case 6:
            for (int x = 0; x < 90; x += 10) {
               graphics.drawRect(75 + x, 205, 7, 9);
            }

            for (int x = 0; x < 120; x += 10) {
               graphics.drawRect(75 + x, 235, 7, 9);
            }

            for (int x = 0; x < 150; x += 10) {
               graphics.drawRect(75 + x, 265, 7, 9);
            }
      }
   }

   /**
    * Handles one key per call. Up (-1 or KEY_NUM2, 50) and down (-2 or KEY_NUM8, 56) move
    * menuIndex with wrap over 0 to 3. The switch below then applies left (-3 or KEY_NUM4, 52) and
    * right (-4 or KEY_NUM6, 54) to the row now selected.
    */
   public final void handleKey(int key) {
      if (key == -1 || key == 50) {
         --this.menuIndex;
         if (this.menuIndex < 0) {
            this.menuIndex = 3;
         }
      }

      if (key == -2 || key == 56) {
         ++this.menuIndex;
         if (this.menuIndex > 3) {
            this.menuIndex = 0;
         }
      }

      // Confirm (-5, KEY_NUM5 53, or -6) fills SaveData before saveData runs, so the saved record
      // holds the new hero. -7 only sets exitRequested. Neither branch returns early, so the row
      // switch below still runs.
      if (key == -5 || key == 53 || key == -6) {
         this.confirmed = true;
         this.applyHeroStats();
         SaveData.saveData();
      } else if (key == -7) {
         this.exitRequested = true;
      }

      // arrowRow is updated after any up/down move above, so render marks the row that menuIndex
      // now points at.
      switch (this.menuIndex) {
         case 0:
            this.arrowRow = 0;
            // Left from 0 wraps to 2 and right from 2 wraps to 0, matching the three images of
            // each kind cut in the constructor.
            if (key == -3 || key == 52) {
               --this.headIndex;
               if (this.headIndex < 0) {
                  this.headIndex = 2;
               }
            }

            if (key == -4 || key == 54) {
               ++this.headIndex;
               if (this.headIndex > 2) {
                  this.headIndex = 0;
               }
            }
            break;
         case 1:
            this.arrowRow = 1;
            if (key == -3 || key == 52) {
               --this.faceIndex;
               if (this.faceIndex < 0) {
                  this.faceIndex = 2;
               }
            }

            if (key == -4 || key == 54) {
               ++this.faceIndex;
               if (this.faceIndex > 2) {
                  this.faceIndex = 0;
               }
            }
            break;
         case 2:
            this.arrowRow = 2;
            if (key == -3 || key == 52) {
               --this.bodyIndex;
               if (this.bodyIndex < 0) {
                  this.bodyIndex = 2;
               }
            }

            if (key == -4 || key == 54) {
               ++this.bodyIndex;
               if (this.bodyIndex > 2) {
                  this.bodyIndex = 0;
               }
            }
            break;
         case 3:
            this.arrowRow = 3;
            // Example: left at layout 0 wraps to 6, and right at layout 6 wraps back to 0.
            if (key == -3 || key == 52) {
               --this.difficulty;
               if (this.difficulty < 0) {
                  this.difficulty = 6;
               }
            }

            if (key == -4 || key == 54) {
               ++this.difficulty;
               if (this.difficulty > 6) {
                  this.difficulty = 0;
               }
            }
      }

   }
}
