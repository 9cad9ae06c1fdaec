/*
 * Draws a strip of six quads, split into twelve triangles, plus an end triangle, all from 17 flat
 * model vertices. rotateVertices bends the strip and updateProjection projects it through the yaw,
 * pitch and Camera. The needsUpdate flag caches that projection: the setters and rotateVertices
 * raise it and updateProjection clears it, so updateProjection must run before draw to show
 * changes. draw fills a single-colour copy from the second projection when pitch is positive, then
 * the main strip in colours that shift one step per call. Fixed-point values are scaled by 1024
 * through SineTable.
 */
import javax.microedition.lcdui.Graphics;

public final class SpinningTriangles extends Drawable {
	private Camera camera;
	private int pitch;
	private int yaw;
	private int[] baseX;
	private int[] baseY;
	private int[] baseZ;
	private int[] worldX;
	private int[] worldZ;
	private int[] screenX1;
	private int[] screenY1;
	private int[] screenX2;
	private int[] screenY2;
	private int segmentCount;
	private int viewDistance;
	private int[] triangleColors;
	private int frameCount = 0;
	private int color;
	boolean visible;
	private boolean needsUpdate;

	public SpinningTriangles(int depth, int minZ, int maxZ, int scale,
			int bgColor, int cameraX, int cameraY, int cameraZ,
			Camera camera) {
		// Sixteen entries, so a counter masked with 0xf always indexes into it.
		triangleColors = new int[16];
		
		this.camera = camera;
		viewDistance = 3500;
		segmentCount = 6;
		setYaw(cameraX);
		setPitch(cameraY);
		this.posX = 0;
		this.posY = -camera.horizonY;
		this.posZ = camera.groundY + 10;
		baseX = new int[17];
		baseY = new int[17];
		baseZ = new int[17];
		worldX = new int[17];
		worldZ = new int[17];
		screenX1 = new int[17];
		screenY1 = new int[17];
		screenX2 = new int[17];
		screenY2 = new int[17];
		
		// The loop places seven vertex pairs at x = ±140 and z = 0, 466, ..., 2796 (vertices
		// 0..13). The end triangle uses vertices 14 and 15 at x = ±350, z = 2680, and vertex 16 at
		// z = 3380, which fills all 17 slots.
		int z = -466;
		int offset = 0;
		
		// Create triangle strip
		for (int i = 0; i <= segmentCount; i++) {
			z += 466;
			baseX[offset] = 140;
			baseY[offset] = 0;
			baseZ[offset++] = z;
			baseX[offset] = -140;
			baseY[offset] = 0;
			baseZ[offset++] = z;
		}
		
		// Create center triangle
		int yOffset = z - 116;
		baseX[offset] = 350;
		baseY[offset] = 0;
		baseZ[offset++] = yOffset;
		baseX[offset] = -350;
		baseY[offset] = 0;
		baseZ[offset++] = yOffset;
		baseX[offset] = 0;
		baseY[offset] = 0;
		baseZ[offset] = yOffset + 700;
		rotateVertices(cameraZ);

		// Generate color gradient
		int bAngle = 254 << 10;
		int colorIndex;
		for (colorIndex = 0; colorIndex < 8; colorIndex++) {
			triangleColors[colorIndex] = (254 << 16) + ((bAngle >> 10) << 8);
			bAngle -= 22272;
		}
		// Entries 8..15 mirror entries 7..0, so the cycling gradient runs out and back without a
		// jump.
		for (; colorIndex < 16; colorIndex++) {
			triangleColors[colorIndex] = triangleColors[16 - colorIndex - 1];
		}
		this.color = bgColor;
	}

	public final void setYaw(int yaw2) {
		yaw = yaw2;
		needsUpdate = true;
	}

	public final void setPitch(int pitch2) {
		pitch = pitch2;
		needsUpdate = true;
	}

	public final void rotateVertices(int angle) {
		int length = baseX.length;
		for (int i = 0; i < length; i++) {
			// The rotation angle grows with distance along the strip, so farther vertices turn
			// more and the strip curves. For example, with baseZ 2796 and angle 100, -279600 /
			// 3500 gives -79.
			int z = baseZ[i] * -angle / viewDistance;
			int cosz = SineTable.cos(z);
			int sinz = SineTable.sin(z);
			worldX[i] = baseX[i] * cosz + baseZ[i] * sinz >> 10;
			worldZ[i] = baseX[i] * -sinz + baseZ[i] * cosz >> 10;
		}
		needsUpdate = true;
	}

	/**
	 * Applies one combined yaw-and-pitch rotation matrix, then offsets by the Drawable position.
	 */
	public final void updateProjection() {
		if(needsUpdate) {
			int cosyaw = SineTable.cos(yaw);
			int sinpitchsinyaw = SineTable.sin(pitch) * SineTable.sin(yaw) >> 10;
			int cospitchsinyaw = SineTable.cos(pitch) * SineTable.sin(yaw) >> 10;
			int cospitch = SineTable.cos(pitch);
			int negsinpitch = -SineTable.sin(pitch);
			int negsinyaw = -SineTable.sin(yaw);
			int sinpitchcosyaw = SineTable.sin(pitch) * SineTable.cos(yaw) >> 10;
			int cospitchcosyaw = SineTable.cos(pitch) * SineTable.cos(yaw) >> 10;
			
			int length = baseX.length;
			for (int i = 0; i < length; i++) {
				int x = (posX + (worldX[i] * cosyaw + baseY[i] * sinpitchsinyaw + worldZ[i] * cospitchsinyaw)) >> 10;
				int y = posY - (baseY[i] * cospitch + worldZ[i] * negsinpitch >> 10);
				int z = posZ + (worldX[i] * negsinyaw + baseY[i] * sinpitchcosyaw + worldZ[i] * cospitchcosyaw >> 10);
				int xSquared = x * x;
				int zSquared = z * z;
				int projX = x << 10;
				// Divides by the straight-line distance rather than by depth, scaled by the
				// camera's zoomNumer.
				int dist = SineTable.isqrt(xSquared + y * y + zSquared);
				
				// Project to screen coordinates (variant 1)
				screenX1[i] = camera.centerX
						+ (projX / dist * camera.zoomNumer >> 10);
				screenY1[i] = camera.centerY
						- ((y << 10) / dist * camera.zoomNumer >> 10);
				// The second projection replaces the rotated height with baseY minus horizonY.
				// This gives the positions the single-colour copy is drawn at.
				int baseYShift = baseY[i] - camera.horizonY;
				dist = SineTable.isqrt(xSquared + baseYShift * baseYShift
						+ zSquared);
				
				// Project to screen coordinates (variant 2)
				screenX2[i] = camera.centerX
						+ (projX / dist * camera.zoomNumer >> 10);
				screenY2[i] = camera.centerY
						- ((baseYShift << 10) / dist * camera.zoomNumer >> 10);
			}
			needsUpdate = false;
		}
	}

	public final void draw(Graphics graphics) {
		if (visible) {
			// The clip covers a fixed 176x208 area.
			graphics.setClip(0, 0, 176, 208);
			
			// Draw shadow triangles when pitch is positive
			if (pitch > 0) {
				graphics.setColor(color);
				int idx = 0;
				// Each pass fills vertices (idx, idx+1, idx+2) and (idx+1, idx+2, idx+3),
				// advancing idx by 2. After six passes idx is 12.
				for (int i = 0; i < segmentCount; i++) {
					graphics.fillTriangle(
							screenX2[idx], screenY2[idx++],
							screenX2[idx], screenY2[idx], 
							screenX2[idx + 1], screenY2[idx + 1]
					);
					graphics.fillTriangle(
							screenX2[idx], screenY2[idx++],
							screenX2[idx], screenY2[idx],
							screenX2[idx + 1], screenY2[idx + 1]
					);
				}
				// With idx at 12, this draws the end triangle from vertices 14, 15 and 16.
				graphics.fillTriangle(
						screenX2[idx + 2], screenY2[idx + 2],
						screenX2[idx + 3], screenY2[idx + 3],
						screenX2[idx + 4], screenY2[idx + 4]
				);
			}

			// Draw main triangles with color cycling
			int idx = 0;
			// frameCount drops by one every draw. The & 0xf mask folds negative values into 0..15;
			// for example, -1 gives 15. This makes the colours slide along the strip.
			int colorIdx = --frameCount;
			int end = colorIdx + segmentCount;

			for (; colorIdx < end; colorIdx++) {
				graphics.setColor(triangleColors[colorIdx & 0xf]);
				graphics.fillTriangle(
						screenX1[idx], screenY1[idx++],
						screenX1[idx], screenY1[idx], 
						screenX1[idx + 1], screenY1[idx + 1]
				);
				graphics.fillTriangle(
						screenX1[idx], screenY1[idx++],
						screenX1[idx], screenY1[idx],
						screenX1[idx + 1], screenY1[idx + 1]
				);
			}
			// The end triangle takes the colour one step past the last segment's colour.
			graphics.setColor(triangleColors[colorIdx & 0xf]);
			graphics.fillTriangle(
					screenX1[idx + 2], screenY1[idx + 2],
					screenX1[idx + 3], screenY1[idx + 3],
					screenX1[idx + 4], screenY1[idx + 4]
			);
		}
	}
}
