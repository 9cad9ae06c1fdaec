/*
 * Checks the championship rules by driving LevelData directly through Emulator's reflection.
 * draw() makes a 32-team bracket around team 7, and play() writes both scores to GameThread before
 * calling playRound. The tests then read bracketTeams and bracketResults back. The last two tests
 * build bracket cells through their constructors and read the flags and geometry those cells
 * derive. Every test shares the one game that loaded() brings to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules under the championship: the draw, the results of a round, the final ranking and the
 * bracket's cells.
 */
public class CupRulesTest {

    /**
     * Runs once for the class, so that the LevelData statics and the cell types are loaded before
     * any test reaches them.
     */
    @BeforeClass
    public static void loaded() {
        Emulator.toMainMenu(1, true);
    }

    private static byte[][] teams() {
        return (byte[][]) Emulator.get("LevelData", "bracketTeams");
    }

    private static byte[][] results() {
        return (byte[][]) Emulator.get("LevelData", "bracketResults");
    }

    /**
     * Draws a bracket for team 7 and returns its first-round slot.
     */
    private static int draw() {
        // initBracket reads playerTeam, so it is set first. The loop ends because the draw places
        // each of the 32 teams once, as the first test checks.
        Emulator.set("GameThread", "playerTeam", 7);
        Emulator.call("LevelData", "initBracket");
        int slot = 0;
        while (teams()[0][slot] != 7) {
            slot++;
        }
        // Pairs are adjacent slots, so slot ^ 1 is the partner: slot 12 plays 13 and slot 13 plays
        // 12.
        Emulator.set("GameThread", "opponentTeam", (int) teams()[0][slot ^ 1]);
        return slot;
    }

    /**
     * playRound takes the player's result from GameThread's scoreA and scoreB, so both must be
     * written before the call.
     */
    private static void play(int round, int scoreA, int scoreB) {
        Emulator.set("GameThread", "scoreA", scoreA);
        Emulator.set("GameThread", "scoreB", scoreB);
        Emulator.call("LevelData", "playRound", round);
    }

    @Test
    public void theDrawHoldsEveryTeamOnceAndLeavesLaterRoundsOpen() {
        draw();
        // Team ids run from 0 to 31, so 32 flags cover them, and 32 in a later round marks a slot
        // not yet filled.
        boolean[] seen = new boolean[32];
        for (byte team : teams()[0]) {
            assertTrue(!seen[team]);
            seen[team] = true;
        }
        assertEquals(6, teams().length);
        for (int round = 1; round < 6; round++) {
            // Round r has 32 >> r slots, which gives 16, 8, 4, 2 and 1 for rounds 1 to 5. Each
            // still holds 32, and the results row of the round before is still -1.
            assertEquals(32 >> round, teams()[round].length);
            for (byte team : teams()[round]) {
                assertEquals(32, team);
            }
            assertEquals(-1, results()[round - 1][0]);
        }
        assertEquals(0, Emulator.get("LevelData", "currentRound"));
    }

    @Test
    public void aRoundTakesThePlayersScoreAndSimulatesTheOthers() {
        int slot = draw();
        play(0, 3, 1);
        assertEquals(3, results()[0][slot]);
        assertEquals(1, results()[0][slot ^ 1]);
        // The winner of slot s moves to slot s >> 1 of the next round, so slots 12 and 13 both
        // feed slot 6.
        assertEquals(7, teams()[1][slot >> 1]);
        for (int pos = 0; pos < 32; pos += 2) {
            byte home = results()[0][pos];
            byte away = results()[0][pos + 1];
            // Simulated matches never end level, so the higher score picks exactly one side to go
            // through.
            assertTrue(home != away);
            assertEquals(home > away ? teams()[0][pos] : teams()[0][pos + 1], teams()[1][pos >> 1]);
        }
        // A lost match puts the opponent through.
        int next = slot >> 1;
        // In round 1 the opponent is the partner of the player's new slot. Losing 0-2 sends that
        // team on to slot next >> 1 of round 2.
        Emulator.set("GameThread", "opponentTeam", (int) teams()[1][next ^ 1]);
        play(1, 0, 2);
        assertEquals(teams()[1][next ^ 1], teams()[2][next >> 1]);
    }

    @Test
    public void theRankingListsEachTeamOnceAtItsFurthestRound() {
        int slot = draw();
        play(0, 3, 1);
        // Team 7 wins round 0 and loses round 1, and rounds 2 to 4 are still played with 0-2 set,
        // which fills the bracket through the final into teams()[5][0].
        for (int round = 1; round < 5; round++) {
            play(round, 0, 2);
        }
        String[][] rows = (String[][]) Emulator.call("LevelData", "buildRankingRows");
        assertEquals(32, rows.length);
        String[] champions = ((String[]) Emulator.get("LevelData", "teamNames"));
        // Row 0 holds the champions, with team names in upper case. The round labels then descend
        // down to FIRST ROUND on row 31.
        assertEquals(champions[teams()[5][0]].toUpperCase(), rows[0][1]);
        assertEquals("CHAMPIONS !", rows[0][2]);
        assertEquals("RUNNERS UP !", rows[1][2]);
        assertEquals("SEMI FINAL", rows[2][2]);
        assertEquals("FIRST ROUND", rows[31][2]);
        // selectedRow points at the player's row. Team 7 went out in round 1, which the ranking
        // labels LAST 16, and column 0 holds the one-based position.
        int row = (Integer) Emulator.get("LevelData", "selectedRow");
        assertEquals(champions[7].toUpperCase(), rows[row][1]);
        assertEquals("LAST 16", rows[row][2]);
        assertEquals(String.valueOf(row + 1), rows[row][0]);
        assertTrue(slot >= 0);
    }

    /**
     * The game's classes are only reachable through the MIDlet's class loader, so a cell is built
     * from its public constructor with these exact parameter types.
     */
    private static Object cell(String type, Class<?>[] parameters, Object... args) throws Exception {
        Constructor<?> constructor = Emulator.type(type).getConstructor(parameters);
        return constructor.newInstance(args);
    }

    private static Object leaf(int round, int home, int away, int homeScore, int awayScore) throws Exception {
        Class<?> i = int.class;
        // Three fixed position values come first. Then come the round, the two teams and their
        // scores, with -1 as in bracketResults before a round is played.
        return cell("LeafCell", new Class<?>[]{i, i, i, i, i, i, i, i}, 10, 20, 61, round, home, away, homeScore, awayScore);
    }

    private static Object branch(boolean downward, int home, int away, int homeScore, int awayScore) throws Exception {
        Class<?> i = int.class;
        // Fixed geometry and a direction flag come first, then the two teams and scores. The
        // connector test reads top 29, bottom 52 and right 76 back.
        return cell("BranchCell", new Class<?>[]{i, i, i, i, boolean.class, i, i, i, i}, 36, 29, 0, 4, downward, home, away, homeScore, awayScore);
    }

    @Test
    public void leavesCrossOutTheLoserAndSelectThePlayersMatch() throws Exception {
        Emulator.set("GameThread", "playerTeam", 7);
        // With currentRound at 1, only a round-1 leaf becomes the match to play. The unplayed
        // round-0 leaf leaves selectedCell null, and the round-1 one takes it.
        Emulator.set("LevelData", "currentRound", 1);
        // The flag marks the losing side: home team 7 losing 1-3 sets leftFlag, and a home win of
        // 3-1 sets rightFlag.
        Object beaten = leaf(0, 7, 9, 1, 3);
        assertEquals(true, Emulator.get(beaten, "leftFlag"));
        assertEquals(false, Emulator.get(beaten, "rightFlag"));
        assertEquals(true, Emulator.get(leaf(0, 7, 9, 3, 1), "rightFlag"));
        Emulator.set("MenuScreen", "selectedCell", null);
        leaf(0, 7, 9, -1, -1);
        assertNull(Emulator.get("MenuScreen", "selectedCell"));
        Object current = leaf(1, 4, 7, -1, -1);
        assertSame(current, Emulator.get("MenuScreen", "selectedCell"));
        // Selecting the player's leaf also sets opponentTeam to the other side, 4. blinkAway is
        // true because team 7 sits on the away side.
        assertEquals(4, Emulator.get("GameThread", "opponentTeam"));
        assertEquals(true, Emulator.get(current, "blinkAway"));
        assertEquals(36, Emulator.get(current, "right"));
    }

    @Test
    public void connectorsMarkOnlyThePlayersWonRoutes() throws Exception {
        Emulator.set("GameThread", "playerTeam", 7);
        // Kind 2 marks any match team 7 did not win, whether it lost or was not in it. A won match
        // gets 0 or 1, depending on the direction and the side team 7 held.
        assertEquals(0, Emulator.get(branch(true, 7, 9, 3, 1), "lineKind"));
        assertEquals(1, Emulator.get(branch(false, 7, 9, 3, 1), "lineKind"));
        assertEquals(1, Emulator.get(branch(true, 9, 7, 1, 3), "lineKind"));
        assertEquals(2, Emulator.get(branch(true, 7, 9, 1, 3), "lineKind"));
        assertEquals(2, Emulator.get(branch(true, 5, 9, 3, 1), "lineKind"));
        // The connector spans top 29 to bottom 52 in either direction, and right comes out as 76
        // for the downward one.
        Object down = branch(true, 5, 9, 3, 1);
        assertEquals(29, Emulator.get(down, "top"));
        assertEquals(52, Emulator.get(down, "bottom"));
        assertEquals(76, Emulator.get(down, "right"));
        Object up = branch(false, 5, 9, 3, 1);
        assertEquals(29, Emulator.get(up, "top"));
        assertEquals(52, Emulator.get(up, "bottom"));
    }
}
