/*
 * Plays a horizontal strip of equal-width frames once. loadFrames cuts the sheet and sets the
 * sprite's size through Sprite.setBounds. Each render call while playing draws the current frame
 * at posX, posY and steps along the strip, stopping after the last frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite extends Sprite {

   public Image[] frames;
   public int frameDelay;
   public int frameTick;
   public boolean playing;
   public int frameIndex;

   public AnimatedSprite() {
      this.frameDelay = 1;
      this.frameTick = 0;
      this.playing = false;
      this.frameIndex = 0;
   }

   public final boolean loadFrames(String path, int frameCount) {
      this.frames = new Image[frameCount];

      try {
         Image sheet;
         int frameWidth;
         // Frame width is sheet width divided by frameCount, e.g. 96 pixels with 4 frames gives
         // 24. setBounds runs first because the cutting loop reads this.height. A frameCount of 0
         // throws and is caught, giving false.
         this.setBounds(0, 0, frameWidth = (sheet = Image.createImage(path)).getWidth() / frameCount, sheet.getHeight());
         if (frameWidth > 0) {
            for (int i = 0; i < frameCount; ++i) {
               this.frames[i] = Image.createImage(sheet, i * frameWidth, 0, frameWidth, this.height, 0);
            }

            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   public final void render(Graphics graphics) {
      if (this.playing) {
         graphics.drawImage(this.frames[this.frameIndex], this.posX, this.posY, 20);
         // With frameDelay 1 this passes on every second call, so each frame stays for frameDelay
         // + 1 renders. After the last frame, playing must be set true again to replay.
         if (++this.frameTick > this.frameDelay) {
            if (++this.frameIndex >= this.frames.length) {
               this.frameIndex = 0;
               this.playing = false;
            }

            this.frameTick = 0;
         }
      }

   }
}
