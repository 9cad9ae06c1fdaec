import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start path, as the MIDlet runs it in the host: language, sound question, logos, loading,
 * intro and the main menu; then the rules it rests on.
 */
public class StartTest {

    @Test
    public void startReachesTheMainMenuInTheChosenLanguage() {
        Emulator.start();
        Emulator.waitForState(-3);
        // Left from the first language wraps to the last one, right wraps back.
        Emulator.tap(Emulator.LEFT);
        assertEquals(6, Emulator.get("Assets", "languageIndex"));
        Emulator.tap(Emulator.RIGHT);
        assertEquals(0, Emulator.get("Assets", "languageIndex"));
        Emulator.tap(Emulator.RIGHT);
        Emulator.tap(Emulator.RIGHT);
        // Two steps right choose language 2, the one whose menu is checked below.
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(-2);
        // Either arrow flips the answer, the right soft key sets it to off.
        Emulator.tap(Emulator.RIGHT);
        // Right flips the answer from on to off and left flips it back. The right soft key sets it
        // to off whatever it was.
        assertEquals(false, Emulator.get("Assets", "flipped"));
        Emulator.tap(Emulator.LEFT);
        assertEquals(true, Emulator.get("Assets", "flipped"));
        Emulator.tap(Emulator.SOFT_RIGHT);
        assertEquals(false, Emulator.get("Assets", "flipped"));
        Emulator.tap(Emulator.FIRE);
        // Fire goes through the logos and loading to the intro, state 7, and then to the main
        // menu, state 2.
        Emulator.waitForState(0);
        Emulator.tap(Emulator.FIRE);
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(7);
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(2);

        Object screen = Emulator.screen();
        String[] items = (String[]) Emulator.get(screen, "menuItems");
        assertArrayEquals(new String[]{"Amistoso", "Campeonato", "Opciones", "Instrucciones", "Salir"}, items);
        // The answer given was off, so sound starts disabled.
        assertFalse(((Boolean) Emulator.get(Emulator.get("Clock", "sound"), "enabled")));
        assertTrue(Emulator.get(screen, "zoomImage") == null);
        Emulator.tap(Emulator.DOWN);
        assertEquals(1, Emulator.get(screen, "selectedItem"));
        Emulator.tap(Emulator.UP);
        Emulator.tap(Emulator.UP);
        // Up from the first item wraps to the last one, 4.
        assertEquals(4, Emulator.get(screen, "selectedItem"));
    }
}
