/*
 * Abstract base for a game scene: it reads the scene's grid and tile tables from a binary
 * resource, keeps its drawable entities sorted deepest first and paints them in that order, maps
 * screen points to grid cells, and sets up the Message's dive toward an aimed point. The needed
 * order is construct, then loadScene, then setup, then update and paint each frame. The static
 * tile tables are shared by every instance, loaded once and dropped by releaseData. Subclasses
 * supply onStep and checkLanding.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public abstract class Camera {

	/**
	 * The static tables are filled only by a loadScene call made while commonBlock is null, and
	 * are cleared again by releaseData.
	 */
	static byte[][] tileRows;
	static short[][] tileAttributes;
	private static short[][] tileHeights;
	static byte[] commonBlock;
	static boolean[][] tileBlocked;
	/**
	 * Set once by the static initializer; clampCamera multiplies the projectile's step by it to
	 * get a new velocity.
	 */
	private static int maxDepth;
	byte[] layerA;
	byte[] layerB;
	byte[] layerC;
	byte[] layerD;
	int levelIndex;
	byte[] layerE;
	int levelType;
	byte[] layerF;
	byte[] layerG;
	byte[] layerH;
	byte[][] spriteTiles;
	short[][] spriteOffsets;
	byte[] layerI;
	int centerX;
	int centerY;
	int zoomNumer;
	int zoomDenom;
	int groundY;
	int turretY;
	int hitLine;
	int horizonY;
	int nearHitLine;
	int rightLine;
	int bottomY;
	int minY;
	int maxY;
	/**
	 * Set by update when the armed timeout expires or fire is pressed, and cleared by reset.
	 */
	boolean turnComplete = false;
	long timeoutAt = 0;
	boolean ballStopped = false;
	/**
	 * Set by clampCamera after it first resets the projectile; while true, later clamps move the
	 * projectile but leave its motion state alone.
	 */
	boolean cameraLocked = false;
	int shotMode;
	int reboundSpeed;
	/**
	 * Rows are indexed by y and columns by x; setup takes gridHeight and gridWidth from this
	 * shape.
	 */
	private byte[][] cellTypes;
	private int gridWidth;
	private int gridHeight;
	private byte[][] cellVariants;
	private byte[][] cellSubtypes;
	/**
	 * Indexed [cellType][subtype]; each variant owns a pair of offsets at positions 2*variant and
	 * 2*variant+1, and null entries mean no offset.
	 */
	private byte[][][] cellTiles;
	/**
	 * Screen-space corners computed by setup; toCell measures points from minCorner.
	 */
	SpawnPoint minCorner;
	SpawnPoint maxCorner;
	int extentX;
	int extentY;
	SpawnPoint[] aimPoints;
	SpawnPoint target;
	int travelTime;
	Drawable[] entities;
	Projectile projectile;
	Message message;
	Turret turret;
	/**
	 * Written only by aimAt when measureOnly is true.
	 */
	int lastDistance;
	// Top and height of the scene's view; the scenes fill the screen, so both stay 0.
	int viewY;
	int height;
	GameThread game;

	static {
		Camera.maxDepth = MathUtil.scaleHundredth(600);
	}

	public Camera(final GameThread game) {
		this.game = game;
	}

	/**
	 * Must run after loadScene, because the grid size comes from cellTypes. The extents become
	 * divisors in toCell and aimAt.
	 */
	public void setup() {
		this.gridWidth = this.cellTypes[0].length;
		this.gridHeight = this.cellTypes.length;
		// The corners project x = -3650 and 3650 at depth hitLine, with y = bottomY and -horizonY.
		this.minCorner = this.computeVector(-3650L, this.bottomY, this.hitLine);
		this.maxCorner = this.computeVector(3650L, -this.horizonY, this.hitLine);
		this.extentX = this.maxCorner.x - this.minCorner.x;
		this.extentY = this.maxCorner.y - this.minCorner.y;
	}

	public void update() {
		if (this.entities != null) {
			// selection sort, deepest entity first
			final Drawable[] array = this.entities;
			final int length = array.length;
			for (int i = 0; i < length - 1; ++i) {
				int deepest = i;
				for (int j = i + 1; j < length; ++j) {
					if (array[j].posZ > array[deepest].posZ) {
						deepest = j;
					}
				}
				if (deepest != i) {
					final Drawable drawable = array[i];
					array[i] = array[deepest];
					array[deepest] = drawable;
				}
			}
		}
		// A timeoutAt of 0 means no timeout is armed. fireKey forces one firing and is
		// consumed here.
		if (this.timeoutAt != 0L && (System.currentTimeMillis() >= this.timeoutAt || GameThread.fireKey)) {
			GameThread.fireKey = false;
			this.turnComplete = true;
		}
	}

	public void reset() {
		this.timeoutAt = 0L;
		this.turnComplete = false;
		// Plays sound 0xA or 0xB, depending on the low bit of frameCount.
		GameThread.sound.play(0xA + (GameThread.frameCount & 0x1), 1);
	}

	public abstract void onStep();

	public abstract boolean checkLanding(final boolean state);

	/**
	 * Entities are drawn in array order, so after update sorts them the deepest are drawn
	 * first and nearer ones paint over them.
	 */
	public void paint(final Graphics graphics) {
		if (this.entities != null) {
			for (int i = 0; i < this.entities.length; ++i) {
				this.entities[i].draw(graphics);
			}
		}
	}

	/**
	 * Scales (x, y) by 1024 over the length of (x, y, z), then multiplies by zoomNumer; z only
	 * adds to the length. Example: (3, 0, 4) has length 5, so x becomes (3072 / 5) * zoomNumer =
	 * 614 * zoomNumer. The y result is negated.
	 */
	protected final SpawnPoint computeVector(final long x, final long y, final long z) {
		final int length = SineTable.isqrtLong(x * x + y * y + z * z);
		return new SpawnPoint((int) ((x << 10) / length * this.zoomNumer), (int) (-((y << 10) / length) * this.zoomNumer));
	}

	/**
	 * Force and positions use 10-bit fixed point. With measureOnly set, it only stores
	 * lastDistance and leaves the message untouched.
	 */
	protected final void aimAt(final SpawnPoint spawnPoint, final int force, final boolean measureOnly) {
		// Converts force to 10-bit fixed point so it matches averageSize << 10 below.
		final int scaledForce = force << 10;
		final SpawnPoint cell = this.toCell(spawnPoint);
		final byte cellType = this.cellTypes[cell.y][cell.x];
		final byte variant = this.cellVariants[cell.y][cell.x];
		final byte subtype = this.cellSubtypes[cell.y][cell.x];
		int posX = this.message.posX;
		int posY = this.message.posY;
		if (this.cellTiles[cellType] != null && this.cellTiles[cellType][subtype] != null) {
			posX += this.cellTiles[cellType][subtype][variant + variant] << 10;
			// Shift binds looser than +, so the tile offset and half the projectile's cellWidth
			// are summed first and then shifted together.
			posY += this.cellTiles[cellType][subtype][variant + variant + 1] + (this.projectile.cellWidth >> 1) << 10;
		}
		final short height = this.tileHeights[cell.y][cell.x];
		// height * 410 >> 10 scales height by about 0.4 into sine units; sin(512) reads the last
		// entry of the quarter-wave table.
		final int offsetX = (spawnPoint.x + (this.centerX << 10) - posX) / SineTable.sin(height * 410 >> 10);
		final int offsetY = -(spawnPoint.y + (this.centerY << 10) - posY) / SineTable.sin(512);
		if (measureOnly) {
			// Squared offset distance times 4000, over one eleventh of extentX.
			this.lastDistance = (offsetX * offsetX + offsetY * offsetY) * 4000 / (this.extentX / 11);
			return;
		}
		// reboundSpeed, the ball's speed off a save, is chosen only while shotMode is 0.
		if (this.shotMode == 0) {
			switch (variant) {
			case 0:
			case 1: {
				this.reboundSpeed = MathUtil.scaleHundredth(300);
				break;
			}
			case 2: {
				this.reboundSpeed = MathUtil.scaleHundredth(525);
				break;
			}
			default: {
				this.reboundSpeed = MathUtil.scaleHundredth(750);
				break;
			}
			}
		}
		// Averages the frame delays of subtype and subtype - 1, so subtype must be at least 1.
		final int averageSize = this.message.frameDelays[cellType][subtype] + this.message.frameDelays[cellType][subtype - 1] >> 1;
		// The step count is averageSize/force rounded to nearest, but never below Message.minDiveSpeed.
		// Example: size 10, force 3 gives (10240+1536)/3072 = 3.
		final int steps = Math.max(((averageSize << 10) + (scaledForce >> 1)) / scaledForce, Message.minDiveSpeed);
		// Size per step in fixed point; with the example above it is 10240 / 3 = 3413.
		final int stepSize = (averageSize << 10) / steps;
		// Continuing the example: 3072 - 3413 + 1536 = 1195, and 1195 >> 10 gives a delay of 1. A
		// negative sum is clamped to 0.
		final int delay = Math.max(scaledForce - stepSize + 1536, 0) >> 10;
		this.message.play(cellType, delay, steps);
		this.message.delayCounter = delay;
		this.message.velocity = (height << 20) / stepSize;
		this.message.radiusX = offsetX;
		this.message.radiusY = offsetY;
		this.message.position = 0;
		// The dive starts from the Message's current position, saved as its base.
		this.message.baseX = this.message.posX;
		this.message.baseY = this.message.posY;
		this.message.moving = true;
	}

	protected final SpawnPoint toCell(final SpawnPoint spawnPoint) {
		// Cell size is the extent divided by the cell count, rounded up, and each index is clamped
		// to the grid. Example: extentX 100 with 8 columns gives size 13, so an offset of 105
		// gives 8, clamped to 7.
		return new SpawnPoint(Math.min(Math.max((spawnPoint.x - this.minCorner.x) / (
				(this.extentX + this.gridWidth - 1) / this.gridWidth), 0), this.gridWidth - 1),
				Math.min(Math.max((spawnPoint.y - this.minCorner.y) / ((
						this.extentY + this.gridHeight - 1) / this.gridHeight), 0), this.gridHeight - 1));
	}

	/**
	 * Passing changed forces a reset even when nothing is clamped. While cameraLocked is true, the
	 * projectile state is never reset again.
	 */
	protected final void clampCamera(final int limit, boolean changed) {
		if (changed) {
			// Only a caller-forced reset moves the projectile back to depth rightLine.
			this.projectile.posZ = this.rightLine;
		}
		// X is held within plus or minus limit, and Y may not exceed minY; any clamp marks the
		// state as changed.
		if (this.projectile.posX > limit) {
			this.projectile.posX = limit;
			changed = true;
		}
		if (this.projectile.posX < -limit) {
			this.projectile.posX = -limit;
			changed = true;
		}
		if (this.projectile.posY > this.minY) {
			this.projectile.posY = this.minY;
			changed = true;
		}
		if (!this.cameraLocked && changed) {
			// Step times maxDepth, shifted back out of 10-bit fixed point.
			this.projectile.velocityX = this.projectile.stepX * Camera.maxDepth >> 10;
			this.projectile.velocityY = this.projectile.stepY * Camera.maxDepth >> 10;
			this.projectile.phase = 0;
			this.projectile.tableIndex = -1;
			// Uses the old baseY, so it must run before baseY is overwritten below.
			this.projectile.groundLevel = this.projectile.baseY - this.projectile.posY;
			this.projectile.baseX = this.projectile.posX;
			this.projectile.baseY = this.projectile.posY;
			this.projectile.baseZ = this.projectile.posZ;
			this.projectile.offsetX = 0;
			this.projectile.offsetY = 0;
			this.projectile.bounced = true;
			this.cameraLocked = true;
		}
	}

	/**
	 * The resource begins with two unsigned shorts: the offset where the shared block ends and the
	 * offset where the first scene ends. Scene 2 skips the first scene, and any other value reads
	 * the first scene.
	 */
	public final void loadScene(final int scene) {
		try {
			final InputStream resourceAsStream = Assets.openResource("sceneconst.bin");
			final DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
			final int commonEnd = dataInputStream.readUnsignedShort();
			final int firstSceneEnd = dataInputStream.readUnsignedShort();
			if (Camera.commonBlock == null) {
				Camera.commonBlock = (byte[]) readBlock(0, dataInputStream);
				Camera.tileRows = (byte[][]) readBlock(2, dataInputStream);
				Camera.tileAttributes = (short[][]) readBlock(5, dataInputStream);
				Camera.tileHeights = (short[][]) readBlock(4, dataInputStream);
				Camera.tileBlocked = (boolean[][]) readBlock(6, dataInputStream);
			} else {
				// The offsets count from the start of the file and the 4-byte header is already
				// read, so commonEnd - 4 bytes remain in the shared block.
				dataInputStream.skipBytes(commonEnd - 4);
			}
			if (scene == 2) {
				dataInputStream.skipBytes(firstSceneEnd - commonEnd);
			}
			// Reads must follow the file's order exactly, including the two single bytes placed
			// among the layers.
			this.layerA = (byte[]) readBlock(0, dataInputStream);
			this.layerB = (byte[]) readBlock(0, dataInputStream);
			this.layerC = (byte[]) readBlock(0, dataInputStream);
			this.layerD = (byte[]) readBlock(0, dataInputStream);
			this.levelIndex = dataInputStream.readUnsignedByte();
			this.layerE = (byte[]) readBlock(0, dataInputStream);
			this.levelType = dataInputStream.readUnsignedByte();
			this.layerF = (byte[]) readBlock(0, dataInputStream);
			this.layerG = (byte[]) readBlock(0, dataInputStream);
			this.layerH = (byte[]) readBlock(0, dataInputStream);
			this.spriteTiles = (byte[][]) readBlock(2, dataInputStream);
			this.spriteOffsets = (short[][]) readBlock(5, dataInputStream);
			this.layerI = (byte[]) readBlock(0, dataInputStream);
			this.cellTypes = (byte[][]) readBlock(1, dataInputStream);
			this.cellVariants = (byte[][]) readBlock(1, dataInputStream);
			this.cellSubtypes = (byte[][]) readBlock(1, dataInputStream);
			this.cellTiles = (byte[][][]) readBlock(3, dataInputStream);
			resourceAsStream.close();
		} catch (Exception ex) {
		}
	}

	// Reads a block whose shape is selected by kind: 0 byte array, 1 fixed-width byte rows,
	// 2 variable byte rows, 3 nested byte rows, 4 short matrix, 5 variable short rows, else a boolean matrix.
	private static Object readBlock(final int kind, final DataInputStream dataInputStream) throws IOException {
		switch (kind) {
		case 0: {
			return Assets.readBytes(dataInputStream, dataInputStream.readUnsignedByte());
		}
		case 1: {
			final byte[][] array = new byte[dataInputStream.readUnsignedByte()][];
			final int length = dataInputStream.readUnsignedByte();
			for (int i = 0; i < array.length; ++i) {
				array[i] = Assets.readBytes(dataInputStream, length);
			}
			return array;
		}
		case 2: {
			final byte[][] array = new byte[dataInputStream.readUnsignedByte()][];
			for (int i = 0; i < array.length; ++i) {
				array[i] = Assets.readBytes(dataInputStream, dataInputStream.readUnsignedByte());
			}
			return array;
		}
		case 3: {
			final byte[][][] array = new byte[dataInputStream.readUnsignedByte()][][];
			for (int i = 0; i < array.length; ++i) {
				final int rowCount;
				if ((rowCount = dataInputStream.readUnsignedByte()) > 0) {
					array[i] = new byte[rowCount][];
					for (int j = 0; j < rowCount; ++j) {
						final int length;
						if ((length = dataInputStream.readUnsignedByte()) > 0) {
							array[i][j] = Assets.readBytes(dataInputStream, length);
						}
					}
				}
			}
			return array;
		}
		case 4: {
			final short[][] array = new short[dataInputStream.readUnsignedByte()][];
			final int columns = dataInputStream.readUnsignedByte();
			for (int i = 0; i < array.length; ++i) {
				array[i] = new short[columns];
				for (int j = 0; j < columns; ++j) {
					array[i][j] = dataInputStream.readShort();
				}
			}
			return array;
		}
		case 5: {
			final short[][] array = new short[dataInputStream.readUnsignedByte()][];
			for (int i = 0; i < array.length; ++i) {
				final int length = dataInputStream.readUnsignedByte();
				array[i] = new short[length];
				for (int j = 0; j < length; ++j) {
					array[i][j] = dataInputStream.readShort();
				}
			}
			return array;
		}
		default: {
			final boolean[][] array = new boolean[dataInputStream.readUnsignedByte()][];
			final int columns = dataInputStream.readUnsignedByte();
			for (int i = 0; i < array.length; ++i) {
				array[i] = new boolean[columns];
				for (int j = 0; j < columns; ++j) {
					array[i][j] = dataInputStream.readBoolean();
				}
			}
			return array;
		}
		}
	}

	/**
	 * With commonBlock null again, the next loadScene reloads the shared tables.
	 */
	public static void releaseData() {
		Camera.commonBlock = null;
		Camera.tileRows = null;
		Camera.tileAttributes = null;
		Camera.tileHeights = null;
		Camera.tileBlocked = null;
	}
}
