import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules under a match, each tried in a friendly of its own: when the shoot-out ends, what a
 * kick does to the board and the ratings, and how the opponent's kicker and the keeper choose.
 */
public class MatchRulesTest {

    /**
     * Every test starts from the main menu; each one either cancels its match or plays it out and
     * waits for state 2, the main menu, again.
     */
    @BeforeClass
    public static void toMenu() {
        Emulator.toMainMenu(1, true);
    }

    /**
     * Phase 2 is the match's end: winner is set by then, and fire leaves for the main menu.
     */
    private static int phase() {
        return (Integer) Emulator.get(Emulator.game(), "phase");
    }

    private static void set(String name, int value) {
        Emulator.set("GameThread", name, value);
    }

    /**
     * Ends the turn on screen as its timeout would, and waits for the next scene.
     */
    private static Object endTurn() {
        Object scene = Emulator.scene();
        Emulator.set(scene, "turnComplete", true);
        Emulator.waitFor("the next turn", () -> phase() == 2 || (Emulator.scene() != null && Emulator.scene() != scene), 5000);
        Emulator.sleep(200);
        return Emulator.scene();
    }

    @Test
    public void theShootOutEndsOnceASideCannotBeCaught() {
        Emulator.newFriendly();
        Emulator.tap(Emulator.FIRE);
        // After the player's third kick the opponent leads 3-0 with two kicks each to come.
        Emulator.set(Emulator.game(), "moveCount", 2);
        set("scoreA", 0);
        set("scoreB", 3);
        // The player can reach at most 0 + 2 = 2 goals against 3, so this turn ends the match
        // without the remaining kicks.
        endTurn();
        assertEquals(2, phase());
        // Winner 1 is the side counted in scoreB.
        assertEquals(1, Emulator.get(Emulator.game(), "winner"));
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(2);
    }

    @Test
    public void aDrawAfterFiveKicksGoesOnKickForKickUntilASideLeads() {
        Emulator.newFriendly();
        Emulator.tap(Emulator.FIRE);
        Emulator.set(Emulator.game(), "moveCount", 4);
        set("scoreA", 1);
        set("scoreB", 1);
        // Level at 1-1 after five kicks each, the match goes on: first the opponent's fifth kick,
        // then the player's sixth.
        assertEquals("GameScene", endTurn().getClass().getName());
        assertEquals("ShotScreen", endTurn().getClass().getName());
        // moveCount moves on only once both sides have kicked, so one full pair took it from 4 to
        // 5.
        assertEquals(5, Emulator.get(Emulator.game(), "moveCount"));
        assertEquals("GameScene", endTurn().getClass().getName());
        set("scoreA", 2);
        // At 2-1 after the sixth pair the player's side leads, so the match ends with winner 0.
        endTurn();
        assertEquals(2, phase());
        assertEquals(0, Emulator.get(Emulator.game(), "winner"));
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(2);
    }

    @Test
    public void eachKickMarksTheBoardAndMovesThePlayersKickersRating() {
        Emulator.newFriendly();
        Object game = Emulator.game();
        Object[] players = (Object[]) Emulator.get("GameThread", "playerSquad");
        int[] slots = (int[]) Emulator.get("GameThread", "slotIds");
        int[][] marks = (int[][]) Emulator.get(Emulator.screen(), "flashCounters");
        byte first = (Byte) Emulator.get(players[slots[1]], "baseCode");
        byte second = (Byte) Emulator.get(players[slots[2]], "baseCode");
        // Moves 0 and 2 are goals by the player's and the opponent's side, 1 and 3 their misses.
        // Each marks the moveCount column in its side's row: 4 for a goal, 3 for a miss.
        Emulator.invoke(game, "applyMove", 0);
        Emulator.invoke(game, "applyMove", 2);
        Emulator.set(game, "moveCount", 1);
        Emulator.invoke(game, "applyMove", 1);
        Emulator.invoke(game, "applyMove", 3);
        assertArrayEquals(new int[]{4, 3, 0, 0, 0}, marks[0]);
        assertArrayEquals(new int[]{4, 3, 0, 0, 0}, marks[1]);
        assertArrayEquals(new int[]{1, 0, 0, 0, 0}, (int[]) Emulator.get("GameThread", "countsA"));
        assertArrayEquals(new int[]{1, 0, 0, 0, 0}, (int[]) Emulator.get("GameThread", "countsB"));
        assertEquals(1, Emulator.get("GameThread", "scoreA"));
        assertEquals(1, Emulator.get("GameThread", "scoreB"));
        // The kicker of column c is players[slots[c + 1]]. A goal adds 8 to his baseCode and a
        // miss takes 8 away; the byte cast keeps the expected value in the same wrapped range.
        assertEquals((byte) (first + 8), Emulator.get(players[slots[1]], "baseCode"));
        assertEquals((byte) (second - 8), Emulator.get(players[slots[2]], "baseCode"));
        // The sixth kick starts the board's columns again.
        Emulator.set(game, "moveCount", 5);
        Emulator.invoke(game, "applyMove", 1);
        assertArrayEquals(new int[]{3, 0, 0, 0, 0}, marks[0]);
        assertArrayEquals(new int[]{0, 0, 0, 0, 0}, marks[1]);
        // With moveCount at 5 the flash timer comes out at 6 * 30 = 180.
        assertEquals(6 * 30, Emulator.get(Emulator.screen(), "flashTimer"));
        // The match is left so the next test starts from the main menu.
        Emulator.cancelMatch();
    }

    /**
     * A random source that always draws the same number.
     */
    private static Random always(int value) {
        // Only nextInt() is fixed. Draws that go through nextInt(bound) or the other methods still
        // come from the ordinary generator.
        return new Random() {
            public int nextInt() {
                return value;
            }
        };
    }

    /**
     * Plays to the first keeping turn, starts it and dives left with the random source that the
     * kicker's timing gives.
     */
    private static Object keepingTurnWithTheDiveLeft(java.util.function.IntFunction<Random> random) {
        Emulator.newFriendly();
        Emulator.tap(Emulator.FIRE);
        Object scene = endTurn();
        Emulator.tap(Emulator.FIRE);
        // The source is put in place after fire starts the turn and before the dive. It is built
        // from the kicker's frameDuration as it stands at that moment.
        Emulator.set("GameThread", "random", random.apply((Integer) Emulator.get(Emulator.get(scene, "turret"), "frameDuration")));
        Emulator.tap(Emulator.LEFT);
        return scene;
    }

    @Test
    public void aKeeperWhoGuessesTheKickersSideIsSetToSave() {
        // The first draw misses the chip, the second falls inside the keeper's rating.
        Object scene = keepingTurnWithTheDiveLeft(timing -> always(6000 + timing));
        assertEquals(1, Emulator.get(scene, "pattern"));
        assertEquals(0, Emulator.get(scene, "shotMode"));
        // GameThread's source outlives the test, so an ordinary one is put back before anything
        // else draws from it.
        Emulator.set("GameThread", "random", new Random());
        Emulator.cancelMatch();
    }

    @Test
    public void aLowDrawMakesTheKickerChipAndTheKeepingSceneJudgesGoalSaveAndOut() {
        Object scene = keepingTurnWithTheDiveLeft(timing -> always(0));
        assertEquals(5, Emulator.get(scene, "pattern"));
        assertEquals(5, Emulator.get(scene, "attackType"));
        // shotMode -1 leaves the keeper out of the kick. The test above shows the other value, 0,
        // which sets him to save.
        assertEquals(-1, Emulator.get(scene, "shotMode"));
        Emulator.set("GameThread", "random", new Random());

        // While the prompt is up the scene stands still: kick at it by hand.
        Emulator.tap(Emulator.STAR);
        Emulator.waitFor("the prompt", () -> (Boolean) Emulator.get(Emulator.screen(), "tagShown"), 5000);
        int goals = (Integer) Emulator.get("GameThread", "scoreB");
        assertEquals("GOOOOAAALL !!!", Emulator.kick(scene, 1024, 60, 80, -1));
        assertEquals(goals + 1, Emulator.get("GameThread", "scoreB"));
        // A save turns shotMode to 1 and leaves scoreB where the goal put it.
        assertTrue(Emulator.kick(scene, 1024, 60, 80, 0).startsWith("Great save "));
        assertEquals(1, Emulator.get(scene, "shotMode"));
        assertEquals("Out !", Emulator.kick(scene, 1300, 60, 80, -1));
        assertEquals(goals + 1, Emulator.get("GameThread", "scoreB"));
        // The prompt opened by the star key is still up. Left then fire leaves the match for the
        // main menu.
        Emulator.tap(Emulator.LEFT);
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(2);
    }
}
