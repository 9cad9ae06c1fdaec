/*
 * Base for the bracket cells: a bounding box and a draw that each subclass implements.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Cell {
    int right;
    int bottom;
    int top;
    int left;

    public Cell() {
    }

    public abstract void draw(Graphics graphics);
}
