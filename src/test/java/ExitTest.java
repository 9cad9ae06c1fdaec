import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * Exit ends the MIDlet and saves sound and volume, which the next start reads back.
 */
public class ExitTest {

    @Test
    public void exitSavesTheSettingsAndTheNextStartReadsThem() throws Exception {
        // File stores must be chosen before the first start so the restart reads the same record.
        Emulator.useFileRecordStores();
        Emulator.toMainMenu(1, true);
        Emulator.pick(2);
        Emulator.waitFor("the options", () -> Emulator.get(Emulator.screen(), "menuItems") == Emulator.get("LocalizedText", "backMenuItems"), 5000);
        Emulator.tap(Emulator.FIRE);
        Emulator.sleep(300);
        // These taps turn sound off and lower the volume to the 40 asserted after the restart.
        Emulator.tap(Emulator.DOWN);
        Emulator.tap(Emulator.LEFT);
        Emulator.tap(Emulator.LEFT);
        Emulator.pick(2);
        Emulator.waitFor("the main menu", () -> Emulator.get(Emulator.screen(), "menuItems") == Emulator.get("LocalizedText", "mainMenuItems"), 5000);
        // Item 4 of the main menu exits.
        Emulator.pick(4);
        Emulator.waitForExit();

        Emulator.restart();
        // The restart reads the saved settings while the language question, state -3, is on
        // screen.
        Emulator.waitForState(-3);
        assertEquals(false, Emulator.get(Emulator.sound(), "enabled"));
        assertEquals(40, Emulator.get(Emulator.sound(), "volume"));
        // Without a trial the record is the sound flag and the volume, nothing more.
        DataInputStream record = Emulator.settingsRecord();
        assertEquals(false, record.readBoolean());
        assertEquals(40, record.readInt());
        assertEquals(0, record.available());
    }
}
