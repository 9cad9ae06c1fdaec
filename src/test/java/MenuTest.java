/*
 * Drives the main menu with key taps and reads the current screen's fields to see what each job
 * did. Which menu is up is told by reference: menuItems is compared with the arrays held by
 * LocalizedText, not with their text. Sound state is read from the sound object's enabled and
 * volume fields, and the options labels are read again after each change because they are updated
 * in that same array. Every test waits for state 2 before it ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main menu's jobs, played in English with sound on; each test starts and ends on the main
 * menu.
 */
public class MenuTest {

    @BeforeClass
    public static void toMenu() {
        Emulator.toMainMenu(1, true);
    }

    private static Object screen() {
        return Emulator.screen();
    }

    private static boolean soundOn() {
        return (Boolean) Emulator.get(Emulator.sound(), "enabled");
    }

    /**
     * Re-read on each call so that the label texts and the identity checks use the array
     * LocalizedText holds at that moment.
     */
    private static String[] backItems() {
        return (String[]) Emulator.get("LocalizedText", "backMenuItems");
    }

    @Test
    public void firePicksTheItemOnlyAfterTheSlide() {
        // Moves to item 0 first so that the single down below lands on item 1 whatever an earlier
        // test left selected.
        while ((Integer) Emulator.get(screen(), "selectedItem") != 0) {
            Emulator.tap(Emulator.UP);
        }
        Emulator.press(Emulator.DOWN);
        Emulator.sleep(100);
        Emulator.release(Emulator.DOWN);
        // Fire is pressed while the slide from the down move runs. At 60 ms the slide still has
        // steps left and the state is still 2, so the pick must wait for the slide to end.
        Emulator.press(Emulator.FIRE);
        Emulator.sleep(60);
        // The slide runs: the menu is still up and the item not yet taken.
        assertTrue((Integer) Emulator.get(screen(), "slideSteps") > 0);
        assertEquals(2, Emulator.state());
        // Only once the slide is over does item 1 open state 3; the left soft key leads back.
        Emulator.release(Emulator.FIRE);
        Emulator.waitForState(3);
        Emulator.tap(Emulator.SOFT_LEFT);
        Emulator.waitForState(2);
        assertSame(Emulator.get("LocalizedText", "mainMenuItems"), Emulator.get(screen(), "menuItems"));
    }

    @Test
    public void optionsToggleSoundStepTheVolumeAndGoBack() {
        Emulator.pick(2);
        Emulator.waitFor("the options", () -> Emulator.get(screen(), "menuItems") == backItems(), 5000);
        assertEquals("Sound on", backItems()[0]);
        // Fire on the first row turns sound off and the row's label follows; pound turns it back
        // on from the same menu.
        Emulator.tap(Emulator.FIRE);
        Emulator.sleep(300);
        assertEquals(false, soundOn());
        assertEquals("Sound off", backItems()[0]);
        Emulator.tap(Emulator.POUND);
        assertEquals(true, soundOn());
        assertEquals("Sound on", backItems()[0]);

        // Down moves to the volume row, and each left or right moves the volume by 10, shown as
        // volume / 10. Six lefts from 50 would reach -10, but the volume stops at 10; eleven
        // rights from there would reach 120, but it stops at 100.
        Emulator.tap(Emulator.DOWN);
        Emulator.tap(Emulator.LEFT);
        assertEquals(50, Emulator.get(Emulator.sound(), "volume"));
        assertEquals("Volume 5", backItems()[1]);
        for (int i = 0; i < 6; i++) {
            Emulator.tap(Emulator.LEFT);
        }
        assertEquals(10, Emulator.get(Emulator.sound(), "volume"));
        for (int i = 0; i < 11; i++) {
            Emulator.tap(Emulator.RIGHT);
        }
        assertEquals(100, Emulator.get(Emulator.sound(), "volume"));
        assertEquals("Volume 10", backItems()[1]);

        // Item 2 of the options menu leads back; the wait needs both state 2 and a menu that is no
        // longer the options array.
        Emulator.pick(2);
        Emulator.waitFor("the main menu", () -> Emulator.state() == 2 && Emulator.get(screen(), "menuItems") != backItems(), 5000);
    }

    @Test
    public void instructionsShowTheHelpTextScrollAndClose() {
        Emulator.pick(3);
        Emulator.waitFor("the help", () -> Emulator.get(screen(), "bubbleLines") != null, 5000);
        assertSame(Emulator.call("LocalizedText", "getHelpText"), Emulator.get(screen(), "bubbleLines"));
        Emulator.tap(Emulator.DOWN);
        Emulator.tap(Emulator.DOWN);
        assertEquals(2, Emulator.get(screen(), "bubbleTop"));
        Emulator.tap(Emulator.UP);
        assertEquals(1, Emulator.get(screen(), "bubbleTop"));
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(2);
        // Closing the help clears bubbleLines to null.
        assertNull(Emulator.get(screen(), "bubbleLines"));
    }

    @Test
    public void hidingTheCanvasPausesUntilFire() {
        Object sound = Emulator.sound();
        // Calls hideNotify directly, as the platform does when the canvas is hidden.
        Emulator.invoke(Emulator.game(), "hideNotify");
        assertEquals(true, Emulator.get(Emulator.game(), "paused"));
        // The menu tune is stopped and released.
        assertNull(((Object[]) Emulator.get(sound, "players"))[1]);
        int textX = (Integer) Emulator.get(Emulator.game(), "textX");
        Emulator.sleep(200);
        // textX keeps falling over 200 ms of pause, so the pause text scrolls left while the game
        // waits.
        assertTrue((Integer) Emulator.get(Emulator.game(), "textX") < textX);
        // Keys other than fire do nothing while paused.
        Emulator.tap(Emulator.DOWN);
        assertEquals(0, Emulator.get(screen(), "selectedItem"));
        Emulator.tap(Emulator.FIRE);
        Emulator.waitFor("the end of the pause", () -> !(Boolean) Emulator.get(Emulator.game(), "paused"), 3000);
        // The wait lets the menu settle; the state and the selection are unchanged by the pause.
        Emulator.sleep(300);
        assertEquals(2, Emulator.state());
        assertEquals(0, Emulator.get(screen(), "selectedItem"));
    }

    @Test
    public void theSoundKeyTogglesOnceInItsCooldown() {
        boolean before = soundOn();
        // A 100 ms press is enough to toggle once; the second press is judged against the first
        // toggle's cooldown, and 500 ms later a tap toggles again.
        Emulator.press(Emulator.POUND);
        Emulator.sleep(100);
        Emulator.release(Emulator.POUND);
        assertNotEquals(before, soundOn());
        // A second press inside the 14 ticks is ignored, one after them toggles again.
        Emulator.press(Emulator.POUND);
        Emulator.sleep(100);
        Emulator.release(Emulator.POUND);
        assertNotEquals(before, soundOn());
        Emulator.sleep(500);
        Emulator.tap(Emulator.POUND);
        assertEquals(before, soundOn());
    }
}
