/*
 * Plays frame sequences for a sprite whose position is fixed point. loadSequence picks a
 * PackedRecord, rebuilds the frame images from palette slices chosen by the record's top six bits,
 * and then makes the sprite visible. play starts a sequence or queues one, and advance, called
 * once per tick, steps frameIndex when the accumulated speed passes that frame's threshold. draw
 * renders sequences[sequenceIndex][frameIndex], so frameDelays and sequences must have the same
 * shape, and nothing shows until loadSequence has run.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite that plays frame sequences. Positions are fixed point with 10 fraction bits, so draw
 * shifts posX and posY right by 10 to get pixels.
 */
public class AnimatedSprite extends Drawable {
    private int speed;
    private boolean playing;
    static final int SCALED_WIDTH = MathUtil.scaleHundredthAlt(768);
    private int pendingSpeed;
    PackedRecord frame;
    private byte[] offsetX;
    private int loopFrame;
    private int elapsed;
    int frameIndex;
    private int delay;
    int sequenceIndex;
    /**
     * Per sequence and per frame, the elapsed value the frame must exceed. Only play resets
     * elapsed, so these are totals from the start of the sequence, not per-frame lengths.
     */
    short[][] frameDelays;
    private byte[] frameTypes;
    byte[] xTable;
    byte[] yTable;
    private int phase;
    private int pendingFrames;
    private byte[] offsetY;
    int frameDuration;
    Camera owner;
    private int originX;
    private int setIndex;
    boolean visible;
    private Image[] images;
    private byte[] imageIds;
    private int originZ;
    private int originY;
    /**
     * -1 means nothing is queued; play fills it only while a sequence is already running.
     */
    private int pendingSequence;
    private byte lastSetId;
    byte[][] sequences;
    /**
     * Starts at -1 so the first loadSequence always builds the images.
     */
    private int lastKind;

    public AnimatedSprite(int xPos, int yPos, int zPos, byte[] imageIds, byte[] frameTypes, byte[] offsetX, byte[] offsetY, short[][] frameDelays, byte[][] sequences, Camera owner) {
        this.pendingSequence = -1;
        this.lastKind = -1;
        this.lastSetId = -1;
        this.owner = owner;
        this.originX = xPos;
        this.posX = xPos;
        this.originY = yPos;
        this.posY = yPos;
        this.originZ = zPos;
        this.posZ = zPos;
        this.imageIds = imageIds;
        this.frameTypes = frameTypes;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.frameDelays = frameDelays;
        this.sequences = sequences;
        this.images = new Image[offsetX.length];
        this.visible = false;
    }

    public final void loadSequence(int phase, PackedRecord[] records, int index) {
        this.setIndex = index;
        this.frame = records[this.setIndex];
        this.visible = false;
        this.phase = phase;
        this.frameDuration = this.frame.computeValue();
        // Rebuild the images only when the record's kind or variant changed
        if (this.lastKind != this.frame.packedValue >>> 26 || this.lastSetId != this.frame.variant) {
            for (int i = 0; i < this.images.length; ++i) {
                switch(this.frameTypes[i]) {
                    case 0:
                        Image[] images = this.images;
                        byte imageId = this.imageIds[i];
                        PackedRecord record = this.frame;
                        // The palette is 39 bytes from three tables, with kind = packedValue >>>
                        // 26 (0 to 63): 21 bytes at (kind >> 4) * 21, 9 bytes at ((kind >> 1) & 7)
                        // * 9 and 9 bytes at (kind & 1) * 9. For kind 37 the offsets are 42, 18
                        // and 9.
                        byte[] palette = new byte[39];
                        System.arraycopy(Assets.getBinary((byte)4), (record.packedValue >>> 26 >> 4) * 7 * 3, palette, 0, 21);
                        int kind = record.packedValue >>> 26;
                        System.arraycopy(Assets.getBinary((byte)5), (kind >> 1 & 7) * 3 * 3, palette, 21, 9);
                        System.arraycopy(Assets.getBinary((byte)6), (record.packedValue >>> 26 & 1) * 3 * 3, palette, 30, 9);
                        images[i] = Assets.buildSpriteImage(imageId, palette, this.xTable, this.yTable);
                        break;
                    case 1:
                        // Type-1 frames have no image of their own; draw mirrors another frame's
                        // image instead.
                        this.images[i] = null;
                        break;
                    default:
                        break;
                }
            }

            this.lastKind = this.frame.packedValue >>> 26;
            this.lastSetId = this.frame.variant;
        }

        this.visible = true;
    }

    /**
     * While a sequence runs, a call only replaces the queued request, so a second call before the
     * end drops the first. advance starts the queued one when the current sequence ends.
     */
    public void play(int sequence, int startDelay, int playSpeed) {
        if (this.playing) {
            this.pendingSequence = sequence;
            this.pendingFrames = startDelay;
            this.pendingSpeed = playSpeed;
        } else {
            this.loopFrame = sequence;
            this.delay = startDelay;
            // With no delay the sequence switches at once. Otherwise advance switches it when
            // delay counts down to zero, and the old frame keeps showing meanwhile.
            if (this.delay == 0) {
                this.sequenceIndex = this.loopFrame;
                this.frameIndex = 0;
            }

            this.elapsed = 0;
            this.pendingSequence = -1;
            this.playing = true;
            this.speed = MathUtil.scaleHundredthAlt(playSpeed);
        }
    }

    public void resetPosition() {
        this.posX = this.originX;
        this.posY = this.originY;
        this.posZ = this.originZ;
    }

    public final void stop() {
        this.playing = false;
        this.sequenceIndex = this.phase;
        this.frameIndex = 0;
    }

    public void advance() {
        if (playing) {
            if (delay > 0) {
                --delay;
                if (delay == 0) {
                    sequenceIndex = loopFrame;
                    frameIndex = 0;
                }
            }

            // This is not an else: on the tick where delay reaches zero, elapsed also starts
            // counting.
            if (delay == 0) {
                elapsed += speed;
                // At most one frame per tick. Example: thresholds {100, 200} at speed 256 move to
                // frame 1 on the first tick, and end the sequence on the second tick because 512 >
                // 200.
                if (elapsed > frameDelays[sequenceIndex][frameIndex]) {
                    if (frameIndex < frameDelays[sequenceIndex].length - 1) {
                        ++frameIndex;
                    } else {
                        playing = false;
                        if (pendingSequence >= 0) {
                            play(pendingSequence, pendingFrames, pendingSpeed);
                            pendingSequence = -1;
                        }
                    }
                }
            }
        }
    }

    public void draw(Graphics graphics) {
        if (this.visible) {
            byte spriteIndex = this.sequences[this.sequenceIndex][this.frameIndex];
            int x = (this.posX >> 10) + this.offsetX[spriteIndex];
            int y = (this.posY >> 10) + this.offsetY[spriteIndex];
            // Resets the clip to the whole 176 x 208 area, because Message narrows it for the
            // shadow.
            graphics.setClip(0, 0, 176, 208);
            switch(this.frameTypes[spriteIndex]) {
                case 0:
                    Image image = this.images[spriteIndex];
                    graphics.drawImage(image, x, y, 16 | 4);
                    break;
                case 1:
                    // Mirrored copy of another frame's image
                    Image mirrored = this.images[this.imageIds[spriteIndex]];
                    // Transform 2 is the Sprite mirror transform, which flips the image
                    // horizontally; for these frames imageIds holds the index of the frame whose
                    // image is reused.
                    graphics.drawRegion(mirrored, 0, 0, mirrored.getWidth(), mirrored.getHeight(), 2, x, y, 16 | 4);
                default:
            }
        }
    }
}
