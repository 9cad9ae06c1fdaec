import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A trial or upsell needs its URL to start with www., http:// or https://; otherwise the game is
 * the plain one.
 */
public class DescriptorTest {

    @Test
    public void linksWithoutAKnownPrefixLeaveBothModesOff() {
        Emulator.start("--propertiesjad", Emulator.descriptor("Glu-Demo-Enabled: true", "Glu-Demo-URL: ftp://example.com", "Glu-Demo-Game-Limit: 3",
                "Glu-Upsell-Enabled: true", "Glu-Upsell-URL: example.com"));
        Emulator.toMainMenu(1, true);
        assertEquals(false, Emulator.get("Assets", "demoMode"));
        assertEquals(false, Emulator.get("Assets", "upsellEnabled"));
        // With trial and upsell both off the main menu has five entries, Friendly first.
        assertEquals(5, ((String[]) Emulator.get(Emulator.screen(), "menuItems")).length);
        assertEquals("Friendly", ((String[]) Emulator.get(Emulator.screen(), "menuItems"))[0]);
    }
}
