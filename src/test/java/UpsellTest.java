/*
 * Starts the game with a descriptor that turns on the upsell link. It then checks that the main
 * menu shows the extra item at index 2 and that the URL is stored. Choosing the item shows a
 * prompt that the application will close, and answering it ends the program.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The upsell link a descriptor asks for: "More ... Games" as item 2, which asks, opens the link
 * and exits.
 */
public class UpsellTest {

    @Test
    public void theMoreGamesItemAsksOpensTheLinkAndExits() {
        // The enabled flag is given in upper case as TRUE and still turns the link on.
        Emulator.start("--propertiesjad", Emulator.descriptor("Glu-Upsell-Enabled: TRUE", "Glu-Upsell-URL: www.example.com"));
        Emulator.toMainMenu(1, true);
        String[] items = (String[]) Emulator.get(Emulator.screen(), "menuItems");
        assertArrayEquals(new String[]{"Friendly", "Championship", "More Acme Games", "Options", "Instructions", "Exit"}, items);
        assertEquals("www.example.com", Emulator.get("Assets", "upsellUrl"));
        Emulator.pick(2);
        Emulator.waitFor("the prompt", () -> (Boolean) Emulator.get(Emulator.screen(), "tagShown"), 5000);
        assertEquals("THE APPLICATION WILL CLOSE./ln/CONTINUE ?", Emulator.get("LocalizedText", "cancelGameMessage"));
        // RIGHT moves the choice before FIRE confirms it, and the confirmed choice leads to the
        // exit.
        Emulator.tap(Emulator.RIGHT);
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForExit();
    }
}
