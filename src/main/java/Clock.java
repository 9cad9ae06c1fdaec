/*
 * Base for the game canvas and its frame loop. start launches a thread on this Runnable. Each tick
 * waits out a 33 ms frame, renders the current MenuScreen into a 176 x 208 area centred on the
 * screen, and samples the keys into per-key histories that set the static tapped, held and fire
 * flags read elsewhere. hideNotify and showNotify pause and resume through state (0 stopped, 1
 * running, 2 paused). While paused, render scrolls a pause message, and only a fire press, handled
 * inside tick, leaves the pause.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class Clock extends GameCanvas implements Runnable {
    private int screenWidth;
    private int screenHeight;
    private Font font;
    private int textX;
    private int textY;
    private int textWidth;
    private Thread gameThread = null;
    /**
     * For each key in keyMasks order, the last eight samples as bits, with the newest in bit 0.
     */
    private static int[] keyHeldTicks;
    private static long frameStartTime;
    static long startTime;
    private boolean paused;
    private boolean letterboxed;
    private Graphics graphics;
    /**
     * Static, so every instance shares it; pause and resume test it so their hooks run once per
     * change.
     */
    private static int state;
    private int rightEdge;
    private int offsetY;
    private int bottomEdge;
    public static boolean softRightKey;
    public static boolean rightHeld;
    public static boolean leftHeld;
    public static boolean upHeld;
    static SoundPlayer sound;
    public static boolean softLeftKey;
    public static boolean fireKey;
    static MenuScreen screen;
    public static boolean leftTapped;
    int offsetX;
    public static boolean upTapped;
    public static boolean rightTapped;
    public static int frameCount;
    public static boolean downTapped;
    midlet app;
    public static boolean starKey;
    /**
     * Key mappings for: left, right, up, down, select.
     */
    private static int[] keyMasks;
    public static boolean downHeld;
    public static boolean poundKey;

    static {
        state = 0;
        frameCount = 0;
        // keyMasks hold the GameCanvas LEFT, RIGHT, UP, DOWN and FIRE _PRESSED bits, which are
        // matched against getKeyStates; keyHeldTicks gets one history per mask.
        keyHeldTicks = new int[(keyMasks = new int[]{4, 32, 2, 64, 256}).length];
    }

    public Clock(midlet midlet) {
        // Passing false keeps keyPressed and keyReleased being called alongside getKeyStates.
        super(false);
        // -1 tells initScreen that the screen size has not been measured yet.
        this.screenWidth = -1;
        this.paused = false;
        setFullScreenMode(true);
        this.app = midlet;
    }

    private static void resetKeys() {
        int length = keyHeldTicks.length;
        for (int i = 0; i < length; i++) {
            keyHeldTicks[i] = 0;
        }
        // Clears every input flag as well as the histories, so nothing pressed before a resume or
        // unpause counts as a tap.
        downHeld = upHeld = rightHeld = leftHeld = softRightKey = softLeftKey = downTapped = upTapped = rightTapped = leftTapped = fireKey = starKey = poundKey = false;
    }

    protected void keyPressed(int keyCode) {
        // While paused, only the FIRE game action counts; the digit cases below have no effect.
        if (this.paused) {
            if (getGameAction(keyCode) == Canvas.FIRE) {
                fireKey = true;
            }
        } else {
            switch (keyCode) {
                case -6:
                    softLeftKey = true;
                    break;
                case -7:
                    softRightKey = true;
                    break;
                case 35: /* # */
                    poundKey = true;
                    break;
                case 42: /* * */
                    starKey = true;
                    break;
                case 48: /* 0 */
                    break;
                case 49: /* 1 */
                    break;
                case 51: /* 3 */
                    break;
                case 55: /* 7 */
                    break;
                case 57: /* 9 */
                    break;
                default:
            }
        }
    }


    /**
     * No branch does anything, so key repeats are ignored.
     */
    protected void keyRepeated(int keyCode) {
        switch (keyCode) {
            case -6:
                break;
            case -7:
                break;
            default:
                break;
        }
    }


    /**
     * Clears what keyPressed set; fireKey is left to readKeys and tick.
     */
    protected void keyReleased(int keyCode) {
        switch (keyCode) {
            case -6:
                softLeftKey = false;
                break;
            case -7:
                softRightKey = false;
                break;
            case 35: /* # */
                poundKey = false;
                break;
            case 42: /* * */
                starKey = false;
                break;
            case 48: /* 0 */
                break;
            case 49: /* 1 */
                break;
            case 51: /* 3 */
                break;
            case 55: /* 7 */
                break;
            case 57: /* 9 */
                break;
            default:
                break;
        }
    }

    /**
     * Starts the game loop.
     */
    public final void start() {
        state = 1;
        // Set before the thread starts, so the first tick measures its wait from this moment.
        frameStartTime = System.currentTimeMillis();
        startTime = frameStartTime;
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    public synchronized void hideNotify() {
        this.pause();
    }

    public synchronized void showNotify() {
        this.resume();
    }

    /**
     * Stops sound and sets up the pause text in the small system font. It is centred vertically,
     * so height 16 gives textY 96, and starts at the right edge.
     */
    private synchronized void onPause() {
        if (sound != null) {
            // Stops the current track; onResume or tick replays it later.
            sound.stopPlayer(sound.current);
        }
        MenuScreen cs = screen;
        if (cs != null) {
            MenuScreen.redraw = true;
            if (GameThread.screenState == 4)
                cs.selectionChanged = true;
        }
        this.font = Font.getFont(0, 0, 8);
        this.textY = 208 - this.font.getHeight() >> 1;
        this.textX = 176;
        this.textWidth = this.font.stringWidth(LocalizedText.pausedMessage);
        this.paused = true;
    }

    /**
     * After a hide, paused stays true, so sound replays only once fire leaves the pause screen in
     * tick.
     */
    private synchronized void onResume() {
        this.initScreen(this.getGraphics());
        resetKeys();
        if (sound != null && !this.paused) {
            sound.replayCurrent();
        }
        if (screen != null) {
            MenuScreen.redraw = true;
        }
    }

    /**
     * Stops the game loop.
     */
    public synchronized void destroy() {
        state = 0;
        this.gameThread = null;
        if (sound != null) {
            sound.clearPending();
        }
    }

    /**
     * Pauses the game loop.
     */
    public final synchronized void pause() {
        // Repeated hides run onPause only once until the next resume.
        if (state != 2) {
            state = 2;
            this.onPause();
        }
    }

    public final synchronized void resume() {
        if (state != 1) {
            this.onResume();
            state = 1;
        }
        // Wakes any thread waiting on this canvas, such as tick's frame wait, whether or not the
        // state changed.
        this.notifyAll();
    }

    public void tick(boolean frameReady) {
        sound.processPending();
        // Example: a frame that started at 1000 ms, read at 1020 ms, leaves 13 ms to wait. Once
        // more than 33 ms have passed, the thread only yields.
        long remaining = frameStartTime - System.currentTimeMillis() + 33; /* wait out the rest of the 33 ms frame */
        if (remaining > 0) {
            try {
                synchronized (this) {
                    this.wait(remaining);
                }
            } catch (Exception e) {
            }
        } else {
            Thread.yield();
        }
        // Taken after the wait, so render and key reading count toward the new frame.
        frameStartTime = System.currentTimeMillis();
        this.render();
        this.readKeys(frameReady);
        ++frameCount;
        // A fire press seen while paused, from keyPressed or readKeys, ends the pause.
        if (this.paused) {
            if (fireKey) {
                // In paused mode readKeys only ever sets fireKey and never clears it, so unless
                // other code clears it this polls every 50 ms until the one-second deadline.
                long deadline = System.currentTimeMillis() + 1000L;
                do {
                    try {
                        synchronized (this) {
                            this.wait(50L);
                        }
                    } catch (Exception e) {
                    }

                    this.readKeys(true);
                } while (fireKey && System.currentTimeMillis() < deadline);

                fireKey = false;
                this.font = null;
                this.paused = false;
                MenuScreen.redraw = true;
                if (sound != null) {
                    sound.replayCurrent();
                }

                // Clears the fire history so the press that ended the pause is not read as a new
                // tap.
                resetKeys();
                if (sound != null) {
                    sound.replayCurrent();
                }

                MenuScreen cs = screen;
                if (cs != null) {
                    MenuScreen.redraw = true;
                }
            }
        } else if (sound != null) {
            // When not paused, pending sound requests get a second pass after the keys are read.
            sound.processPending();
        }

    }


    private void readKeys(boolean updateInput) {
        // Masks the current and the previous sample: 1 means just pressed, 2 just released, 3
        // still held.
        int LAST_TWO_TICKS = 3;
        int i;
        int length;
        int sampled;
        if (updateInput) {
            // While paused only the fire history moves; the other histories stay frozen until the
            // pause ends.
            if (this.paused) {
                sampled = this.getKeyStates();
                keyHeldTicks[4] = keyHeldTicks[4] << 1 & 255;
                if ((sampled & keyMasks[4]) != 0) {
                    keyHeldTicks[4] |= 1;
                }

                if ((keyHeldTicks[4] & LAST_TWO_TICKS) == 1) {
                    fireKey = true;
                }
            } else {
                sampled = this.getKeyStates();
                i = 0;

                for (length = keyHeldTicks.length; i < length; ++i) {
                    // Shifts in the new sample and keeps eight bits.
                    keyHeldTicks[i] = keyHeldTicks[i] << 1 & 255;
                    if ((sampled & keyMasks[i]) != 0) {
                        keyHeldTicks[i] |= 1;
                    }

                    // Example: a key pressed from tick 1 gives 00000001 (tap), ticks 2 to 7 fall
                    // to default, and tick 8 gives 255 (held). The first release gives 11111110,
                    // whose low bits 2 clear both flags. Tapped flags stay set until release or
                    // until other code clears them.
                    switch (keyHeldTicks[i] & LAST_TWO_TICKS) {
                        case 1:
                            switch (i) {
                                case 0:
                                    leftTapped = true;
                                    // continue moves on to the next key in the loop.
                                    continue;
                                case 1:
                                    rightTapped = true;
                                    continue;
                                case 2:
                                    upTapped = true;
                                    continue;
                                case 3:
                                    downTapped = true;
                                    continue;
                                case 4:
                                    fireKey = true;
                                default:
                                    continue;
                            }
                        case 2:
                            switch (i) {
                                case 0:
                                    leftHeld = false;
                                    leftTapped = false;
                                    continue;
                                case 1:
                                    rightHeld = false;
                                    rightTapped = false;
                                    continue;
                                case 2:
                                    upHeld = false;
                                    upTapped = false;
                                    continue;
                                case 3:
                                    downHeld = false;
                                    downTapped = false;
                                    continue;
                                case 4:
                                    fireKey = false;
                                default:
                                    continue;
                            }

                        default:
                            if (keyHeldTicks[i] == 255) { // held for the last eight ticks
                                switch (i) {
                                    case 0:
                                        leftHeld = true;
                                        break;
                                    case 1:
                                        rightHeld = true;
                                        break;
                                    case 2:
                                        upHeld = true;
                                        break;
                                    case 3:
                                        downHeld = true;
                                        break;
                                    // Fire has no held flag.
                                    case 4:
                                    default:
                                        break;
                                }
                            }
                    }
                }

            }
        }
    }

    private void initScreen(Graphics g) {
        this.graphics = g;
        // Measured once; later calls only swap in the new Graphics.
        if (this.screenWidth == -1) {
            this.screenWidth = this.getWidth();
            this.screenHeight = this.getHeight();
            // Centres the 176 x 208 area: a 240 x 320 screen gives offsets 32 and 56, edges 208
            // and 264, and turns letterboxing on.
            this.offsetX = this.screenWidth - 176 >> 1;
            this.offsetY = this.screenHeight - 208 >> 1;
            this.rightEdge = this.offsetX + 176;
            this.bottomEdge = this.offsetY + 208;
            this.letterboxed = this.offsetX != 0 || this.offsetY != 0;
        }

    }

    /**
     * Shows the off-screen buffer that render drew on the game thread (the host's flushGraphics
     * repaints through here) and requests a full redraw.
     */
    public synchronized void paint(Graphics graphics) {
        super.paint(graphics);
        if (screen != null) {
            MenuScreen.redraw = true;
        }
    }

    public final void render() {
        MenuScreen cs = screen;
        // Nothing is drawn without a screen or while the canvas is hidden.
        if (cs != null && this.isShown()) {
            if (this.graphics == null) {
                this.initScreen(this.getGraphics());
            }

            if (this.letterboxed) {
                if (MenuScreen.redraw) {
                    // translate is cumulative, so the current translation is undone before the
                    // black bars are painted in screen coordinates; the side bars are
                    // scaleHeight(1000) = 208 pixels tall.
                    this.graphics.translate(-this.graphics.getTranslateX(), -this.graphics.getTranslateY());
                    this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                    this.graphics.setColor(0);
                    this.graphics.fillRect(0, 0, this.screenWidth, this.offsetY);
                    this.graphics.fillRect(0, this.bottomEdge, this.screenWidth, this.screenHeight - this.bottomEdge);
                    this.graphics.fillRect(0, this.offsetY, this.offsetX, MathUtil.scaleHeight(1000));
                    this.graphics.fillRect(this.rightEdge, this.offsetY, this.screenWidth - this.rightEdge, MathUtil.scaleHeight(1000));
                    this.graphics.translate(this.offsetX, this.offsetY);
                } else {
                    // Without a redraw, only the translation is reset to the game origin.
                    this.graphics.translate(-this.graphics.getTranslateX() + this.offsetX, -this.graphics.getTranslateY() + this.offsetY);
                }
            }

            if (!this.paused) {
                this.graphics.setClip(0, 0, 176, MathUtil.scaleHeight(1000));
                cs.paint(this.graphics);
            } else {
                Graphics g = this.graphics;
                g.setClip(0, 0, 176, 208);
                // A 0x506080 fill, then the text in black 2 pixels down and right as a shadow,
                // then the text in 0xF8F8F8; anchor 16 | 4 is TOP | LEFT.
                g.setColor(5267584);
                g.fillRect(0, 0, 176, 208);
                g.setColor(0);
                g.drawString(LocalizedText.pausedMessage, this.textX + 2, this.textY + 2, 16 | 4);
                g.setColor(16316664);
                g.drawString(LocalizedText.pausedMessage, this.textX, this.textY, 16 | 4);
                // 1 + scaleWidth(10) is 1 + 1, so the text moves 2 pixels a frame and restarts at
                // the right edge once it is wholly past the left.
                this.textX -= ( 1 + MathUtil.scaleWidth(10)) * 33 / 33; /* scroll the pause text to the left */
                if (this.textX < -this.textWidth) {
                    this.textX = 176;
                }
            }

            // Pushes the off-screen buffer to the display.
            this.flushGraphics();
        }

    }
}
