/**
 * The kicker. Its sequence 0 is the run-up, and the kick is taken when that sequence reaches its
 * last frame: the scene's onStep then launches the ball.
 */
public final class Turret extends AnimatedSprite {

    public Turret(int xPos, int yPos, int zPos, byte[] imageIds, byte[] frameTypes, byte[] offsetX, byte[] offsetY, short[][] frameDelays, byte[][] sequences, Camera owner, byte[] xTable) {
        super(xPos, yPos, zPos, imageIds, frameTypes, offsetX, offsetY, frameDelays, sequences, owner);
        this.xTable = xTable;
        this.yTable = Assets.getBinary((byte) 10);
    }

    public final void advance() {
        int kickFrame = this.sequences[0].length - 1;
        // runningUp is taken before super.advance, so onStep fires only on the step that lands on
        // the last frame of sequence 0, not on each later step that stays there.
        boolean runningUp = this.sequenceIndex == 0 && this.frameIndex < kickFrame;
        super.advance();
        if (runningUp && this.sequenceIndex == 0 && this.frameIndex == kickFrame) {
            this.owner.onStep();
        }
    }
}
