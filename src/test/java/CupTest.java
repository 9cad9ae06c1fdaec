/*
 * Plays a championship with the keys and follows the screen states. startCup goes from the main
 * menu through the team choice and squad sheet to the bracket (state 5). playMatch kicks off
 * (state 6), forces the score and a finished turn, then leaves the game-over phase. The tests
 * cover a loss into the ranking sheet (state 8), a won final through the trophy phase, and a
 * cancel back to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The championship played with the keys; the matches themselves are decided by setting the score
 * before the turn on screen ends, as its timeout would end it.
 */
public class CupTest {

    /**
     * Each test ends back on the main menu (state 2), which is where startCup expects to begin.
     */
    @BeforeClass
    public static void toMenu() {
        Emulator.toMainMenu(1, true);
    }

    private static byte[][] teams() {
        return (byte[][]) Emulator.get("LevelData", "bracketTeams");
    }

    private static int round() {
        return (Integer) Emulator.get("LevelData", "currentRound");
    }

    /**
     * From the main menu: team 0 with the kickers it starts with, to the bracket.
     */
    private static void startCup() {
        // Item 1 of the main menu opens the cup. FIRE takes the team the choice shows first, which
        // the first test finds as team 0, and SOFT_RIGHT accepts the squad as it starts.
        Emulator.pick(1);
        Emulator.waitForState(3);
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(4);
        Emulator.tap(Emulator.SOFT_RIGHT);
        Emulator.waitForState(5);
    }

    /**
     * Plays the match of the bracket on screen, won 3-0 or lost 0-3.
     */
    private static void playMatch(boolean win) {
        // FIRE on the bracket kicks off, and the pause lets the scene settle before the second
        // FIRE. The scores are written before turnComplete is raised, so the ending turn reads
        // them.
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(6);
        Emulator.sleep(300);
        Emulator.tap(Emulator.FIRE);
        Emulator.set(Emulator.game(), "moveCount", 3);
        Emulator.set("GameThread", "scoreA", win ? 3 : 0);
        Emulator.set("GameThread", "scoreB", win ? 0 : 3);
        Emulator.set(Emulator.scene(), "turnComplete", true);
        // Phase 2 is the game-over display, and the last FIRE leaves it.
        Emulator.waitFor("game over", () -> (Integer) Emulator.get(Emulator.game(), "phase") == 2, 5000);
        Emulator.tap(Emulator.FIRE);
    }

    @Test
    public void aCupIsDrawnPlayedRoundByRoundAndRanked() {
        startCup();
        byte[] first = teams()[0];
        int slot = 0;
        while (first[slot] != 0) {
            slot++;
        }
        // The player, team 0, meets its draw partner slot ^ 1, and the bracket selects a LeafCell
        // for that match.
        assertEquals((int) first[slot ^ 1], Emulator.get("GameThread", "opponentTeam"));
        Object selected = Emulator.get("MenuScreen", "selectedCell");
        assertNotNull(selected);
        assertEquals("LeafCell", selected.getClass().getName());

        Object screen = Emulator.screen();
        int scrollY = (Integer) Emulator.get("MenuScreen", "scrollY");
        // Scrolls toward whichever end the view is not at, so the press changes scrollY from
        // either start.
        boolean down = scrollY < (Integer) Emulator.get(screen, "maxScrollY");
        Emulator.press(down ? Emulator.DOWN : Emulator.UP);
        Emulator.sleep(200);
        Emulator.release(down ? Emulator.DOWN : Emulator.UP);
        assertTrue((Integer) Emulator.get("MenuScreen", "scrollY") != scrollY);
        // RIGHT slides the view one round sideways, 66 in scrollX, and LEFT slides it back to 0.
        // Each step waits for the animation to stop before the test reads the value.
        Emulator.tap(Emulator.RIGHT);
        Emulator.waitFor("the step", () -> !(Boolean) Emulator.get(screen, "animating"), 3000);
        assertEquals(66, Emulator.get("MenuScreen", "scrollX"));
        Emulator.tap(Emulator.LEFT);
        Emulator.waitFor("the step", () -> !(Boolean) Emulator.get(screen, "animating"), 3000);
        assertEquals(0, Emulator.get("MenuScreen", "scrollX"));

        playMatch(true);
        // A won match returns to the squad sheet (state 4) for the next round, titled Substitutes
        // and with the first soft key icon cleared.
        Emulator.waitForState(4);
        assertEquals(1, round());
        assertEquals("Substitutes", Emulator.get(screen, "title"));
        assertEquals(-1, ((int[]) Emulator.get(screen, "softKeyIcons"))[0]);
        byte[] results = ((byte[][]) Emulator.get("LevelData", "bracketResults"))[0];
        assertEquals(3, results[slot]);
        assertEquals(0, results[slot ^ 1]);
        // The other round-0 matches were simulated too, and in each pair the higher score sent its
        // team to slot pos >> 1.
        for (int pos = 0; pos < 32; pos += 2) {
            int winner = results[pos] > results[pos + 1] ? first[pos] : first[pos + 1];
            assertEquals(winner, teams()[1][pos >> 1]);
        }
        Emulator.tap(Emulator.SOFT_RIGHT);
        Emulator.waitForState(5);

        playMatch(false);
        // A lost round-1 match goes straight to the ranking sheet, state 8. There the sheet's row
        // is the player's, GERMANY, out in LAST 16.
        Emulator.waitForState(8);
        String[][] ranking = (String[][]) Emulator.get(screen, "sheetRows");
        assertEquals(32, ranking.length);
        int row = (Integer) Emulator.get("LevelData", "selectedRow");
        assertEquals("GERMANY", ranking[row][1]);
        assertEquals("LAST 16", ranking[row][2]);
        assertEquals("CHAMPIONS !", ranking[0][2]);
        assertEquals(row, Emulator.get(screen, "sheetRow"));
        // Leaving the sheet returns to the main menu and drops the bracket, so teams() is null.
        Emulator.tap(Emulator.SOFT_RIGHT);
        Emulator.waitForState(2);
        assertNull(teams());
    }

    @Test
    public void winningTheFinalShowsTheTrophyBeforeTheRanking() {
        startCup();
        // Rounds 0 to 3 are won, and each returns to the squad sheet, so round 4 is the final.
        for (int round = 0; round < 4; round++) {
            playMatch(true);
            Emulator.waitForState(4);
            Emulator.tap(Emulator.SOFT_RIGHT);
            Emulator.waitForState(5);
        }
        assertEquals(4, round());
        playMatch(true);
        // Winning the final passes through phase 3, the trophy, before the ranking, where the
        // player takes row 0.
        Emulator.waitFor("the trophy", () -> (Integer) Emulator.get(Emulator.game(), "phase") == 3, 5000);
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(8);
        String[][] ranking = (String[][]) Emulator.get(Emulator.screen(), "sheetRows");
        assertEquals("GERMANY", ranking[0][1]);
        assertEquals(0, Emulator.get("LevelData", "selectedRow"));
        Emulator.tap(Emulator.SOFT_RIGHT);
        Emulator.waitForState(2);
    }

    @Test
    public void cancellingACupMatchEndsTheCup() {
        startCup();
        // Cancelling at kick-off ends the cup: the bracket is gone, and the screen shows the main
        // menu's item array itself again.
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(6);
        Emulator.sleep(300);
        Emulator.cancelMatch();
        assertNull(teams());
        assertSame(Emulator.get("LocalizedText", "mainMenuItems"), Emulator.get(Emulator.screen(), "menuItems"));
    }
}
