import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * The trial a descriptor asks for: its menu, the welcome prompt, the game counter kept in the
 * settings record, and the upgrade once the limit is used up.
 */
public class TrialTest {

    /**
     * A trial with a limit of one game, so a single match uses it up.
     */
    private static final String[] TRIAL = {"Glu-Demo-Enabled: true", "Glu-Demo-URL: http://localhost/upgrade", "Glu-Demo-Game-Limit: 1"};

    private static String prompt() {
        return (String) Emulator.get("LocalizedText", "cancelGameMessage");
    }

    private static void answer(boolean yes) {
        if (yes) {
            Emulator.tap(Emulator.LEFT);
            // LEFT moves the choice to 1, the yes answer; a no answer confirms with FIRE alone.
            assertEquals(1, Emulator.get(Emulator.game(), "choice"));
        }
        Emulator.tap(Emulator.FIRE);
    }

    @Test
    public void theTrialCountsItsGamesAndThenOnlyOffersTheUpgrade() throws Exception {
        // The settings record must survive the restart further down, so record stores are kept in
        // files.
        Emulator.useFileRecordStores();
        String jad = Emulator.descriptor(TRIAL);
        Emulator.start("--propertiesjad", jad);
        Emulator.toMainMenu(1, true);
        String[] items = (String[]) Emulator.get(Emulator.screen(), "menuItems");
        assertArrayEquals(new String[]{"Get the game!", "Friendly Trial", "Options", "Instructions", "Exit"}, items);

        // "Get the game!" asks first; no goes back to the menu.
        Emulator.pick(0);
        Emulator.waitFor("the prompt", () -> (Boolean) Emulator.get(Emulator.screen(), "tagShown"), 5000);
        assertTrue(prompt().startsWith("DO YOU WANT TO DOWNLOAD"));
        answer(false);
        Emulator.waitForState(2);

        Emulator.pick(1);
        Emulator.waitFor("the prompt", () -> (Boolean) Emulator.get(Emulator.screen(), "tagShown"), 5000);
        assertTrue(prompt().endsWith("1 GAMES ARE ALLOWED."));
        answer(true);
        Emulator.waitForState(3);
        Emulator.tap(Emulator.FIRE);
        Emulator.waitFor("the team choice", () -> Emulator.get(Emulator.game(), "selectedIndex").equals(0), 5000);
        Emulator.waitForState(3);
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(4);
        // The counter goes up once the match has started.
        assertEquals((byte) 1, Emulator.get(Emulator.game(), "demoCount"));
        Emulator.tap(Emulator.SOFT_LEFT);
        Emulator.waitForState(2);

        // The limit is used up: the trial only offers the upgrade, which opens the link and exits.
        Emulator.pick(1);
        Emulator.waitFor("the prompt", () -> (Boolean) Emulator.get(Emulator.screen(), "tagShown"), 5000);
        assertTrue(prompt().startsWith("TO CONTINUE PLAYING"));
        answer(true);
        Emulator.waitForExit();

        Emulator.restart("--propertiesjad", jad);
        Emulator.waitForState(-3);
        // The counter read back after the restart shows it was saved.
        assertEquals((byte) 1, Emulator.get(Emulator.game(), "demoCount"));
        // In a trial the record ends with the game counter.
        DataInputStream record = Emulator.settingsRecord();
        record.readBoolean();
        record.readInt();
        assertEquals(1, record.readByte());
        // Nothing follows the counter, so it is the last field of the record.
        assertEquals(0, record.available());
        Emulator.toMainMenu(1, true);
        // After the restart the used-up limit still allows only the upgrade.
        Emulator.pick(1);
        Emulator.waitFor("the prompt", () -> (Boolean) Emulator.get(Emulator.screen(), "tagShown"), 5000);
        assertTrue(prompt().startsWith("TO CONTINUE PLAYING"));
    }
}
