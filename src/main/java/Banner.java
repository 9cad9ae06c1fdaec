import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A fixed picture of a scene, such as the net, a post or the bar, drawn with its top-left corner
 * at (posX, posY) in pixels.
 */
public class Banner extends Drawable {
    Image image;
    int cellWidth;
    int frameHeight;

    public Banner(int x, int y, int z, Image image) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        this.image = image;
        this.cellWidth = image.getWidth();
        // Width and height are taken from the picture once, so every banner is one whole frame of
        // it.
        this.frameHeight = image.getHeight();
    }

    public void draw(Graphics graphics) {
        // Other drawables may leave a narrower clip, so the whole 176x208 screen is opened first.
        graphics.setClip(0, 0, 176, 208);
        graphics.drawImage(this.image, this.posX, this.posY, 16 | 4);
    }
}
