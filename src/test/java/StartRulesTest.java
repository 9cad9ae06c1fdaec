/*
 * Checks three helpers on their own. The Clock key flags are read by reflection while the live
 * game sits on the main menu. SineTable is called statically with known angles, and a GlyphFont is
 * built directly on a blank 20 by 22 image to check where its glyphs are placed on the sheet.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the start path rests on: the key history, the sine table and the glyph layout.
 */
public class StartRulesTest {

    @BeforeClass
    public static void toMenu() {
        Emulator.toMainMenu(1, true);
    }

    /**
     * Reads a static boolean of Clock by name.
     */
    private static boolean flag(String name) {
        return (Boolean) Emulator.get("Clock", name);
    }

    @Test
    public void aPressSetsTappedEightTicksSetHeldAndAReleaseClearsBoth() {
        // The main menu leaves left alone, so its flags show the history as Clock.readKeys keeps it.
        Emulator.press(Emulator.LEFT);
        // 100 ms into the press only tapped is set; 500 ms in, held is set too.
        Emulator.sleep(100);
        assertEquals(true, flag("leftTapped"));
        assertEquals(false, flag("leftHeld"));
        Emulator.sleep(400);
        assertEquals(true, flag("leftHeld"));
        Emulator.release(Emulator.LEFT);
        // Within 150 ms of the release both flags are clear again.
        Emulator.sleep(150);
        assertEquals(false, flag("leftTapped"));
        assertEquals(false, flag("leftHeld"));
    }

    @Test
    public void sineTableMirrorsItsQuarterWave() {
        // Values are scaled so 1024 stands for 1 and a full turn is 2048 steps: sin 512 is 1024
        // and sin 1536 is -1024.
        assertEquals(0, Emulator.call("SineTable", "sin", 0));
        assertEquals(1024, Emulator.call("SineTable", "sin", 512));
        assertEquals(1024, Emulator.call("SineTable", "cos", 0));
        assertEquals(-1024, Emulator.call("SineTable", "sin", 1536));
        // Angles repeat every 2048, so 2047 and 2047 - 6144 give the same value, and adding 1024
        // negates it.
        assertEquals(Emulator.call("SineTable", "sin", 2047 - 2048 * 3), Emulator.call("SineTable", "sin", 2047));
        assertEquals(-(Integer) Emulator.call("SineTable", "sin", 100), Emulator.call("SineTable", "sin", 1124));
        assertEquals(1000, Emulator.call("SineTable", "isqrt", 1000000));
    }

    @Test
    public void glyphsWrapToTheNextRowWhenTheyWouldRunOffTheSheet() {
        // First glyph '!', widths 8, 8, 8, 5 and a row height of 11 on a 20-wide sheet. Positions
        // are stored minus 128: glyph 0 at 0, glyph 1 at x 8, and glyph 2 would end at 24, past
        // 20, so it wraps to (0, 11).
        GlyphFont font = new GlyphFont(Image.createImage(20, 22), '!', new byte[]{8, 8, 8, 5}, 11);
        assertEquals(3, font.glyphCount);
        assertArrayEquals(new byte[]{-128, 8 - 128, -128}, font.xPositions);
        assertArrayEquals(new byte[]{-128, -128, 11 - 128}, font.yPositions);
        // The line height comes out one more than the 11 passed in.
        assertEquals(12, font.getLineHeight());
    }
}
