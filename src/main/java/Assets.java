/*
 * Loads and caches the game's images and binary resources, builds sprite images in memory, and
 * keeps small blobs in record stores. setResources must run first: it fixes the base path and
 * sizes the caches that loadAsset and getBinary fill lazily and that unloadAsset and releaseBinary
 * empty. For sprites, loadSpriteData reads a header, a footer and a block of per-sprite data with
 * its sizes and offsets. buildSpriteImage and buildImage then patch bytes into a buffer, recompute
 * CRC-32 values over fixed ranges and decode the result with Image.createImage. Loads and sprite
 * builds call tickProgress, which advances the counter set by setProgressTotal and repaints
 * through GameThread only when more than 50 ms have passed since the last repaint. readRecord and
 * writeRecord keep one record per named store.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Assets {
    /**
     * Prefix joined to each resource name; openResource and loadAsset both prepend it.
     */
    private static String basePath;
    private static String[] imageNames;
    private static String[] binNames;
    private static Image[] imageCache;
    private static int binCount;
    /**
     * Indexed like binNames; a null slot means not loaded yet or released, and getBinary reloads
     * it on demand.
     */
    private static byte[][] binCache;
    private static short[] binSizes;
    /**
     * Scratch buffer of 1141 bytes that loadSpriteData starts with the header and that each
     * buildSpriteImage call overwrites, so one build's bytes do not survive the next.
     */
    private static byte[] workBuffer;
    /**
     * All sprite data from pdatas.bin held in memory; when null, buildSpriteImage reads the slice
     * it needs from the file instead.
     */
    private static byte[] playData;
    private static byte[] footer;
    private static byte[] widths;
    private static byte[] heights;
    /**
     * 86 start offsets into pdatas.bin for 85 sprites; sprite i spans playOffsets[i] up to
     * playOffsets[i + 1].
     */
    private static int[] playOffsets;
    private static int crcStartA;
    private static int crcEndA;
    private static int crcStartB;
    private static int crcEndB;
    private static int widthOffset;
    private static int heightOffset;
    private static int dataOffset;
    /**
     * Length of resource 12, which is also where sprite data starts in workBuffer.
     */
    private static int headerLength;
    private static int[] crcTable;
    /**
     * Progress counter: tickProgress counts up to tickLimit, and a limit of 0 turns counting off.
     */
    static int tickCount;
    static int tickLimit;
    /**
     * Time of the last repaint from tickProgress, used to space repaints more than 50 ms apart.
     */
    private static long lastTickTime;
    public static int languageIndex;
    /**
     * Order and count matter: LevelData reads one name per entry here from each team record and
     * keeps the one at languageIndex, so the team file must hold that many names in this order.
     */
    public static final String[] languageNames = {"Deutsch".toUpperCase(), "English".toUpperCase(), "Español".toUpperCase(), "Français".toUpperCase(), "Italiano".toUpperCase(), "Português".toUpperCase(), "Português br".toUpperCase()};
    public static boolean cacheEnabled;
    public static boolean paused;
    public static String languageName;
    public static boolean redrawNeeded;
    public static String lastError;
    public static int selectedIndex;
    /**
     * The answer of the sound question, on until the player turns it off.
     */
    public static boolean flipped = true;
    // Trial and upsell settings, read from the descriptor properties Glu-Demo-* and Glu-Upsell-*.
    public static boolean demoMode;
    public static String demoUrl;
    public static int demoGameLimit;
    public static boolean upsellEnabled;
    public static String upsellUrl;

    static {
        // Offsets into the assembled sprite buffer: the width and height bytes at 19 and 23 fall
        // in the first CRC range [12, 29), and parts written from dataOffset + 3 = 44 fall in the
        // second range [37, 236), so both CRCs must be redone after those writes.
        Assets.crcStartA = 12;
        Assets.crcEndA = 29;
        Assets.crcStartB = 37;
        Assets.crcEndB = 236;
        Assets.widthOffset = 19;
        Assets.heightOffset = 23;
        Assets.dataOffset = 41;
        Assets.crcTable = null;
        Assets.tickCount = 0;
        Assets.tickLimit = 0;
        Assets.languageIndex = 0;
        Assets.cacheEnabled = false;
        Assets.paused = false;
    }

    /**
     * Must run before any other loader, since the caches are created here with one slot per name;
     * binSizes[i] is the exact byte count getBinary reads for binNames[i].
     */
    public static void setResources(String basePath, String[] imageNames, String[] binNames, short[] binSizes) {
        Assets.basePath = basePath;
        Assets.imageNames = imageNames;
        Assets.binNames = binNames;
        Assets.imageCache = new Image[Assets.imageNames.length];
        Assets.binCache = new byte[Assets.binCount = binNames.length][];
        Assets.binSizes = binSizes;
    }

    /**
     * Loads basePath + name + ".png" on first use and caches it; a failed load is swallowed,
     * returns null and is tried again on the next call, and only a successful load ticks progress.
     */
    public static Image loadAsset(byte index) {
        if (Assets.imageCache[index] == null) {
            try {
                Assets.imageCache[index] = Image.createImage(new StringBuffer().append(Assets.basePath).append(Assets.imageNames[index]).append(".png").toString());
                Assets.tickProgress();
            } catch (IOException ex) {
            }
        }
        return Assets.imageCache[index];
    }

    public static void unloadAsset(byte index) {
        Assets.imageCache[index] = null;
    }

    /**
     * Reads exactly binSizes[index] bytes from name + ".bin" and caches them; on IOException the
     * slot stays null and null is returned. Callers get the cached array itself, so writes into
     * it, as buildImage makes, persist until releaseBinary.
     */
    public static byte[] getBinary(byte index) {
        if (Assets.binCache[index] == null) {
            try {
                InputStream stream = Assets.openResource(new StringBuffer().append(Assets.binNames[index]).append(".bin").toString());
                DataInputStream data = new DataInputStream(stream);
                Assets.binCache[index] = Assets.readBytes(data, Assets.binSizes[index]);
                data.close();
                Assets.tickProgress();
            } catch (IOException ex) {
            }
        }
        return Assets.binCache[index];
    }

    public static void releaseBinary(byte index) {
        Assets.binCache[index] = null;
    }

    /**
     * Fills each binary slot in index order, ticking progress once per successful load.
     */
    public static void preloadBinaries() {
        for (byte index = 0; index < Assets.binCount; ++index) {
            Assets.getBinary(index);
        }
    }

    /**
     * The lookup goes through the Class of String, so basePath needs a leading slash for names to
     * resolve from the root instead of relative to that class's package; a missing resource yields
     * null.
     */
    public static InputStream openResource(String name) {
        return Assets.basePath.getClass().getResourceAsStream(new StringBuffer().append(Assets.basePath).append(name).toString());
    }

    /**
     * Copies resource 12 to the front of a fresh workBuffer and keeps resource 13 as the footer,
     * clearing both cache slots so the binary cache does not keep them as well.
     */
    public static void loadSpriteData(boolean reload) {
        Assets.workBuffer = new byte[1141];
        byte[] header;
        Assets.headerLength = (header = Assets.getBinary((byte) 12)).length;
        System.arraycopy(header, 0, Assets.workBuffer, 0, Assets.headerLength);
        Assets.binCache[12] = null;
        Assets.footer = Assets.getBinary((byte) 13);
        Assets.binCache[13] = null;
        try {
            InputStream stream = Assets.openResource("pdatas.bin");
            DataInputStream data = new DataInputStream(stream);
            // Any exception in this block is swallowed, leaving the fields after the failing read
            // as they were.
            Assets.playData = Assets.readBytes(data, 30158);
            data.close();
            Assets.widths = new byte[85];
            Assets.heights = new byte[85];
            InputStream stream2 = Assets.openResource("psizes.bin");
            // psizes.bin stores width and height interleaved, one byte pair per sprite.
            for (int i = 0; i < 85; ++i) {
                Assets.widths[i] = (byte)stream2.read();
                Assets.heights[i] = (byte)stream2.read();
            }
            stream2.close();
            Assets.playOffsets = new int[86];
            DataInputStream stream3 = new DataInputStream(Assets.openResource("ppos.bin"));
            // Entries are big-endian unsigned 16-bit values, so offsets stay below 65536.
            for (int i = 0; i < Assets.playOffsets.length; ++i) {
                Assets.playOffsets[i] = stream3.readUnsignedShort();
            }
            stream3.close();
        } catch (Exception ex) {
        }
        // The table is built once and shared with buildImage.
        if (Assets.crcTable == null) {
            Assets.buildCrcTable();
        }
    }

    // Assembles a PNG from the header, palette parts, sprite data and footer, then decodes it.
    public static Image buildSpriteImage(byte index, byte[] part1, byte[] part2, byte[] part3) {
        // Needs loadSpriteData first. Any failure along the way is swallowed and returns null, and
        // progress ticks either way.
        Image image = null;
        try {
            Assets.workBuffer[Assets.widthOffset] = Assets.widths[index];
            Assets.workBuffer[Assets.heightOffset] = Assets.heights[index];
            // Parts go at fixed spots: part1 from 44, part2 from 83 (44 + 39), part3 straight
            // after part2, so a 12-byte part2 puts part3 at 95. part1 and part3 may be null; a
            // null part2 makes the build fail.
            int pos = Assets.dataOffset + 3;
            if (part1 != null) {
                System.arraycopy(part1, 0, Assets.workBuffer, pos, part1.length);
            }
            pos += 39;
            System.arraycopy(part2, 0, Assets.workBuffer, pos, part2.length);
            int end = pos + part2.length;
            if (part3 != null) {
                System.arraycopy(part3, 0, Assets.workBuffer, end, part3.length);
            }
            // Length comes from adjacent offsets: offsets 100 and 340 give 240 bytes, copied into
            // workBuffer starting at headerLength.
            int dataLength = Assets.playOffsets[index + 1] - Assets.playOffsets[index];
            if (Assets.playData != null) {
                System.arraycopy(Assets.playData, Assets.playOffsets[index], Assets.workBuffer, Assets.headerLength, dataLength);
            } else {
                DataInputStream stream;
                (stream = new DataInputStream(Assets.openResource("pdatas.bin"))).skipBytes(Assets.playOffsets[index]);
                // readFully takes an exclusive end index, not a length, hence headerLength +
                // dataLength.
                Assets.readFully(stream, Assets.workBuffer, Assets.headerLength, Assets.headerLength + dataLength);
                stream.close();
            }
            // The footer follows the sprite data directly, so the image ends at footerPos +
            // footer.length.
            int footerPos = Assets.headerLength + dataLength;
            System.arraycopy(Assets.footer, 0, Assets.workBuffer, footerPos, Assets.footer.length);
            // CRCs are recomputed only after every byte in their ranges is written; the results
            // land at 29..32 and 236..239.
            Assets.fixChunkCrc(Assets.workBuffer, Assets.crcStartA, Assets.crcEndA);
            Assets.fixChunkCrc(Assets.workBuffer, Assets.crcStartB, Assets.crcEndB);
            int done = 0;
            // Decoding is tried up to three times, stopping at the first non-null image;
            // exceptions from each try are swallowed.
            for (int attempt = 0; done == 0 && attempt < 3; ++attempt) {
                try {
                    if ((image = Image.createImage(Assets.workBuffer, 0, footerPos + Assets.footer.length)) != null) {
                        done = 1;
                    }
                } catch (Exception ex2) {
                }
            }

        } catch (Exception ex3) {

        }
        Assets.tickProgress();
        return image;
    }

    /**
     * Builds the reflected CRC-32 lookup table with polynomial 0xEDB88320: each entry is its byte
     * index run through eight shift-and-conditional-xor steps, so entry 0 stays 0.
     */
    private static void buildCrcTable() {
        Assets.crcTable = new int[256];
        for (int i = 0; i < 256; ++i) {
            int value = i;
            for (int bit = 0; bit < 8; ++bit) {
                if ((value & 0x1) == 0x1) {
                    value = (value >>> 1 ^ 0xEDB88320);
                } else {
                    value >>>= 1;
                }
            }
            Assets.crcTable[i] = value;
        }
    }

    // Computes the CRC-32 of data[start..end) and stores it big-endian at data[end].
    private static void fixChunkCrc(byte[] data, int start, int end) {
        // Needs crcTable built first and data at least end + 4 bytes long. The register starts at
        // all ones and is inverted at the end, as CRC-32 requires.
        int crc = -1;
        for (int pos = start; pos < end; ++pos) {
            // The & 0xFF keeps the table index in range and strips the sign extension of negative
            // bytes.
            crc = (Assets.crcTable[(crc ^ data[pos]) & 0xFF] ^ crc >>> 8);
        }
        final int inverted = ~crc;
        data[end++] = (byte)(inverted >> 24);
        data[end++] = (byte)(inverted >>> 16);
        data[end++] = (byte)(inverted >>> 8);
        data[end] = (byte)inverted;
    }

    /**
     * Starts a progress run of total ticks and asks the menu to redraw.
     */
    public static void setProgressTotal(int total) {
        Assets.tickCount = 0;
        Assets.tickLimit = total;
        MenuScreen.redraw = true;
    }

    /**
     * A limit of 0 makes tickProgress do nothing until setProgressTotal runs again.
     */
    public static void resetProgress() {
        Assets.tickLimit = 0;
        Assets.tickCount = 0;
    }

    /**
     * Counts only while below the limit: with a total of 3, the third tick flags a menu redraw and
     * later ticks are ignored. Any exception from the repaint is swallowed.
     */
    public static void tickProgress() {
        try {
            if (Assets.tickCount < Assets.tickLimit) {
                if (++Assets.tickCount == Assets.tickLimit) {
                    MenuScreen.redraw = true;
                }
                long now;
                if ((now = System.currentTimeMillis()) - Assets.lastTickTime > 50L) {
                    GameThread.instance.render();
                    Assets.lastTickTime = now;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Patches data into the cached binary at offset 44, rewrites the CRC over [37, 44 +
     * data.length) into the four bytes right after the data, then decodes the whole array. The
     * patch changes the cached array in place, and the resource needs room for those four CRC
     * bytes.
     */
    public static Image buildImage(byte index, byte[] data) {
        if (Assets.crcTable == null) {
            Assets.buildCrcTable();
        }
        byte[] buf = Assets.getBinary(index);
        System.arraycopy(data, 0, buf, 44, data.length);
        if (Assets.crcTable != null) {
            Assets.fixChunkCrc(buf, Assets.crcStartB, 44 + data.length);
        }
        Image image = null;
        int done = 0;
        // Same three-try decode as buildSpriteImage; null if all fail.
        for (int attempt = 0; done == 0 && attempt < 3; ++attempt) {
            try {
                if ((image = Image.createImage(buf, 0, buf.length)) != null) {
                    done = 1;
                }
            } catch (Exception ex) {
            }
        }
        return image;
    }

    /**
     * A short stream leaves the tail of the array zero-filled instead of failing.
     */
    public static byte[] readBytes(DataInputStream stream, int length) throws IOException {
        byte[] bytes = new byte[length];
        Assets.readFully(stream, bytes, 0, length);
        return bytes;
    }

    /**
     * Fills buf from offset up to the exclusive index end, looping because one read may return
     * fewer bytes; it stops without error at end of stream.
     */
    public static void readFully(DataInputStream stream, byte[] buf, int offset, int end) throws IOException {
        int read = 0;
        while (true) {
            read = stream.read(buf, offset, end - offset);
            offset += read;
            if ((read == -1 | offset >= end)) {
                break;
            }
        }
    }

    /**
     * Returns the first record the enumeration yields as an in-memory stream, or null when the
     * store is empty or anything fails; the store is created if absent. Closing the store first is
     * fine because the stream reads the byte array returned by getRecord.
     */
    public static DataInputStream readRecord(String name) {
        RecordStore store = null;
        ByteArrayInputStream bytes = null;
        DataInputStream result = null;
        try {
            RecordEnumeration enumeration;
            if ((store = RecordStore.openRecordStore(name, true)).getNumRecords() > 0 && (enumeration = store.enumerateRecords(null, null, false)).hasNextElement()) {
                int nextRecordId = enumeration.nextRecordId();
                bytes = new ByteArrayInputStream(store.getRecord(nextRecordId));
                result = new DataInputStream(bytes);
            }
        } catch (Exception ex) {
            if (bytes != null) {
                try {
                    bytes.close();
                } catch (IOException ex2) {
                }
            }
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreException ex3) {
                }
            }
            return null;
        } catch (Throwable t) {
            if (bytes != null) {
                try {
                    bytes.close();
                } catch (IOException ex4) {
                }
            }
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreException ex5) {
                }
            }
            return null;
        }
        // Closing a ByteArrayInputStream has no effect, so the returned stream still reads.
        if (bytes != null) {
            try {
                bytes.close();
            } catch (IOException ex6) {
            }
        }
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException ex7) {
            }
        }
        return result;
    }

    /**
     * Adds a record to an empty store, otherwise overwrites the first enumerated one, so writing
     * the same name twice replaces rather than appends. Returns false on any failure, after
     * closing the store.
     */
    public static boolean writeRecord(String name, byte[] data) {
        RecordStore store = null;
        try {
            if ((store = RecordStore.openRecordStore(name, true)).getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                RecordEnumeration enumeration;
                if ((enumeration = store.enumerateRecords(null, null, false)).hasNextElement()) {
                    store.setRecord(enumeration.nextRecordId(), data, 0, data.length);
                }
            }
        } catch (RecordStoreException ex) {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreException ex2) {
                }
            }
            return false;
        } catch (Throwable t) {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreException ex3) {
                }
            }
            return false;
        }
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException ex4) {
            }
        }
        return true;
    }
}
