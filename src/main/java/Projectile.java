/*
 * Simulates and draws a ball flying through the 3D scene of a Camera. launch sets velocity,
 * heading and a spin-derived curve, then runs the whole flight once through advance(true) so the
 * camera's checkLanding can plan, and then restores the start state for the real flight. Each
 * advance step takes a factor from a 256-entry table filled by loadTable, moves the ball from a
 * base point along its heading, bounces it off the ground and asks the camera about the step. The
 * camera may redirect the ball through bounce. draw projects the position by distance and picks
 * sprite cells by spin and distance.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Projectile extends Banner {
    private Camera  screen;
    boolean         bounced;
    boolean         active;
    int             prevX;
    int             prevY;
    int             prevZ;
    /**
     * advance indexes this table with tableIndex, so loadTable must have run before any flight.
     */
    private static int[] angleTable;
    private int     startX;
    private int     startY;
    private static int frictionX = MathUtil.scaleHundredthAlt(1225);
    private static int frictionY = MathUtil.scaleHundredthAlt(950);
    private static int phaseStep = MathUtil.scaleHundredth(200);
    private int     angleSample;
    private int     invSample;
    int             phase;
    int             tableIndex;
    int             velocityX;
    int             velocityY;
    int             stepX;
    int             stepY;
    private int     scale;
    private int     deltaX;
    private int     deltaY;
    private int     magnitude;
    private int     heading;
    private int     spin;
    int             offsetX;
    int             offsetY;
    int             groundLevel;
    int             stepCount;
    int             baseX;
    int             baseY;
    int             baseZ;
    boolean         showShadow;
    /**
     * Holds the negated horizonY; draw uses it as the shadow's y coordinate in place of posY.
     */
    private long    height;
    private int     drawBaseY;
    private int     power;
    private Image   shadowImage;
    private int     shadowHeight;
    boolean         visible;

    public Projectile(Camera screen) {
        super(0, 0, 0, Assets.loadAsset((byte) 56));
        this.screen = screen;
        this.shadowImage = Assets.loadAsset((byte) 57);
        // The ball sheet is a grid of 5 columns, chosen by spin, and 9 rows, chosen by distance;
        // the shadow sheet uses one row whose columns are chosen by distance.
        this.cellWidth = this.image.getWidth() / 5;
        this.frameHeight = this.image.getHeight() / 9;
        this.shadowHeight = this.shadowImage.getHeight();
        // Top-left position that centres one cell on the camera centre; draw adds the projected
        // offsets to it.
        this.startX = screen.centerX - (this.cellWidth >> 1);
        this.startY = screen.centerY - (this.frameHeight >> 1);
        this.drawBaseY = screen.centerY - (this.shadowHeight >> 1);
        this.height = -screen.horizonY;
    }

    /**
     * Reads 256 big-endian signed shorts from shot.bin; any exception is swallowed.
     */
    public static void loadTable() {
        try {
            InputStream    stream = Assets.openResource("shot.bin");
            DataInputStream data = new DataInputStream(stream);
            angleTable = new int[256];
            for (int index = 0; index < angleTable.length; index++) {
                angleTable[index] = data.readShort();
            }
            stream.close();
        } catch (Exception e) {
        }
    }

    public final void reset() {
        this.baseX = 0;
        this.posX = 0;
        // The base point is reset too, because advance measures every position from base plus an
        // accumulated offset.
        this.posY = this.baseY = -this.screen.horizonY + 120;
        this.posZ = this.baseZ = this.screen.groundY;
        this.showShadow = true;
        this.visible = true;
        this.active = false;
    }

    public final void launch(int originX, int angle, int strength, int spinIn) {
        // range grows by three quarters of strength, so strength 100 gives 50 + 75 = 125.
        int range = 50 + (strength * 3 >> 2);
        // Heading keeps 10 fractional bits, and advance turns by heading >> 10; originX 512 gives
        // heading 0.
        this.heading = (originX - 512) << 10;
        this.phase = phaseStep;
        this.tableIndex = 0;
        this.velocityX = SineTable.cos(angle) * range;
        this.velocityY = SineTable.sin(angle) * range;
        this.groundLevel = 0;
        int     absSpin = Math.abs(spinIn);
        int scaledRange = range * 6000 >> 10;
        // For range 125, scaledRange is 732; spin 50 then gives ((535824 * 50) / 100 + 51200) *
        // 200 >> 14 = 3895, and the sign follows spinIn.
        this.power = (((scaledRange * scaledRange * absSpin) / 100 + (absSpin << 10)) * 200) >> 14;
        if (spinIn < 0) {
            this.power = -this.power;
        }
        this.stepCount = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.active = true;
        // Saves the launch state, because the dry run below changes all of these fields.
        int savedX = this.posX;
        int savedY = this.posY;
        int savedZ = this.posZ;
        int savedHeading = this.heading;
        int savedVelX = this.velocityX;
        int savedVelY = this.velocityY;
        int savedPower = this.power;
        // simulate the whole flight once so the screen can plan its reaction
        while (advance(true)) {
            
        }
        // Restoring base as well as pos makes the real flight replay the simulated one from the
        // same start.
        this.baseX = this.posX = savedX;
        this.baseY = this.posY = savedY;
        this.baseZ = this.posZ = savedZ;
        this.heading = savedHeading;
        this.velocityX = savedVelX;
        this.velocityY = savedVelY;
        this.power = savedPower;
        this.phase = phaseStep;
        this.tableIndex = 0;
        this.groundLevel = 0;
        this.stepCount = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.active = true;
        // Picks sound 5 or 6 by frame parity.
        GameThread.sound.play(5 + (GameThread.frameCount & 1), 1);
    }

    /**
     * Runs one step while active and returns false once the flight ends; when called inactive it
     * does nothing and returns true.
     */
    public final boolean advance(boolean checkOnly) {
        if (this.active) {
            this.bounced = false;
            this.prevX = this.posX;
            this.prevY = this.posY;
            this.prevZ = this.posZ;
            // tableIndex counts steps since launch or the last bounce; each step's factor is 8192
            // minus the table sample, scaled by 10280/8192.
            this.angleSample = angleTable[this.tableIndex];
            this.invSample = 8192 - this.angleSample;
            int step = 10280 * this.invSample >> 13;
            int prevOffsetX = this.offsetX;
            int prevOffsetY = this.offsetY;
            this.offsetX = this.velocityX * step;
            // Offsets are totals since the base point, not per-step moves: x is velocityX times
            // the factor, and y adds a constant 100742 term that rises with the factor and falls
            // with phase, which grows by phaseStep each step.
            this.offsetY = step * (this.velocityY + 100742) - 100742 * this.phase;
            // Offsets carry 14 fractional bits.
            int moveX = this.offsetX >> 14;
            int moveY = this.offsetY >> 14;
            this.deltaX = this.offsetX - prevOffsetX;
            this.deltaY = this.offsetY - prevOffsetY;
            this.stepX = this.deltaX >> 8;
            this.stepY = this.deltaY >> 8;
            // The squares are taken in long so that large deltas cannot overflow int.
            long dx = this.deltaX;
            long dy = this.deltaY;
            this.magnitude = SineTable.isqrtLong(dx * dx + dy * dy);
            // scale is the step length with 8 bits dropped; an unbounced step with scale below 256
            // ends the flight.
            this.scale = this.magnitude >> 8;
            int ang = this.heading >> 10;
            // Ground contact happens when the vertical offset drops below groundLevel, which is 0
            // unless bounce set it.
            if (moveY < this.groundLevel) {
                // The next arc starts from the last step's motion: horizontal speed is kept at
                // frictionX/1024, and vertical speed is reversed and scaled by frictionY/1024.
                this.velocityX = this.stepX * frictionX >> 10;
                this.velocityY = -(this.stepY * frictionY) >> 10;
                // phase 0 and tableIndex -1 become phaseStep and 0 after the increments at the end
                // of the step, matching a fresh launch.
                this.phase = 0;
                this.tableIndex = -1;
                // Rebasing at the contact point makes later offsets count from there.
                this.baseX += (SineTable.cos(ang) * moveX) >> 10;
                this.baseY += this.groundLevel;
                this.baseZ -= (SineTable.sin(ang) * moveX) >> 10;
                this.posX = this.baseX;
                this.posY = this.baseY;
                this.posZ = this.baseZ;
                this.groundLevel = 0;
                this.offsetX = 0;
                this.offsetY = 0;
                this.bounced = true;
            } else {
                // The horizontal offset is rotated by the heading into x and z, while y is added
                // directly.
                this.posX = this.baseX + ((SineTable.cos(ang) * moveX) >> 10);
                this.posY = this.baseY + moveY;
                this.posZ = this.baseZ - ((SineTable.sin(ang) * moveX) >> 10);
            }
            // The flight stops at 1024 steps, at the table's last entry, on a short unbounced
            // step, or when any coordinate passes 450000 in magnitude.
            if (this.stepCount >= 1024 || this.tableIndex >= angleTable.length - 1 || (!this.bounced && this.scale < 256) || Math.abs(this.posX) > 450000 || Math.abs(this.posY) > 450000 || Math.abs(this.posZ) > 450000) {
                this.active = false;
            }
            // During this call the camera may end the flight or redirect it through bounce.
            if (this.screen.checkLanding(checkOnly)) {
                this.active = false;
            }
            if (!this.active) {
                return false;
            }
            // The modulus keeps spin in [0, 184320), which is 5 × 36864, so draw's spin / 36864
            // picks one of the five columns.
            int spinDelta = (((this.scale + (Math.abs(this.power) << 6)) * 2500) >> 10) % 184320;
            this.spin = (this.spin + spinDelta + 184320) % 184320;
            if (this.bounced) {
                // Power curves the heading. After a bounce the turn is about six times stronger,
                // and power decays by 920/1024 per step instead of 950/1024.
                this.heading -= (this.power * 6124) >> 10;
                this.power = (this.power * 920) >> 10;
            } else {
                this.heading -= this.power;
                this.power = (this.power * 950) >> 10;
            }
            this.phase += phaseStep;
            this.tableIndex++;
            this.stepCount++;
        }
        return true;
    }

    /**
     * Redirects the ball from a new point: the last step's direction, normalised to about 1024 by
     * scale, is rotated by angleIn and rescaled by speedIn/1024. Because it divides by scale, the
     * last advance must have left scale nonzero.
     */
    public final void bounce(int newX, int newY, int newZ, int headingIn, int angleIn, int speedIn) {
        int ty = (this.deltaY << 2) / this.scale;
        int tx = (this.deltaX << 2) / this.scale;
        int sinA = SineTable.sin(angleIn);
        int cosA = SineTable.cos(angleIn);
        this.velocityY = ((((ty * cosA - sinA * tx) >> 10) * this.scale) >> 10) * speedIn >> 10;
        this.velocityX = ((((tx * cosA + ty * sinA) >> 10) * this.scale) >> 10) * speedIn >> 10;
        this.phase = 0;
        this.tableIndex = -1;
        // Keeps the old floor: baseY 100 and newY 400 give groundLevel -300, so the ball next
        // lands when moveY drops below -300, back at y 100.
        this.groundLevel = this.baseY - newY;
        this.baseY = this.posY = newY;
        this.baseX = this.posX = newX;
        this.baseZ = this.posZ = newZ;
        this.offsetX = 0;
        this.offsetY = 0;
        // The heading is mirrored, then offset by headingIn.
        this.heading = -this.heading + headingIn;
        this.bounced = true;
    }

    /**
     * Perspective projection: each screen offset is the coordinate × 1024 / distance × zoomNumer /
     * 1024, measured from the start point.
     */
    public final void draw(Graphics graphics) {
        if (this.visible) {
            long px = this.posX;
            long py = this.posY;
            long pz = this.posZ;
            long distSq = px * px + pz * pz;
            long xShift = px << 10;
            if (this.showShadow) {
                int dist = SineTable.isqrtLong(distSq + this.height * this.height);
                // Size index by distance, clamped to 0..8. With ShotScreen's zoom of 500/750,
                // distance 24576 gives 13 - 10 * 500 / 750 = 7.
                int shrink = Math.min(Math.max(13 - (245760 / dist) * this.screen.zoomNumer / this.screen.zoomDenom, 0), 8);
                int screenX = (int) (this.startX + (xShift / dist * this.screen.zoomNumer >> 10));
                int screenY = (int) (this.drawBaseY - ((this.height << 10) / dist * this.screen.zoomNumer >> 10));
                MenuScreen.clipToBackground(graphics);
                // Clipping to one cell lets the sheet be drawn shifted so that only the chosen
                // cell shows; anchor 20 is TOP|LEFT.
                graphics.clipRect(screenX, screenY, this.cellWidth, this.shadowHeight);
                graphics.drawImage(this.shadowImage, screenX - shrink * this.cellWidth, screenY, 20);
            }
            // The ball's distance uses its own posY, unlike the shadow's.
            int dist = SineTable.isqrtLong(distSq + py * py);
            int shrink = Math.min(Math.max(13 - (245760 / dist) * this.screen.zoomNumer / this.screen.zoomDenom, 0), 8);
            int screenX = (int) (this.startX + (xShift / dist * this.screen.zoomNumer >> 10));
            int screenY = (int) (this.startY - ((py << 10) / dist * this.screen.zoomNumer >> 10));
            MenuScreen.clipToBackground(graphics);
            graphics.clipRect(screenX, screenY, this.cellWidth, this.frameHeight);
            graphics.drawImage(this.image, screenX - (this.spin / 36864) * this.cellWidth, screenY - shrink * this.frameHeight, 20);
        }
    }
}
