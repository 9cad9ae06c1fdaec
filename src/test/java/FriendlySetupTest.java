/*
 * Walks through a friendly's setup with the keys. The opponent is chosen first, and the team
 * choice then opens at the team after it. The squad sheet (state 4) keeps six kicker rows in
 * slotIds. Picking a row fills a free slot, taking a chosen row out leaves -1, and SOFT_RIGHT
 * starts the match (state 6) only while all six are set.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Setting up a friendly: the opponent and the team shown are the ones chosen, and the six kickers
 * must all be chosen before the match starts.
 */
public class FriendlySetupTest {

    private static int[] slots() {
        return (int[]) Emulator.get("GameThread", "slotIds");
    }

    /**
     * Taps once per row until the squad cursor reaches the row; each tap holds the key long enough
     * for the game to sample it.
     */
    private static void cursorTo(int row) {
        while ((Integer) Emulator.get(Emulator.game(), "selectedItem") != row) {
            Emulator.tap((Integer) Emulator.get(Emulator.game(), "selectedItem") < row ? Emulator.DOWN : Emulator.UP);
        }
    }

    @Test
    public void theTeamsShownAreChosenAndTheMatchNeedsSixKickers() {
        Emulator.toMainMenu(1, true);
        Emulator.pick(0);
        Emulator.waitForState(3);
        // RIGHT, RIGHT, LEFT ends on index 1, which becomes the opponent.
        Emulator.tap(Emulator.RIGHT);
        Emulator.tap(Emulator.RIGHT);
        Emulator.tap(Emulator.LEFT);
        Emulator.sleep(300);
        assertEquals(1, Emulator.get(Emulator.game(), "currentIndex"));
        Emulator.tap(Emulator.FIRE);
        Emulator.waitFor("the team choice", () -> Emulator.get(Emulator.game(), "selectedIndex").equals(1), 5000);
        Emulator.waitForState(3);
        // It starts at the team after the opponent.
        assertEquals(2, Emulator.get(Emulator.game(), "currentIndex"));
        Emulator.tap(Emulator.RIGHT);
        Emulator.sleep(300);
        Emulator.tap(Emulator.SOFT_RIGHT);
        Emulator.waitForState(4);
        // One RIGHT from index 2 makes the player team 3, named France, and the cursor opens on
        // row 1.
        assertEquals(1, Emulator.get("GameThread", "opponentTeam"));
        assertEquals(3, Emulator.get("GameThread", "playerTeam"));
        assertEquals("France", Emulator.get("GameThread", "playerTeamName"));
        assertEquals(1, Emulator.get(Emulator.game(), "selectedItem"));

        Object screen = Emulator.screen();
        // Six are chosen: another row cannot be added, a chosen one can be taken out.
        Emulator.tap(Emulator.FIRE);
        // All six slots are full, so FIRE on row 1, which is not chosen, changes nothing.
        assertArrayEquals(new int[]{0, 6, 7, 8, 9, 10}, slots());
        cursorTo(7);
        Emulator.tap(Emulator.FIRE);
        // Taking row 7 out leaves -1 in its slot and clears its indent and the right soft key
        // icon, so SOFT_RIGHT stays on state 4.
        assertArrayEquals(new int[]{0, 6, -1, 8, 9, 10}, slots());
        assertEquals(0, ((int[]) Emulator.get(screen, "rowIndents"))[7]);
        assertEquals(-1, ((int[]) Emulator.get(screen, "softKeyIcons"))[1]);
        Emulator.tap(Emulator.SOFT_RIGHT);
        assertEquals(4, Emulator.state());
        cursorTo(12);
        Emulator.tap(Emulator.FIRE);
        // Row 12 fills the freed slot in place and is indented by 4, so SOFT_RIGHT now starts the
        // match, with currentRound reading 5.
        assertArrayEquals(new int[]{0, 6, 12, 8, 9, 10}, slots());
        assertEquals(4, ((int[]) Emulator.get(screen, "rowIndents"))[12]);
        Emulator.tap(Emulator.SOFT_RIGHT);
        Emulator.waitForState(6);
        assertEquals(5, Emulator.get("LevelData", "currentRound"));
    }
}
