/*
 * Adds a ground shadow and a timed arc to AnimatedSprite. While moving, advance waits delayCounter
 * ticks, then grows position by velocity up to 1048576 and sets posX and posY from sines of it
 * around baseX and baseY. draw paints one frame of a three-frame shadow strip at a fixed row
 * before drawing the sprite.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Message extends AnimatedSprite {
    private int shadowHeight;
    private int shadowX;
    int delayCounter;
    int radiusX;
    int velocity;
    private int shadowY;
    private byte[] shadowOffsets;
    int baseY;
    int baseX;
    int radiusY;
    private Image shadowImage;
    boolean moving;
    int position;
    private int shadowFrameWidth;
    /**
     * The slowest a dive may be played: Camera.aimAt never plays it at a lower speed.
     */
    static final int minDiveSpeed = 256;

    public Message(int originX, int originY, int originZ, byte[] imageIds, byte[] frameTypes,
                   byte[] offsetX, byte[] offsetY, short[][] frameDelays, byte[][] sequences,
                   int positionX, Camera owner, Image shadowImage, byte[] shadowOffsets, int amountY, byte[] xTable) {
        super(originX, originY, originZ, imageIds, frameTypes, offsetX, offsetY, frameDelays, sequences, owner);
        this.yTable = Assets.getBinary((byte)11);
        this.xTable = xTable;
        this.shadowImage = shadowImage;
        this.shadowOffsets = shadowOffsets;
        // The strip holds three frames side by side.
        this.shadowFrameWidth = shadowImage.getWidth() / 3;
        this.shadowHeight = shadowImage.getHeight();
        // Fixed point: multiplying by 512 gives half the pixel gap shifted left by 10 bits, so
        // positionX 40 and a 16-pixel frame give 12288, which is 12 pixels.
        this.shadowX = (positionX - this.shadowFrameWidth) * 512;
        // The shadow row is fixed here and does not follow posY.
        this.shadowY = originY + amountY >> 10;
    }

    public final void resetPosition() {
        super.resetPosition();
        this.moving = false;
    }

    public final void advance() {
        super.advance();
        if (this.moving) {
            if (this.delayCounter > 0) {
                --this.delayCounter;
            } else {
                this.position += this.velocity;
                // 1048576 is 1 << 20, where the motion ends.
                if (this.position > 1048576) {
                    this.position = 1048576;
                    this.moving = false;
                }

                // position * 410 >> 20 maps 0 to 1048576 onto 0 to 410. The y sine gets position
                // >> 10, which runs 0 to 1024, and is subtracted, so a positive value lifts the
                // sprite.
                this.posX = this.baseX + SineTable.sin(this.position * 410 >> 20) * this.radiusX;
                this.posY = this.baseY - SineTable.sin(this.position >> 10) * this.radiusY;
            }
        }
    }

    public final void draw(Graphics g) {
        if (this.visible) {
            int x = this.posX + this.shadowX >> 10;
            byte shadowIndex = this.shadowOffsets[this.sequences[this.sequenceIndex][this.frameIndex]];
            // Clips to one frame, then shifts the strip left by the frame width times shadowIndex
            // so only that frame shows; index 2 with width 16 draws the strip 32 pixels to the
            // left. AnimatedSprite.draw resets the clip afterwards.
            g.setClip(x, this.shadowY, this.shadowFrameWidth, this.shadowHeight);
            g.drawImage(this.shadowImage, x - this.shadowFrameWidth * shadowIndex, this.shadowY, 16 | 4);
            super.draw(g);
        }
    }
}
