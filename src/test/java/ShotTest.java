/*
 * Plays one shooting turn with the keys, locking each meter at a chosen value. Before each fire,
 * hold zeroes a meter's step field and sets its position, so the meter cannot move on before the
 * key locks it. Then fire locks the direction and the curl, then the aim, then the power. The test
 * then waits for the ball to fly and land wide, checks the board and the score, and ends the turn.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A shooting turn played with the keys, its aim, curl and power held still: the kick lands where
 * the landing rules say.
 */
public class ShotTest {

    /**
     * A zero step keeps the position fixed until the key is read.
     */
    private static void hold(String step, String position, int value) {
        Object scene = Emulator.scene();
        Emulator.set(scene, step, 0);
        Emulator.set(scene, position, value);
    }

    @Test
    public void aWideShotEndsOutAndTheTurnGoesToTheKeeper() {
        Emulator.toKickOff();
        Emulator.tap(Emulator.FIRE);
        assertEquals("ShotScreen", Emulator.scene().getClass().getName());
        hold("meterStep", "meterPos", 140);
        hold("spinStep", "spinOffset", 0);
        Emulator.tap(Emulator.FIRE);
        // Locking direction and curl puts the kicker's number and name on the marquee.
        assertEquals("16 N. HALLORAN", Emulator.marquee());
        Emulator.set(Emulator.scene(), "aimLevel", 60);
        Emulator.tap(Emulator.FIRE);
        // The fire after the aim leaves powerMeter hidden.
        assertEquals(false, Emulator.get(Emulator.get(Emulator.scene(), "powerMeter"), "visible"));
        hold("sliderStep", "sliderPos", 45);
        Emulator.tap(Emulator.FIRE);
        Emulator.waitFor("the kick", () -> (Boolean) Emulator.get(Emulator.get(Emulator.scene(), "projectile"), "active"), 5000);
        Emulator.waitFor("the landing", () -> "Out !".equals(Emulator.marquee()), 5000);
        // The wide kick puts 3 in side 0's first column on the board and adds no goal.
        assertEquals(3, ((int[][]) Emulator.get(Emulator.screen(), "flashCounters"))[0][0]);
        assertEquals(0, Emulator.get("GameThread", "scoreA"));
        // Fire ends the turn before its five seconds.
        Emulator.tap(Emulator.FIRE);
        Emulator.waitFor("the keeping turn", () -> Emulator.scene() != null && Emulator.scene().getClass().getName().equals("GameScene"), 5000);
    }
}
