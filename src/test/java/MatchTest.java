/*
 * Plays friendlies from the main menu by tapping keys and reading game fields through the Emulator
 * helpers, and treats phase 2 as the end of a match. The long test walks scene by scene: a
 * ShotScreen is a kick by the player's side, any other scene a keeping turn, and each scene is
 * waited on until it shows a result. When the match is over it checks the marquee, the winner, the
 * kickers' morale and the tune left playing. The second test raises the star prompt and leaves the
 * match from it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Whole friendlies played with the keys: turns in turn to game over, and one cancelled.
 */
public class MatchTest {

    @BeforeClass
    public static void toMenu() {
        Emulator.toMainMenu(1, true);
    }

    private static int phase() {
        return (Integer) Emulator.get(Emulator.game(), "phase");
    }

    /**
     * Sums baseCode over slots 1 and up, skipping slot 0. It is read before and after a match to
     * measure the change.
     */
    private static int morale(int[] slots) {
        Object[] players = (Object[]) Emulator.get("GameThread", "playerSquad");
        int sum = 0;
        for (int slot = 1; slot < slots.length; slot++) {
            sum += (Byte) Emulator.get(players[slots[slot]], "baseCode");
        }
        return sum;
    }

    @Test
    public void aFriendlyIsPlayedTurnByTurnToGameOver() {
        Emulator.newFriendly();
        int[] slots = (int[]) Emulator.get("GameThread", "slotIds");
        int moraleBefore = morale(slots);
        Emulator.tap(Emulator.FIRE);
        int kicks = 0;
        Object last = null;
        // A three-minute cap, so a stalled match fails the assertion below instead of hanging the
        // run.
        long deadline = System.currentTimeMillis() + 180000;
        while (phase() != 2) {
            assertTrue("the match ended", System.currentTimeMillis() < deadline);
            Object scene = Emulator.scene();
            // No scene, or the one already handled, means the next turn has not begun yet, so poll
            // again after 50 ms.
            if (scene == null || scene == last) {
                Emulator.sleep(50);
                continue;
            }
            last = scene;
            // Kicks are counted only here, on the player's shooting turns, because the morale
            // check below depends on them. On a keeping turn, fire starts the turn and left dives.
            boolean shooting = scene.getClass().getName().equals("ShotScreen");
            if (shooting) {
                kicks++;
                Emulator.tap(Emulator.FIRE);
                Emulator.tap(Emulator.FIRE);
                Emulator.tap(Emulator.FIRE);
            } else {
                Emulator.tap(Emulator.FIRE);
                Emulator.tap(Emulator.LEFT);
            }
            // A nonzero timeoutAt shows the result is up; fire then ends the turn without waiting
            // for its timeout.
            Emulator.waitFor("the result", () -> phase() == 2 || (Long) Emulator.get(scene, "timeoutAt") != 0, 15000);
            if (phase() != 2) {
                Emulator.tap(Emulator.FIRE);
            }
        }
        int scoreA = (Integer) Emulator.get("GameThread", "scoreA");
        int scoreB = (Integer) Emulator.get("GameThread", "scoreB");
        assertEquals("Game over!", Emulator.marquee());
        // Winner 0 when side A finished ahead, otherwise 1.
        assertEquals(scoreA > scoreB ? 0 : 1, Emulator.get(Emulator.game(), "winner"));
        // Sounds started within 250 ms of each other are dropped: let the result tune have its turn.
        Emulator.sleep(300);
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(2);
        // Every goal of the player's side raised its kicker's morale by 8, every miss lowered it.
        assertEquals(moraleBefore + 8 * scoreA - 8 * (kicks - scoreA), morale(slots));
        assertEquals(1, Emulator.get(Emulator.sound(), "current"));
    }

    @Test
    public void starAsksAndYesEndsTheMatchAtOnce() {
        Emulator.newFriendly();
        Emulator.tap(Emulator.FIRE);
        // Star raises the prompt; tagShown is polled because it appears on a later frame, not at
        // once.
        Emulator.tap(Emulator.STAR);
        Emulator.waitFor("the prompt", () -> (Boolean) Emulator.get(Emulator.screen(), "tagShown"), 5000);
        assertEquals("CANCEL THE GAME? ", Emulator.get("LocalizedText", "cancelGameMessage"));
        // After this fire the match is still running, in phase 1 and state 6; a second star, then
        // left and fire, leaves it and sets gameAborted.
        Emulator.tap(Emulator.FIRE);
        assertEquals(1, phase());
        assertEquals(6, Emulator.state());
        Emulator.tap(Emulator.STAR);
        Emulator.tap(Emulator.LEFT);
        Emulator.tap(Emulator.FIRE);
        Emulator.waitForState(2);
        assertEquals(true, Emulator.get(Emulator.game(), "gameAborted"));
    }
}
