/*
 * Runs one shot in a 3D scene. update steps a state machine driven by held and fire keys: aim is
 * fixed on an oscillating meter in state 0, spin in state 1 and power on a slider in state 2,
 * after which the turret animation starts. The projectile calls checkLanding after each step.
 * During launch's dry run, checkLanding computes a target, calls aimAt and draws a random
 * shotMode. During the real flight it sorts the line crossing into zones and then bounces the
 * ball, stops it or lets it pass. paint draws an animated tile strip, the scene, and the meter or
 * bar for the current state.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShotScreen extends Camera {
    private int     state = 0;
    private int     farLimit;
    private int     liftHeight;
    private boolean settled = false;
    private int     minPull;
    private SpinningTriangles powerMeter;
    private int     meterPos;
    private int     meterStep;
    private int     aimLevel;
    private int     spinOffset;
    private int     spinStep;
    private int     sliderPos;
    private int     sliderMax;
    private int     sliderStep;
    private Image   meterTrack;
    private Image   meterKnob;
    private Image   barImage;
    private int     meterX = MathUtil.scaleWidthAlt(170);
    private int     meterY = 208 - MathUtil.scaleWidthAlt(275);
    private int     trackWidth;
    private int     barX = 176 - MathUtil.scaleWidthAlt(33);
    private int     barY = 208 - MathUtil.scaleWidthAlt(240);
    private int     barHeight;
    private int     barHalfWidth;
    private Image   tileImage;
    private int     tileWidth;
    private int     tileHeight;
    private int     tileFrame;
    private int     tileOffset;
    private int     animPeriod = MathUtil.scaleHundredth(4);

    public ShotScreen(GameThread game) {
        super(game);
        this.centerX = 88;
        this.centerY = -2;
        this.zoomNumer = 500;
        this.zoomDenom = 750;
        this.groundY = 11500;
        this.horizonY = 4500;
        // With groundY 11500, hitLine is 22500, nearHitLine 21700, rightLine 23600 and farLimit
        // 27850.
        this.hitLine = this.groundY + 11000;
        this.turretY = 10500;
        this.nearHitLine = this.hitLine - 800;
        this.rightLine = this.hitLine + 1100;
        // bottomY is -2060, so minY is -2240 and maxY is -1880.
        this.bottomY = 2440 - this.horizonY;
        this.minY = this.bottomY - 180;
        this.maxY = this.minY + 120 + 240;
        this.farLimit = this.hitLine + 5350;
        this.liftHeight = 1000;
        loadScene(1);
    }

    @Override
    public final void setup() {
        super.setup();
        // minPull, a fifth of extentX, is the least |target.x| for which a shotMode -1 shot in
        // zone 5 is aimed near its landing point.
        this.minPull = this.extentX / 5;
        // Two fallback points sit a third of extentX to either side, at maxCorner.y minus a sixth
        // of extentY.
        this.aimPoints = new SpawnPoint[]{new SpawnPoint(this.extentX / 3, this.maxCorner.y - this.extentY / 6), new SpawnPoint(-this.extentX / 3, this.maxCorner.y - this.extentY / 6)};
        this.tileImage = Assets.loadAsset((byte) 50);
        this.tileWidth = this.tileImage.getWidth() / 3;
        this.tileHeight = this.tileImage.getHeight();
        this.meterTrack = Assets.loadAsset((byte) 62);
        this.meterKnob = Assets.loadAsset((byte) 63);
        this.barImage = Assets.loadAsset((byte) 64);
        this.trackWidth = this.meterTrack.getWidth();
        this.barHalfWidth = this.barImage.getWidth() >> 1;
        this.barHeight = this.barImage.getHeight();
        // The projectile is built after the geometry fields are set, because its constructor reads
        // centerX, centerY and horizonY.
        this.projectile = new Projectile(this);
        this.projectile.reset();
        this.powerMeter = new SpinningTriangles(3500, 140, 6, 254, 4352017, this.meterPos, this.aimLevel, this.spinOffset, this);
        this.message = new Message(66560, 56320, this.nearHitLine + 1, this.layerA, this.layerB, this.layerC, this.layerD, this.spriteOffsets, this.spriteTiles, 46, this, Assets.loadAsset((byte) 55), this.layerI, 0xac00, GameThread.opponentShirt);
        this.turret = new Turret(0xbc00, 109568, this.turretY, this.layerE, this.layerF, this.layerG, this.layerH, this.tileAttributes, this.tileRows, this, GameThread.playerKit);
        this.entities = new Drawable[]{new Banner(13, 39, this.rightLine + 1, Assets.loadAsset((byte) 58)), new Banner(10, 45, this.hitLine, Assets.loadAsset((byte) 59)), new Banner(164, 45, this.hitLine, Assets.loadAsset((byte) 59)), new Banner(10, 42, this.hitLine, Assets.loadAsset((byte) 60)), this.message, this.powerMeter, this.projectile, this.turret};
    }

    @Override
    public final void reset() {
        super.reset();
        this.meterPos = 0;
        this.meterStep = MathUtil.initialMeterStep;
        this.aimLevel = 70;
        this.spinOffset = 0;
        this.spinStep = MathUtil.initialSpinStep;
        this.sliderPos = 0;
        this.sliderStep = MathUtil.initialSliderStep;
        // Pushes the reset values into the meter so it shows them before the first update.
        this.powerMeter.setYaw(this.meterPos);
        this.powerMeter.setPitch(this.aimLevel);
        this.powerMeter.rotateVertices(this.spinOffset >> 2);
        this.powerMeter.visible = true;
        // State -1 survives a reset; paint shows both the meter and the bar in that state.
        if (this.state != -1) {
            this.state = 0;
        }
        this.tileOffset = 0;
        this.message.resetPosition();
        this.message.stop();
        this.turret.resetPosition();
        this.turret.stop();
        // Turret frame width 60 gives a slider limit of (100 + 60) / 2 = 80.
        this.sliderMax = (100 + this.turret.frame.getWidth()) / 2;
        this.projectile.reset();
        this.ballStopped = false;
        this.cameraLocked = false;
        this.settled = false;
        MenuScreen.startMarquee(LocalizedText.shotAngleHint, MenuScreen.hintMarquee);
    }

    @Override
    public final void update() {
        switch (this.state) {
            case 0:
                {
                    // meterPos reverses past ±140, but the flip comes after the step, so it can
                    // exceed the bound by one step.
                    this.meterPos = this.meterPos + this.meterStep;
                    if (this.meterPos < -140 || this.meterPos > 140) {
                        this.meterStep = -this.meterStep;
                    }
                    this.powerMeter.setYaw(this.meterPos);
                    int step = MathUtil.scaleHundredth(10);
                    // aimLevel moves by scaleHundredth(10) per frame while a key is held, and
                    // drops only while above one step, so it stays positive.
                    if (GameThread.upHeld && this.aimLevel < 180) {
                        this.aimLevel += step;
                        this.powerMeter.setPitch(this.aimLevel);
                    }
                    if (GameThread.downHeld && this.aimLevel > step) {
                        this.aimLevel -= step;
                        this.powerMeter.setPitch(this.aimLevel);
                    }
                    // fireKey is cleared so that the next state does not read the same press.
                    if (GameThread.fireKey) {
                        GameThread.fireKey = false;
                        this.state++;
                        MenuScreen.startMarquee(new StringBuffer().append(this.turret.frame.getIndex()).append(" ").append(this.turret.frame.label).toString(), MenuScreen.plainMarquee);
                    }
                    break;
                }
            case 1:
                this.spinOffset += this.spinStep;
                // spinOffset reverses at ±100.
                if (this.spinOffset <= -100 || this.spinOffset >= 100) {
                    this.spinStep = -this.spinStep;
                }
                this.powerMeter.rotateVertices(this.spinOffset >> 2);
                if (GameThread.fireKey) {
                    GameThread.fireKey = false;
                    this.state++;
                    this.powerMeter.visible = false;
                }
                break;
            case 2:
                this.sliderPos += this.sliderStep;
                // sliderPos is held within 0..sliderMax-1.
                if (this.sliderPos >= this.sliderMax) {
                    this.sliderPos = this.sliderMax - 1;
                    this.sliderStep = -this.sliderStep;
                } else if (this.sliderPos <= 0) {
                    this.sliderPos = 0;
                    this.sliderStep = -this.sliderStep;
                }
                if (GameThread.fireKey) {
                    GameThread.fireKey = false;
                    this.state++;
                    // The launch itself happens in onStep.
                    this.turret.play(0, 0, 1024);
                    GameThread.sound.play(12, 1);
                }
                break;
            default:
                break;
        }
        // In every state the meter, turret, message and ball still animate each frame;
        // advance(false) marks real flight steps.
        this.powerMeter.updateProjection();
        this.turret.advance();
        this.message.advance();
        this.projectile.advance(false);
        super.update();
    }

    public final void onStep() {
        // meterPos becomes the origin, aimLevel the angle, sliderPos the strength and spinOffset
        // the spin.
        this.projectile.launch(this.meterPos, this.aimLevel, this.sliderPos, this.spinOffset);
    }

    @Override
    public final boolean checkLanding(boolean release) {
        int hitLimit = this.hitLine;
        // During the dry run, or while shotMode is 0, the crossing is tested at the nearer line.
        if (release || this.shotMode == 0) {
            hitLimit = this.nearHitLine;
        }
        if (this.projectile.posZ >= hitLimit) {
            if (this.projectile.prevZ < hitLimit) {
                // Linear interpolation to the crossing: prevZ 22000, posZ 22600 and hitLimit 22500
                // give zNeed 500 of dz 600, so a dx of 120 adds 100 to prevX.
                int dx = this.projectile.posX - this.projectile.prevX;
                int dy = this.projectile.posY - this.projectile.prevY;
                int dz = this.projectile.posZ - this.projectile.prevZ;
                int zNeed = hitLimit - this.projectile.prevZ;
                int stepX = dx * zNeed / dz;
                int stepY = dy * zNeed / dz;
                int landX = this.projectile.prevX + stepX;
                int landY = this.projectile.prevY + stepY;
                // zone adds a horizontal part (1 inside 3470, 2 beyond 3830, 0 between) and a
                // vertical part (4 below minY, 8 above maxY, 0 between), so zone 5 means inside
                // 3470 and below minY.
                int zone = 0;
                if (landX > -3470 && landX < 3470) {
                    zone++;
                } else if (landX < -3830 || landX > 3830) {
                    zone += 2;
                }
                if (landY < this.minY) {
                    zone += 4;
                } else if (landY > this.maxY) {
                    zone += 8;
                }
                if (release) {
                    // target and travelTime stay on the camera for the real flight. The target
                    // counts only if |x| is within extentX and y is not negative.
                    this.target = computeVector(landX, landY, hitLimit);
                    this.travelTime = this.projectile.stepCount;
                    if (Math.abs(this.target.x) <= this.extentX && this.target.y >= 0) {
                        aimAt(this.target, this.travelTime, true);
                        // shotMode -1 or 0 comes from a randomized comparison where higher slider
                        // power makes -1 more likely.
                        if (this.message.frameDuration + GameThread.nextRandom(1600) - this.lastDistance - GameThread.nextRandom(2400) - (this.sliderPos - 35) * 27 < 0) {
                            this.shotMode = -1;
                        } else {
                            this.shotMode = 0;
                        }
                        // swing is three quarters of the flight's steps, so 40 steps give 30.
                        int swing = this.travelTime * 6 >> 3;
                        if (this.shotMode == 0) {
                            // With shotMode 0, only a shot at zone 5 is aimed at directly;
                            // anything else goes to a random preset point and shotMode becomes -1.
                            if (zone == 5) {
                                aimAt(this.target, this.travelTime, false);
                            } else {
                                aimAt(this.aimPoints[GameThread.random.nextInt() & 1], swing, false);
                                this.shotMode = -1;
                            }
                        } else if (Math.abs(this.target.x) >= this.minPull && zone == 5) {
                            SpawnPoint cell = toCell(this.target);
                            if (this.tileBlocked[cell.y][cell.x]) {
                                if (this.target.x < 0) {
                                    aimAt(this.aimPoints[0], swing, false);
                                } else {
                                    aimAt(this.aimPoints[1], swing, false);
                                }
                            } else {
                                aimAt(new SpawnPoint(this.target.x * 7 >> 3, ((this.target.y - this.maxCorner.y) * 7 >> 3) + this.maxCorner.y), this.travelTime * 9 >> 3, false);
                            }
                        } else {
                            aimAt(this.aimPoints[GameThread.random.nextInt() & 1], swing, false);
                        }
                    } else {
                        // Targets out of range always get shotMode -1.
                        this.shotMode = -1;
                    }
                    return true;
                }
                // From here on this is the real crossing.
                this.timeoutAt = System.currentTimeMillis() + 5000L;
                if (this.shotMode == 0) {
                    // shotMode 0 on the real crossing means the turret intercepts: the ball is
                    // deflected at random and the message box is shown.
                    this.projectile.bounce(landX, landY, hitLimit, GameThread.random.nextInt() % 307200, GameThread.random.nextInt() % 256, this.reboundSpeed);
                    // shotMode 1 makes any later crossing test against the full hitLine.
                    this.shotMode = 1;
                    showIdle();
                    MenuScreen.showDialog(this.message);
                    GameThread.sound.play(7 + (GameThread.frameCount & 1), 1);
                    return false;
                }
                int spinArg = 0;
                int yArg = 0;
                int announced = 0;
                // Zones 0, 4 and 1 share the bounce code through fall-through. announced keeps the
                // first marquee in place, trying corner, then post, then bar.
                switch (zone) {
                    case 0:
                        MenuScreen.startMarquee(LocalizedText.cornerMessage, MenuScreen.plainMarquee);
                        announced = 1;
                        // falls through
                    case 4:
                        {
                            int angleDiff;
                            // Measures the distance to the +3650 post, switching to the -3650 side
                            // when that exceeds 180. For example, landX 3600 gives 50 and spinArg
                            // 50 × 524288 / 180 = 145635.
                            if (Math.abs(angleDiff = 3650 - landX) > 180) {
                                angleDiff = -3650 - landX;
                            }
                            spinArg = (angleDiff << 19) / 180;
                            if (announced == 0) {
                                MenuScreen.startMarquee(LocalizedText.postMessage, MenuScreen.plainMarquee);
                                announced = 1;
                            }
                        }
                        // falls through
                    case 1:
                        // Zone 4 keeps yArg at 0; zones 0 and 1 take landY's distance below
                        // bottomY, scaled by 512/180.
                        if (zone != 4) {
                            yArg = ((this.bottomY - landY) << 9) / 180;
                        }
                        this.projectile.bounce(landX, landY, hitLimit, spinArg, yArg, MathUtil.scaleHundredthAlt(900));
                        if (announced == 0) {
                            MenuScreen.startMarquee(LocalizedText.barMessage, MenuScreen.plainMarquee);
                        }
                        GameThread.sound.play(9, 1);
                        break;
                    case 5:
                        // Zone 5 stops the ball and shifts the tile strip by one frame.
                        this.ballStopped = true;
                        this.tileOffset = 1;
                        MenuScreen.showDefaultDialog();
                        break;
                    default:
                        // Other zones only announce, with no bounce, so the ball flies on.
                        MenuScreen.startMarquee(LocalizedText.outMessage, MenuScreen.plainMarquee);
                        break;
                }
                if (this.ballStopped) {
                    this.turret.play(2 + (GameThread.random.nextInt() & 1), 8, 1024);
                    this.message.play(commonBlock[this.message.sequenceIndex], 8, 768);
                    this.game.applyMove(0);
                } else {
                    showIdle();
                }
            } else if (this.ballStopped) {
                // After a goal, the ball is held by clampCamera once it is past the net line.
                clampCamera(3470, this.projectile.posZ > this.rightLine);
            } else if (!this.settled) {
                // Past farLimit, lift here is posY + 3500 (liftHeight 1000 minus horizonY 4500). A
                // negative lift settles the ball; otherwise the ball is hidden once twice lift no
                // longer exceeds the depth past farLimit.
                if (this.projectile.posZ > this.farLimit) {
                    int lift;
                    if ((lift = this.projectile.posY - (this.liftHeight - this.horizonY)) < 0) {
                        this.settled = true;
                    } else if (((lift + lift) - (this.projectile.posZ - this.farLimit)) <= 0) {
                        this.projectile.visible = false;
                        this.projectile.active = false;
                    }
                }
            } else {
                // Once settled, the depth is pinned at farLimit every step.
                this.projectile.posZ = this.farLimit;
            }
        } else if (release && !this.projectile.active) {
            showIdle();
            this.timeoutAt = System.currentTimeMillis() + 5000L;
        }
        // The shadow is drawn only up to farLimit.
        if (this.projectile.posZ <= this.farLimit) {
            this.projectile.showShadow = true;
        } else {
            this.projectile.showShadow = false;
        }
        return false;
    }

    /**
     * The shared idle reaction plays turret animation 1 and the message sequence entry after
     * commonBlock, then calls applyMove(1).
     */
    private void showIdle() {
        this.turret.play(1, 8, 768);
        this.message.play(commonBlock[this.message.sequenceIndex] + 1, 8, 1024);
        this.game.applyMove(1);
    }

    public final void paint(Graphics graphics) {
        // tileFrame toggles every animPeriod frames. With tileOffset 1 after a goal, the strip
        // uses frames 1 and 2 of the three-frame tile sheet instead of 0 and 1.
        if (GameThread.frameCount % this.animPeriod == 0) {
            this.tileFrame ^= 1;
        }
        // Tiles the strip across the 176-pixel width, with each tile clipped to itself and to the
        // 176×208 screen.
        for (int tileX = 0; tileX < 176; tileX += this.tileWidth) {
            graphics.setClip(tileX, MenuScreen.backgroundHeight, this.tileWidth, this.tileHeight);
            graphics.clipRect(0, 0, 176, 208);
            graphics.drawImage(this.tileImage, tileX - (this.tileFrame + this.tileOffset) * this.tileWidth, MenuScreen.backgroundHeight, 20);
        }
        graphics.setClip(0, 0, 176, 208);
        Image image = Assets.loadAsset((byte) 49);
        graphics.drawImage(image, 0, 208 - image.getHeight(), 20);
        super.paint(graphics);
        // Anchor 3 centres the images. spinOffset ±100 moves the knob up to 100/260 of the track
        // width away from the centre.
        if (this.state == -1 || this.state == 1) {
            graphics.setClip(0, 0, 176, 208);
            graphics.drawImage(this.meterTrack, this.meterX, this.meterY, 3);
            graphics.drawImage(this.meterKnob, this.meterX + ((this.spinOffset * this.trackWidth) / 260), this.meterY, 3);
        }
        if (this.state == -1 || this.state == 2) {
            // Anchor 24 is TOP|RIGHT. The first pass shows the left barFill pixels of the image's
            // left half and the second the last barRest pixels of its right half, together filling
            // barHalfWidth. For example, sliderPos 50 and barHalfWidth 40 give 20 and 20.
            int barFill = Math.max((this.sliderPos * this.barHalfWidth) / 100, 1);
            int barRest = this.barHalfWidth - barFill;
            graphics.setClip(this.barX - this.barHalfWidth, this.barY, barFill, this.barHeight);
            graphics.drawImage(this.barImage, this.barX + this.barHalfWidth, this.barY, 24);
            graphics.setClip(this.barX - barRest, this.barY, barRest, this.barHeight);
            graphics.drawImage(this.barImage, this.barX, this.barY, 24);
        }
    }
}
