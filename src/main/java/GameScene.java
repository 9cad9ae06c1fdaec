/*
 * Runs a camera scene in which a fire press is followed by a direction tap, giving attackType.
 * Chance rolls weighted by the turret's and the message's frame durations decide whether the
 * projectile's pattern matches that choice. onStep launches the projectile in a direction set by
 * pattern, and steerTo aims at target or at an aim point. checkLanding interpolates where the
 * projectile crossed a depth plane, then deflects it, counts a landing or reports an out. reset
 * clears these fields for the next attempt.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene extends Camera {
	/**
	 * 0 while waiting for fire; after the press it counts update calls.
	 */
	private int elapsed;
	/**
	 * Static, so it is drawn once when the class loads and shared by every scene.
	 */
	private static int flashDelay = MathUtil.randomInt(20);
	/**
	 * 0 means no choice yet, and 1 to 4 mean left, right, up and down. Adding 4 gives 5 to 8,
	 * which steerTo maps to an aim point instead of target.
	 */
	private int attackType;
	/**
	 * Used by onStep, with 1 to 5 as the launch patterns; 0 lets onStep pick one at random.
	 */
	private int pattern;
	/**
	 * Set by the fire press and cleared when a direction is taken or the projectile launches.
	 * paint draws the cursors only while it is set.
	 */
	private boolean showBanner;

	public GameScene(GameThread gameThread) {
		super(gameThread);
		centerX = 88;
		centerY = -36;
		zoomNumer = 487;
		zoomDenom = 731;
		hitLine = 16450;
		// Depths derived from hitLine 16450: groundY 27450, turretY 27750, nearHitLine 17250, rightLine
		// 15300.
		groundY = hitLine + 11000;
		horizonY = 7200;
		turretY = groundY + 300;
		nearHitLine = hitLine + 800;
		rightLine = hitLine - 1150;
		// bottomY is 2440 - 7200 = -4760, minY -4940 and maxY -4580.
		bottomY = 2440 - horizonY;
		minY = bottomY - 180;
		maxY = minY + 120 + 240;
		loadScene(2);
	}

	public final void setup() {
		super.setup();
		// attackType 6 aims at index 0, 5 at index 1, 7 at index 2 and 8 at index 3.
		aimPoints = (new SpawnPoint[] { new SpawnPoint(extentX / 3, maxCorner.y - extentY / 6),
				new SpawnPoint(-extentX / 3, maxCorner.y - extentY / 6), new SpawnPoint(extentX / 30, minCorner.y),
				new SpawnPoint(0, maxCorner.y) });
		projectile = new Projectile(this);
		projectile.reset();
		message = new Message(62976, 101376, nearHitLine - 1, layerA, layerB, layerC, layerD,
				spriteOffsets, spriteTiles, 53, this, Assets.loadAsset((byte) 55), layerI, 54272,
				GameThread.playerShirt);

		turret = new Turret(81920, 51200, turretY, layerE, layerF, layerG, layerH, tileAttributes,
				tileRows, this, GameThread.opponentKit);

		entities = new Drawable[] { turret, projectile, message, new Banner(0, 93, rightLine - 1, Assets
				.loadAsset((byte) 61)) };

		// Shifting right by 10 divides by 1024. Because + binds tighter than >>, mx is the
		// midpoint of nx1 and nx2; for example, 60 and 118 give 89.
		int nx1 = (message.posX >> 10) - 4 + MathUtil.randomOffset(30);
		int nx2 = (message.posX >> 10) + 53 + 4;
		int mx = nx1 + nx2 >> 1;

		int ny1 = (message.posY >> 10) - 4 + MathUtil.randomOffset(30);
		int ny2 = (message.posY >> 10) + 58 + 4;
		int my = ny1 + ny2 >> 1;

		MenuScreen.setCursorImage(Assets.loadAsset((byte) 65));
		// Two cursors sit left and right at mid height, and two sit above and below at mid width.
		MenuScreen.setCursorPositions(nx1, my, nx2, my, mx, ny1, mx, ny2);
	}

	public final void reset() {
		// elapsed 0 sends update back to waiting for fire.
		super.reset();
		elapsed = 0;
		attackType = 0;
		pattern = 0;
		shotMode = -1;
		showBanner = false;
		turret.resetPosition();
		turret.stop();
		message.resetPosition();
		message.stop();
		projectile.reset();
		ballStopped = false;
		cameraLocked = false;
		MenuScreen.startMarquee(LocalizedText.readyHint, MenuScreen.hintMarquee);
	}

	public final void update() {
		if (elapsed == 0) {
			// The flag is cleared so that a single press starts the sequence only once.
			if (GameThread.fireKey) {
				GameThread.fireKey = false;
				elapsed = 1;
				showBanner = true;
				GameThread.sound.play(12, 1);
				MenuScreen.startMarquee(turret.frame.getIndex() + " " + turret.frame.label, MenuScreen.plainMarquee);
			}
		} else {
			elapsed++;
			if (elapsed == flashDelay)
				turret.play(0, 0, 1024);
			if (attackType == 0) {
				// Each flag is checked and cleared in turn, so if several arrive in one update the
				// last one checked wins: down over up over right over left.
				if (GameThread.leftTapped) {
					GameThread.leftTapped = false;
					attackType = 1;
				}
				if (GameThread.rightTapped) {
					GameThread.rightTapped = false;
					attackType = 2;
				}
				if (GameThread.upTapped) {
					GameThread.upTapped = false;
					attackType = 3;
				}
				if (GameThread.downTapped) {
					GameThread.downTapped = false;
					attackType = 4;
				}
				// The first roll gives pattern 5, and the second gives a pattern equal to the
				// choice with shotMode 0. Otherwise pattern is random. In the pattern-5 and random
				// cases attackType gains 4, so steerTo aims at an aim point.
				if (attackType != 0) {
					showBanner = false;
					if (!projectile.active) {
						if (GameThread.chance(4000 - turret.frameDuration, 50000)) {
							pattern = 5;
							attackType += 4;
							shotMode = -1;
						} else if (GameThread.chance(message.frameDuration, 6000 + turret.frameDuration)) {
							pattern = attackType;
							shotMode = 0;
						} else {
							// For example, attackType 2 with nextRandom returning 0 gives (2 + 0)
							// % 4 + 1 = 3.
							pattern = (attackType + GameThread.nextRandom(3)) % 4 + 1;
							attackType += 4;
							shotMode = -1;
						}
					} else if (attackType != pattern) {
						attackType += 4;
						steerTo(travelTime);
						shotMode = -1;
					} else {
						int remaining;
						// For example, with travelTime 20, stepCount 6 leaves 14, which is over
						// half, so the code calls steerTo(14) with shotMode 0. stepCount 12 leaves
						// 8, so it calls steerTo(22) with shotMode -1. Once stepCount passes
						// travelTime, attackType resets to 0 and a new tap is read.
						if ((remaining = travelTime - projectile.stepCount) >= 0) {
							if (remaining > travelTime >> 1) {
								steerTo(remaining);
								shotMode = 0;
							} else {
								steerTo(travelTime + 2);
								shotMode = -1;
							}
						} else {
							attackType = 0;
							shotMode = -1;
						}
					}
				}
			}
		}
		turret.advance();
		message.advance();
		projectile.advance(false);
		super.update();
	}

	public final void onStep() {
		// pattern is still 0 here only when no tap has set it since reset.
		if (pattern == 0)
			pattern = GameThread.nextRandom(5) + 1;
		int dirX = 1024;
		int dirY = 92;
		// dirZ defaults to the turret frame width minus 10; patterns 3 and 5 override it.
		int dirZ = turret.frame.getWidth() - 10;
		switch (pattern) {
		case 1:
			dirX = 1094;
			dirY = GameThread.nextRandom(65) + 25;
			break;
		case 2:
			dirX = 954;
			dirY = GameThread.nextRandom(65) + 25;
			break;
		case 3:
			dirX = 1024;
			dirZ = 70;
			break;
		case 4:
			dirY = 20;
			break;
		case 5:
			dirX = 1024 + GameThread.nextRandom(120) - 60;
			dirY = 105 + GameThread.nextRandom(20);
			dirZ = 80;
			break;
		}
		// steerTo runs after the launch, using whatever travelTime holds at that point.
		projectile.launch(dirX, dirY, dirZ, 0);
		steerTo(travelTime);
		showBanner = false;
	}

	private void steerTo(int time) {
		switch (attackType) {
		case 1:
		case 2:
		case 3:
		case 4:
			aimAt(target, time, false);
			break;
		case 5:
			aimAt(aimPoints[1], time, false);
			break;
		case 6:
			aimAt(aimPoints[0], time, false);
			break;
		case 7:
			aimAt(aimPoints[2], time, false);
			break;
		case 8:
			aimAt(aimPoints[3], time, false);
		}
	}

	public final boolean checkLanding(boolean sideShot) {
		// shotMode 0 moves the plane to nearHitLine, 800 above hitLine. Z decreases in flight, so
		// that plane is crossed first.
		int target = hitLine;
		if (sideShot || shotMode == 0)
			target = nearHitLine;
		if (projectile.posZ < target) {
			// The crossing is handled only on the step where prevZ is at or above target and posZ
			// is below it, which also keeps segZ nonzero.
			if (projectile.prevZ >= target) {
				// interpolate where the last step crossed the target depth
				int segX = projectile.posX - projectile.prevX;
				int segY = projectile.posY - projectile.prevY;
				int segZ = projectile.posZ - projectile.prevZ;
				int travelZ = target - projectile.prevZ;
				// For example, prevZ 16650, posZ 16250 and target 16450 give segZ -400 and travelZ
				// -200, so half of segX and half of segY are added.
				int interpX = segX * travelZ / segZ;
				int interpY = segY * travelZ / segZ;
				int hitX = projectile.prevX + interpX;
				int hitY = projectile.prevY + interpY;
				// 1 or 2 for inside or outside horizontally, plus 4 or 8 for below or above the split line
				int hitType = 0;
				if (hitX > -3650 && hitX < 3650)
					hitType++;
				else
					hitType += 2;
				if (hitY < bottomY)
					hitType += 4;
				else
					hitType += 8;
				if (sideShot) {
					// This is the only path that returns true; it records travelTime and target
					// for later aiming.
					travelTime = projectile.stepCount;
					this.target = computeVector(hitX, hitY, target);
					return true;
				}
				// Sets a timeoutAt 5 seconds ahead for what follows the crossing.
				timeoutAt = System.currentTimeMillis() + 5000L;
				if (shotMode == 0) {
					// Java's % keeps the sign of the dividend, so bounceX lies strictly between
					// -307200 and 307200 and bounceY strictly between -256 and 256.
					int bounceX = GameThread.random.nextInt() % 307200;
					int bounceY = GameThread.random.nextInt() % 256;
					projectile.bounce(hitX, hitY, target, bounceX, bounceY, reboundSpeed);
					shotMode = 1;
					turret.play(1, 8, 768);
					message.play(commonBlock[message.sequenceIndex] + 1, 8, 1024);
					game.applyMove(3);
					MenuScreen.showDialog(message);
					// The sound is 7 or 8, depending on frame parity.
					GameThread.sound.play(7 + (GameThread.frameCount & 1), 1);
					return false;
				}
				// 5 means inside the horizontal range and below bottomY, the only landing counted.
				if (hitType == 5) {
					ballStopped = true;
					// The sequence is 2 or 3, chosen at random.
					turret.play(2 + (GameThread.random.nextInt() & 1), 8, 1024);
					message.play(commonBlock[message.sequenceIndex], 8, 768);
					game.applyMove(2);
					MenuScreen.showDefaultDialog();
				} else {
					turret.play(1, 8, 768);
					message.play(commonBlock[message.sequenceIndex] + 1, 8, 1024);
					game.applyMove(3);
					MenuScreen.startMarquee(LocalizedText.outMessage, MenuScreen.plainMarquee);
				}
			} else
				if (ballStopped)
					clampCamera(2870, projectile.posZ < rightLine);
				else
					if (projectile.posZ < 0) {
						projectile.visible = false;
						projectile.active = false;
					}
		}
		return false;
	}

	public final void paint(Graphics graphics) {
		// The clip is 176 by 208. Anchor 20 is top-left, so drawing at 208 minus the image height
		// puts the background's bottom edge at y 208.
		graphics.setClip(0, 0, 176, 208);
		Image bg = Assets.loadAsset((byte) 51);
		graphics.drawImage(bg, 0, 208 - bg.getHeight(), 20);
		super.paint(graphics);
		if (showBanner)
			MenuScreen.drawCursors(graphics);
	}
}
