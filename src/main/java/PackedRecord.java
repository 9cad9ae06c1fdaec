/*
 * Reads a named record whose single packed int holds an index field and three six-bit size fields.
 * The getters unpack those fields, and computeValue combines the three sizes with baseCode into a
 * weighted sum.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class PackedRecord {
	public byte variant;
	public String label;
	int packedValue;
	public byte baseCode;

	/**
	 * Counts the four int bytes into LevelData.lastLength so the running byte count stays in step
	 * with the stream.
	 */
	public PackedRecord(DataInputStream in) throws IOException {
		label = LevelData.readName(in);
		packedValue = in.readInt();
		LevelData.lastLength += 4;
		baseCode = 'F';
	}

	public final int getIndex() {
		return packedValue >> 20 & 0x3f;
	}

	public final int getWidth() {
		// Takes bits 14..19 and adds 37, so every size getter returns a value from 37 to 100.
		return (packedValue >> 14 & 0x3f) + 37;
	}

	public final int getHeight() {
		return (packedValue >> 8 & 0x3f) + 37;
	}

	public final int getDepth() {
		return (packedValue >> 2 & 0x3f) + 37;
	}

	public final int computeValue() {
		// If the low two bits are zero, the first weighting is used. For example, with all three
		// sizes at 37 and baseCode 'F' (70), it gives 222 + 370 + 333 + 700 = 1625.
		if ((packedValue & 3) == 0) {
			return getWidth() * 6 + getDepth() * 10 + getHeight() * 9 + baseCode * 10;
		}
		return (getWidth() << 3) + getDepth() * 3 + (getHeight() << 3) + baseCode * 10;
	}
}
