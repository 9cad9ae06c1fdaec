/*
 * Integer trigonometry and square roots: one quarter wave of 512 sine values is loaded from a
 * resource, and sin and cos fold any angle into it by quadrant. loadSinTable must succeed first,
 * or sin returns zeros.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SineTable {

	private static int[] sinTable;

	static {
		SineTable.sinTable = new int[512];
	}

	public static boolean loadSinTable() {
		try {
			final InputStream resourceAsStream = new Object().getClass().getResourceAsStream("/resources/sin.bin");
			final DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
			// Each entry is a big-endian signed short.
			for (int i = 0; i < 512; ++i) {
				SineTable.sinTable[i] = dataInputStream.readShort();
			}
			resourceAsStream.close();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	// 2048 units per full turn; the table holds one quarter wave
	public static int sin(int angle) {
		if ((angle %= 2048) < 0) {
			angle += 2048;
		}
		// Example: angle 700 is in quadrant 1 at index 188, which mirrors to sinTable[323].
		final int index = angle % 512;
		switch (angle / 512) {
		case 0: {
			return SineTable.sinTable[index];
		}
		case 1: {
			return SineTable.sinTable[512 - index - 1];
		}
		case 2: {
			return -SineTable.sinTable[index];
		}
		default: {
			return -SineTable.sinTable[512 - index - 1];
		}
		}
	}

	public static int cos(final int angle) {
		// Cosine is sine shifted by a quarter turn of 512 units.
		return sin(angle + 512);
	}

	// Newton iteration for the integer square root
	public static int isqrt(final int value) {
		int root = value;
		for (int guess = value; guess != 0; guess = root) {
			// Example for 100: guesses go 50, 26, 14, 10, 10, and the result is 10. An input of 0
			// returns 0.
			root = value / guess + guess >> 1;
			if (guess - root <= 1) {
				return root;
			}
		}
		return root;
	}

	/**
	 * The same Newton iteration on a long, with the root cast to int.
	 */
	public static int isqrtLong(final long value) {
		long root = value;
		for (long guess = value; guess != 0L; guess = root) {
			root = value / guess + guess >> 1;
			if (guess - root <= 1L) {
				return (int) root;
			}
		}
		return (int) root;
	}
}
