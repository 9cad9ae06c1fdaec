import javax.microedition.lcdui.Graphics;

/**
 * Anything a scene draws. Positions are the drawable's own units; Camera sorts its drawables on
 * posZ, deepest first.
 */
public abstract class Drawable {
    int posX;
    int posY;
    int posZ;

    /**
     * Drawn in Camera's order, so a later drawable covers an earlier one.
     */
    public abstract void draw(Graphics graphics);
}
