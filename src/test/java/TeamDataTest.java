/*
 * Checks the team data loaded for each language, the wrapping of text at 28 characters, the
 * splitting of a packed player record into number, ratings and position, and the clamping of a
 * rating to 0 through 100. It starts the emulator once and reaches private members and static
 * fields by reflection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules under the match setup: the team data per language, text wrapping, the packed player
 * records and the rating clamp.
 */
public class TeamDataTest {

    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    /**
     * Reflection is needed because wrapText is not public. The width is fixed at 28, the width the
     * wrapping test below expects.
     */
    private static Object wrap(String text) throws Exception {
        Method m = Emulator.type("LevelData").getDeclaredMethod("wrapText", String.class, int.class);
        m.setAccessible(true);
        return m.invoke(null, text, 28);
    }

    private static void loadData() throws Exception {
        Emulator.type("LevelData").getMethod("loadData", boolean.class).invoke(null, true);
    }

    @Test
    public void teamNamesAndTextsFollowTheLanguage() throws Exception {
        Emulator.set("Assets", "languageIndex", 0);
        loadData();
        assertEquals(32, Emulator.get("LevelData", "teamCount"));
        // 32 teams fit exactly in 5 bits, since 2^5 = 32.
        assertEquals(5, Emulator.get("LevelData", "depthBits"));
        // Cloned so the German names read here are kept as they are, even after the next load.
        String[] german = ((String[]) Emulator.get("LevelData", "teamNames")).clone();
        String[][] texts = (String[][]) Emulator.get("LevelData", "wrappedNames");
        assertEquals("Deutschland", german[0]);
        assertTrue(texts[0][0].startsWith("EINE NATIONALMANNSCHAFT"));
        Emulator.set("Assets", "languageIndex", 2);
        loadData();
        assertEquals("Alemania", ((String[]) Emulator.get("LevelData", "teamNames"))[0]);
        // Index 31 is the last of the 32 teams.
        assertEquals("Costa de Marfil", ((String[]) Emulator.get("LevelData", "teamNames"))[31]);
    }

    @Test
    public void wrapBreaksAtTheLastSpaceWithin28Characters() throws Exception {
        assertArrayEquals(new String[]{"AB CD"}, (String[]) wrap("AB CD"));
        // The first line is exactly 28 characters, 10 + 1 + 10 + 1 + 6. Adding " DD" would pass
        // 28, so the break falls at the last space before it.
        assertArrayEquals(new String[]{"AAAAAAAAAA BBBBBBBBBB CCCCCC", "DD"}, (String[]) wrap("AAAAAAAAAA BBBBBBBBBB CCCCCC DD"));
        // A word longer than a line stands alone.
        assertArrayEquals(new String[]{"X", "YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY", "Z"}, (String[]) wrap("X YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY Z"));
    }

    private static Object record(int packed) throws Exception {
        // The bytes are a length of 3, the label ABC and then the packed int, high byte first,
        // which is the order DataInputStream.readInt reads.
        byte[] bytes = {3, 'A', 'B', 'C', (byte) (packed >> 24), (byte) (packed >> 16), (byte) (packed >> 8), (byte) packed};
        return Emulator.type("PackedRecord").getConstructor(DataInputStream.class).newInstance(new DataInputStream(new ByteArrayInputStream(bytes)));
    }

    private static void setBaseCode(Object record, int value) throws Exception {
        java.lang.reflect.Field code = record.getClass().getDeclaredField("baseCode");
        code.setAccessible(true);
        code.setByte(record, (byte) value);
    }

    @Test
    public void packedRecordsSplitIntoNumberRatingsAndPosition() throws Exception {
        // Number 9, width 37 + 3, height 37 + 13, depth 37 + 23, position 0.
        int packed = (9 << 20) | (3 << 14) | (13 << 8) | (23 << 2);
        Object keeper = record(packed);
        // Eight bytes were read in all: one for the length, three for the label and four for the
        // int.
        assertEquals(8, Emulator.get("LevelData", "lastLength"));
        assertEquals("ABC", Emulator.get(keeper, "label"));
        assertEquals(9, Emulator.invoke(keeper, "getIndex"));
        assertEquals(40, Emulator.invoke(keeper, "getWidth"));
        assertEquals(50, Emulator.invoke(keeper, "getHeight"));
        assertEquals(60, Emulator.invoke(keeper, "getDepth"));
        // The morale a record starts with is 70.
        assertEquals(1990, Emulator.invoke(keeper, "computeValue"));
        // Field players weigh the ratings the other way.
        Object defender = record(packed | 1);
        setBaseCode(defender, 0);
        // Setting the morale to 0 leaves only the weighted ratings: 320 + 180 + 400 = 900.
        assertEquals(40 * 8 + 60 * 3 + 50 * 8, Emulator.invoke(defender, "computeValue"));
    }

    @Test
    public void ratingsStayWithin0To100() throws Exception {
        Object player = record(0);
        Object players = java.lang.reflect.Array.newInstance(Emulator.type("PackedRecord"), 1);
        java.lang.reflect.Array.set(players, 0, player);
        // A one-element squad, so player index 0 is the record built above.
        Emulator.set("GameThread", "playerSquad", players);
        Emulator.call("GameThread", "adjustRating", 0, 40);
        // Starting from morale 70, adding 40 gives 110, which is held at 100.
        assertEquals((byte) 100, Emulator.get(player, "baseCode"));
        Emulator.call("GameThread", "adjustRating", 0, -8);
        assertEquals((byte) 92, Emulator.get(player, "baseCode"));
        Emulator.call("GameThread", "adjustRating", 0, -127);
        // 92 - 127 = -35, which is held at 0.
        assertEquals((byte) 0, Emulator.get(player, "baseCode"));
    }
}
