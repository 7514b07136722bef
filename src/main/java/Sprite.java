/**
 * Holds a screen position, an anchor point and a size for drawable objects. alignToAnchor sets the
 * position to the anchor minus an offset, e.g. anchor (50, 40) with offset (10, 5) gives (40, 35),
 * and updateAnchor does the reverse. enabled blocks only setPosition and setAnchor.
 */
public abstract class Sprite {
   public int posX;
   public int posY;
   public int anchorX;
   public int anchorY;
   public int width;
   public int height;
   public boolean enabled = true;

   public final void setBounds(int anchorX, int anchorY, int width, int height) {
      this.anchorX = anchorX;
      this.anchorY = anchorY;
      this.width = width;
      this.height = height;
   }

   public final void setPosition(int x, int y) {
      if (this.enabled) {
         this.posX = x;
         this.posY = y;
      }

   }

   public final void setAnchor(int x, int y) {
      if (this.enabled) {
         this.anchorX = x;
         this.anchorY = y;
      }

   }

   public final void alignToAnchor(int offsetX, int offsetY) {
      this.posX = this.anchorX - offsetX;
      this.posY = this.anchorY - offsetY;
   }

   public final void updateAnchor(int offsetX, int offsetY) {
      this.anchorX = this.posX + offsetX;
      this.anchorY = this.posY + offsetY;
   }
}
