/*
 * Draws text from three bitmap font sheets onto GameCanvas.screenGraphics, with glyph cells ten
 * per row. charIndex picks a cell. drawTextClipped places the whole sheet so that cell lands at
 * the pen, clips drawing to it, and advances the pen by the width from charAdvance. Font 1 is
 * small, 2 is medium and any other value is large.
 */
import javax.microedition.lcdui.Image;

public final class TextRenderer {
	public static Image smallFont;
	public static Image mediumFont;
	public static Image largeFont;
	static {
		// A failed load is ignored and leaves that font null.
		try {
			smallFont = Image.createImage("/font-small.png");
			mediumFont = Image.createImage("/font-mid.png");
			largeFont = Image.createImage("/font-big.png");
		} catch (Exception exception) {
		}
	};
	public static int smallCharWidth = 9;
	public static int smallCharHeight = 9;
	public static int mediumCharWidth = 20;
	public static int mediumCharHeight = 20;
	public static int largeCharWidth = 24;
	public static int largeCharHeight = 24;
	// Line pitch and character width used when wrapping quiz text.
	public static int lineHeight = 16;
	public static int charWidth = 8;
	
	private static void drawTextClipped(String text, int alignX, int y, int font, int textAlign, int clipX, int clipY, int clipWidth, int clipHeight) {
		// Because text is lowercased first, case never changes a glyph or its width.
		String content = text.toLowerCase();
		if (textAlign == 2) alignX--;
		int i = 0;
		int length = 0;
		// length starts at alignX and sums every advance, so length - alignX is the text width.
		for(length = alignX, i = 0; i < content.length(); i++)
			length += charAdvance(content.charAt(i), font);
		// 0 keeps alignX as the left edge. 1 centres on it, so x 120 with width 60 starts at 90.
		// Any other value right-aligns, and 2 also moves the edge one pixel left, so x 200 with
		// width 60 starts at 139.
		switch (textAlign) {
		case 0:
			break;
		case 1:
			alignX -= (length - alignX) / 2;
			break;
		default:
			alignX -= length - alignX;
		}
		int posNum = 0;
		length = alignX;
		
		for(int str = 0; str < content.length(); str++) {
			posNum = charIndex(content.charAt(str));
			int advance = charAdvance(content.charAt(str), font);
			// Row and column of the cell: m is index 12, so row 1 and column 2. With the small
			// font the sheet is drawn 18 pixels left of the pen and 9 above it.
			int spriteY = posNum / 10;
			int clipStartX = length < clipX ? clipX : length;
			int clipStartY = y < clipY ? clipY : y;
						
			// Glyphs starting at or past the right or bottom screen edge are skipped, but the pen
			// still advances.
			if(length < GameCanvas.screenWidth && y < GameCanvas.screenHeight) {
				if(font == 1) {
					int spriteWidth = 0;
					int spriteHeight = 0;
					// The cell width is trimmed at the clip box's right edge, or at its left edge
					// when the pen is left of clipX. Height is trimmed the same way, and a glyph
					// wholly outside gets no positive size.
					if(length + smallCharWidth > clipX + clipWidth) {
						spriteWidth = clipX + clipWidth - length;
						if(spriteWidth > clipWidth) spriteWidth = clipWidth;
					} else {
						spriteWidth = length < clipX ? length + smallCharWidth - clipX : smallCharWidth;
					}
					if(y + smallCharHeight > clipY + clipHeight) {
						spriteHeight = clipY + clipHeight - y;
						if(spriteHeight > clipHeight) spriteHeight = clipHeight;
					} else {
						spriteHeight = y < clipY ? y + smallCharHeight - clipY : smallCharHeight;
					}
					if(spriteWidth > 0 && spriteHeight > 0) {
						GameCanvas.screenGraphics.setClip(clipStartX, clipStartY, spriteWidth, spriteHeight);
						// Anchor 20 is Graphics.TOP | Graphics.LEFT.
						GameCanvas.screenGraphics.drawImage(smallFont, length - (posNum - spriteY * 10) * smallCharWidth, y - spriteY * smallCharHeight, 20);
					}
				} else if (font == 2) {
					int spriteWidth = 0;
					int spriteHeight = 0;
					if(length + mediumCharWidth > clipX + clipWidth) {
						spriteWidth = clipX + clipWidth - length;
						if(spriteWidth > clipWidth) spriteWidth = clipWidth;
					} else {
						spriteWidth = length < clipX ? length + mediumCharWidth - clipX : mediumCharWidth;
					}
					if(y + mediumCharHeight > clipY + clipHeight) {
						spriteHeight = clipY + clipHeight - y;
						if(spriteHeight > clipHeight) spriteHeight = clipHeight;
					} else {
						spriteHeight = y < clipY ? y + mediumCharHeight - clipY : mediumCharHeight;
					}
					if(spriteWidth > 0 && spriteHeight > 0) {
						GameCanvas.screenGraphics.setClip(clipStartX, clipStartY, spriteWidth, spriteHeight);
						GameCanvas.screenGraphics.drawImage(mediumFont, length - (posNum - spriteY * 10) * mediumCharWidth, y - spriteY * mediumCharHeight, 20);
					}
				} else {
					int spriteWidth = 0;
					int spriteHeight = 0;
					if(length + largeCharWidth > clipX + clipWidth) {
						spriteWidth = clipX + clipWidth - length;
						if(spriteWidth > clipWidth) spriteWidth = clipWidth;
					} else {
						spriteWidth = length < clipX ? length + largeCharWidth - clipX : largeCharWidth;
					}
					if(y + largeCharHeight > clipY + clipHeight) {
						spriteHeight = clipY + clipHeight - y;
						if(spriteHeight > clipHeight) spriteHeight = clipHeight;
					} else {
						spriteHeight = y < clipY ? y + largeCharHeight - clipY : largeCharHeight;
					}
					if(spriteWidth > 0 && spriteHeight > 0) {
						GameCanvas.screenGraphics.setClip(clipStartX, clipStartY, spriteWidth, spriteHeight);
						GameCanvas.screenGraphics.drawImage(largeFont, length - (posNum - spriteY * 10) * largeCharWidth, y - spriteY * largeCharHeight, 20);
					}
				}
			}
			length += advance;
		}
		
		// screenGraphics is shared and would otherwise stay clipped to the last glyph.
		GameCanvas.screenGraphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
	
	public static void drawText(String text, int alignX, int y, int font, int textAlign) {
		drawTextClipped(text, alignX, y, font, textAlign, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
	
	/**
	 * Lists are checked in order, so a character in two lists takes the first match. Unlisted
	 * characters use 8, 16 or 20 by font.
	 */
	private static int charAdvance(char ch, int font) {
		if(font == 1) {
			if("mw/t*#&@".indexOf(ch) != -1) return 9;
			if(":.!\"".indexOf(ch) != -1) return 5;
			if("Ii1Tt".indexOf(ch) != -1) return 3;
			if("(),".indexOf(ch) != -1) return 6;
			return 8;
		} else if(font == 2) {
			if("cegkOou56?#*".indexOf(ch) != -1) return 16;
			if("al0&".indexOf(ch) != -1) return 16;
			if(").',\"".indexOf(ch) != -1) return 8;
			if("bpr".indexOf(ch) != -1) return 16;
			if("wmd".indexOf(ch) != -1) return 17;
			if("Ii".indexOf(ch) != -1) return 15;
			if("v21".indexOf(ch) != -1) return 16;
			if("(!".indexOf(ch) != -1) return 10;
			if(": ".indexOf(ch) != -1) return 11;
			return 16;
		} else {
			if("-bhprstzx".indexOf(ch) != -1) return 20;
			if("*cdkuvy".indexOf(ch) != -1) return 20;
			if("agnow".indexOf(ch) != -1) return 20;
			if("&mq".indexOf(ch) != -1) return 20;
			if("()!,".indexOf(ch) != -1) return 10;
			if("Ii;.".indexOf(ch) != -1) return 20;
			if("fj".indexOf(ch) != -1) return 18;
			if("1 ".indexOf(ch) != -1) return 15;
			if("/".indexOf(ch) != -1) return 13;
			if("'\"".indexOf(ch) != -1) return 10;
			if("?".indexOf(ch) != -1) return 15;
			return 20;
		}
	}
	
	/**
	 * Letters map to 0-25 ignoring case, and digits 1 to 9 to 26-34. Other characters map to 35
	 * plus their position in order, so 0 is 35 and a space is 50.
	 */
	private static int charIndex(char ch) {
		int num;
		
		if(ch >= 'A' && ch <= 'Z') {
			num = ch - 'A';
		} else if (ch >= 'a' && ch <= 'z') {
			num = ch - 'a';
		} else if (ch >= '1' && ch <= '9') {
			num = 26 + (ch - '1');
		} else {
			final String order = "0:-()./&\"@!,?#* ";
			num = 35+order.indexOf(ch);
		}
		
		return num;
	}
}
