import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene extends Camera {
	private int elapsed;
	/**
	 * Static, so it is drawn once and shared by every GameScene.
	 */
	private static int flashDelay = MathUtil.randomInt(20);
	private int attackType;
	private int pattern;
	private boolean showBanner;

	public GameScene(GameThread gameThread) {
		super(gameThread);
		panX = 88;
		panY = -36;
		baseX = 487;
		baseY = 731;
		horizon = 16450;
		// Depths derived from horizon 16450: farPlane 27450, turretDepth 27750, zStart 17250, zEnd
		// 15300.
		farPlane = horizon + 11000;
		groundLevel = 7200;
		turretDepth = farPlane + 300;
		zStart = horizon + 800;
		zEnd = horizon - 1150;
		// splitY is 2440 - 7200 = -4760, zHorizon -4940 and targetLine -4580.
		splitY = 2440 - groundLevel;
		zHorizon = splitY - 180;
		targetLine = zHorizon + 120 + 240;
		setMode(2);
	}

	public final void setup() {
		super.setup();
		aimPoints = (new SpawnPoint[] { new SpawnPoint(radius / 3, basePoint.y - span / 6),
				new SpawnPoint(-radius / 3, basePoint.y - span / 6), new SpawnPoint(radius / 30, groundPoint.y),
				new SpawnPoint(0, basePoint.y) });
		projectile = new Projectile(this);
		projectile.reset();
		message = new Message(62976, 101376, zStart - 1, messageBg, messageFrame, messageIcon, messageFont,
				messageSprite, messageBorder, 53, this, Assets.loadAsset((byte) 55), messageTop, 54272,
				GameThread.levelDataA);

		turret = new Turret(81920, 51200, turretDepth, turretImage, baseImage, shadowImage, frameImage, bodyImage,
				headImage, this, GameThread.roundDataB);

		drawables = new Drawable[] { turret, projectile, message, new Banner(0, 93, zEnd - 1, Assets
				.loadAsset((byte) 61)) };

		// >> 10 turns the fixed-point screen position into pixels; 53 matches the width passed to
		// Message.
		int nx1 = (message.screenX >> 10) - 4 + MathUtil.randomOffset(30);
		int nx2 = (message.screenX >> 10) + 53 + 4;
		// Shift binds looser than +, so this is the midpoint (nx1 + nx2) / 2; for example 100 and
		// 161 give 130.
		int mx = nx1 + nx2 >> 1;

		int ny1 = (message.screenY >> 10) - 4 + MathUtil.randomOffset(30);
		int ny2 = (message.screenY >> 10) + 58 + 4;
		int my = ny1 + ny2 >> 1;

		MenuScreen.setCursorImage(Assets.loadAsset((byte) 65));
		MenuScreen.setCursorPositions(nx1, my, nx2, my, mx, ny1, mx, ny2);
	}

	public final void reset() {
		super.reset();
		elapsed = 0;
		attackType = 0;
		pattern = 0;
		shotMode = -1;
		showBanner = false;
		turret.open();
		turret.close();
		message.open();
		message.close();
		projectile.reset();
		landed = false;
		waiting = false;
		MenuScreen.showSelection(LocalizedText.readyHint, MenuScreen.oneFrame);
	}

	public final void update() {
		if (elapsed == 0) {
			if (GameThread.startRequested) {
				GameThread.startRequested = false;
				elapsed = 1;
				showBanner = true;
				GameThread.soundPlayer.play(12, 1);
				MenuScreen.showSelection(turret.record.getIndex() + " " + turret.record.label, MenuScreen.zeroFrame);
			}
		} else {
			elapsed++;
			if (elapsed == flashDelay)
				turret.animate(0, 0, 1024);
			// The checks run in order, so if several steer flags are set the last one wins, down
			// over up, right and left; every flag is cleared either way.
			if (attackType == 0) {
				if (GameThread.steerLeft) {
					GameThread.steerLeft = false;
					attackType = 1;
				}
				if (GameThread.steerRight) {
					GameThread.steerRight = false;
					attackType = 2;
				}
				if (GameThread.steerUp) {
					GameThread.steerUp = false;
					attackType = 3;
				}
				if (GameThread.steerDown) {
					GameThread.steerDown = false;
					attackType = 4;
				}
				if (attackType != 0) {
					showBanner = false;
					if (!projectile.active) {
						if (GameThread.chance(4000 - turret.timing, 50000)) {
							pattern = 5;
							// Adding 4 turns directions 1 to 4 into the aim modes 5 to 8 that
							// steerTo maps to aimPoints.
							attackType += 4;
							shotMode = -1;
						} else if (GameThread.chance(message.weight, 6000 + turret.timing)) {
							pattern = attackType;
							shotMode = 0;
						} else {
							// attackType is 1 to 4, so for a non-negative offset the result stays
							// in the range 1 to 4.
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
						// remaining is the number of flight steps still left before travelTime
						// runs out.
						if ((remaining = travelTime - projectile.stepCount) >= 0) {
							// With more than half the flight left, the camera steers to the
							// remaining time; otherwise it aims slightly past the end.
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
		turret.update();
		message.update();
		projectile.advance(false);
		super.update();
	}

	public final void launch() {
		if (pattern == 0)
			pattern = GameThread.nextRandom(5) + 1;
		int dirX = 1024;
		int dirY = 92;
		// This depth is the default, used by pattern 1, 2 and 4.
		int dirZ = turret.record.getWidth() - 10;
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
			setSteer(steerX, time, false);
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

	public final boolean checkTarget(boolean sideShot) {
		int target = horizon;
		if (sideShot || shotMode == 0)
			target = zStart;
		if (projectile.currentZ < target) {
			// prevZ >= target > currentZ, so segZ is never zero below. Example: prevZ 17350,
			// currentZ 17150, target 17250 give travelZ -100 and segZ -200, half of the step.
			if (projectile.prevZ >= target) {
				// interpolate where the last step crossed the target depth
				int segX = projectile.currentX - projectile.prevX;
				int segY = projectile.currentY - projectile.prevY;
				int segZ = projectile.currentZ - projectile.prevZ;
				int travelZ = target - projectile.prevZ;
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
				if (hitY < splitY)
					hitType += 4;
				else
					hitType += 8;
				if (sideShot) {
					// On a side shot only, the crossing is stored as travel time and steer, and
					// nothing else changes.
					travelTime = projectile.stepCount;
					steerX = computeSteer(hitX, hitY, target);
					return true;
				}
				// Sets a deadline 5 seconds ahead for what follows the crossing.
				deadline = System.currentTimeMillis() + 5000L;
				if (shotMode == 0) {
					// Java % keeps the sign, so bounceX lies in -307199 to 307199 and bounceY in
					// -255 to 255.
					int bounceX = GameThread.random.nextInt() % 307200;
					int bounceY = GameThread.random.nextInt() % 256;
					projectile.bounce(hitX, hitY, target, bounceX, bounceY, floorLevel);
					shotMode = 1;
					turret.animate(1, 8, 768);
					message.show(frameTable[message.frame] + 1, 8, 1024);
					crowd.setMode(3);
					MenuScreen.showDialog(message);
					GameThread.soundPlayer.play(7 + (GameThread.turnSeed & 1), 1);
					return false;
				}
				// 5 means inside the horizontal range and below splitY, the only landing counted.
				if (hitType == 5) {
					landed = true;
					turret.animate(2 + (GameThread.random.nextInt() & 1), 8, 1024);
					message.show(frameTable[message.frame], 8, 768);
					crowd.setMode(2);
					MenuScreen.showDefaultDialog();
				} else {
					turret.animate(1, 8, 768);
					message.show(frameTable[message.frame] + 1, 8, 1024);
					crowd.setMode(3);
					MenuScreen.showSelection(LocalizedText.outMessage, MenuScreen.zeroFrame);
				}
			} else
				if (landed)
					moveTo(2870, projectile.currentZ < zEnd);
				else
					if (projectile.currentZ < 0) {
						projectile.visible = false;
						projectile.active = false;
					}
		}
		return false;
	}

	public final void paint(Graphics graphics) {
		// The clip covers the full 176 by 208 area.
		graphics.setClip(0, 0, 176, 208);
		Image bg = Assets.loadAsset((byte) 51);
		// Anchor 20 is TOP | LEFT, so this y places the image's bottom edge on the bottom of the
		// area.
		graphics.drawImage(bg, 0, 208 - bg.getHeight(), 20);
		super.paint(graphics);
		if (showBanner)
			MenuScreen.drawCursors(graphics);
	}
}
