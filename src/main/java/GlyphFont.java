/*
 * Computes where each glyph sits on a font sheet image. It lays the given widths out left to right
 * and starts a new row of rowHeight whenever a glyph would pass the sheet's right edge, then keeps
 * the positions and widths for drawing code.
 */
import javax.microedition.lcdui.Image;

public final class GlyphFont {
    Image           sheet;
    char            defaultChar;
    int             glyphCount;
    byte[]          widths;
    public int      rowHeight;
    byte[]          xPositions;
    byte[]          yPositions;
    private byte    leading = 1;

    public GlyphFont(Image image, char character, byte[] widths, int height) {
        try {
            this.sheet = image;
            this.defaultChar = '!';
            // Only the first widths.length - 1 entries are laid out; the final widths entry gets
            // no position.
            this.glyphCount = widths.length - 1;
            this.rowHeight = height;
            this.widths = widths;
            this.xPositions = new byte[this.glyphCount];
            this.yPositions = new byte[this.glyphCount];
            int sheetWidth = image.getWidth();
            int x = 0;
            int y = 0;
            for (int index = 0; index < this.glyphCount; index++) {
                // The wrap is checked before placing a glyph: with sheet width 10 and widths 4, 4,
                // 4, the glyphs land at x 0, 4, and then 0 on the next row.
                if (x + widths[index] > sheetWidth) {
                    x = 0;
                    y += height;
                }
                // Subtracting 128 fits coordinates 0..255 into a signed byte, so readers must add
                // 128 back.
                this.xPositions[index] = (byte) (x - 128);
                this.yPositions[index] = (byte) (y - 128);
                x += widths[index];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getLineHeight() {
        return this.rowHeight + this.leading;
    }
}
