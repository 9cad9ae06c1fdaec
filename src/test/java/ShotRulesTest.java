/*
 * Tests the rules on a single match scene and its ball, captured once at kick-off and shared by
 * every test. JUnit does not run the tests in source order, so each test resets or sets the fields
 * it relies on instead of trusting the state another test left. Emulator.kick and Emulator.fly run
 * a kick to its result text, which is compared as a string. Private methods are reached through
 * java.lang.reflect with setAccessible, and the chunk checksum is checked against
 * java.util.zip.CRC32.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.zip.CRC32;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules under the shooting turn, tried on the match's own scene while it waits for the kick
 * off: the landing zones, the ball's flight, the net, the keeper's grid, sprite timing and arcs,
 * and the sprite pictures.
 */
public class ShotRulesTest {

    /**
     * The scene doubles as a Camera: toCell, declared on Camera, is invoked on it below.
     */
    private static Object scene;
    private static Object ball;

    @BeforeClass
    public static void toKickOff() {
        Emulator.toKickOff();
        scene = Emulator.scene();
        ball = Emulator.get(scene, "projectile");
    }

    /**
     * Runs one kick from direction, angle and power. With shotMode -1 the kicks below end as goal,
     * post, bar, corner or out; with 0 the same central kick is saved and shotMode becomes 1.
     */
    private static String kick(int direction, int angle, int power, int shotMode) {
        return Emulator.kick(scene, direction, angle, power, shotMode);
    }

    @Test
    public void theCrossingPointDecidesTheResult() {
        // Only the goal adds to scoreA; the score taken here must still be one higher after the
        // save at the end.
        int goals = (Integer) Emulator.get("GameThread", "scoreA");
        assertEquals("GOOOOAAALL !!!", kick(0, 60, 45, -1));
        assertEquals(goals + 1, Emulator.get("GameThread", "scoreA"));
        assertTrue((Boolean) Emulator.get(scene, "ballStopped"));
        // Same angle 60 and power 45: direction 0 scores, 100 hits the post, 140 goes out. At
        // angle 88 and power 90, direction 0 hits the bar and 100 gives a corner.
        assertEquals("Post !", kick(100, 60, 45, -1));
        assertEquals("Off the bar !", kick(0, 88, 90, -1));
        assertEquals("Corner !", kick(100, 88, 90, -1));
        assertEquals("Out !", kick(140, 60, 45, -1));
        // ballStopped is set after a goal and cleared again by the wide kick.
        assertFalse((Boolean) Emulator.get(scene, "ballStopped"));
        assertTrue(kick(0, 60, 45, 0).startsWith("Great save "));
        assertEquals(1, Emulator.get(scene, "shotMode"));
        assertEquals(goals + 1, Emulator.get("GameThread", "scoreA"));
    }

    /**
     * Kicks as the turn does when the power bar stops at power: the run-up's end calls onStep,
     * whose launch lets the keeper plan his dive from where the ball will cross, and the flight
     * follows. Counts the goals of the given number of kicks.
     */
    private static int goals(int kicks, int direction, int angle, int power) {
        int goals = 0;
        for (int kick = 0; kick < kicks; kick++) {
            // Each kick starts from a reset scene with the marquee cleared, so no earlier kick's
            // state carries over. onStep is then called directly, as the end of the run-up does.
            Emulator.invoke(scene, "reset");
            Emulator.set("MenuScreen", "marqueeText", null);
            Emulator.set(scene, "meterPos", direction);
            Emulator.set(scene, "aimLevel", angle);
            Emulator.set(scene, "sliderPos", power);
            Emulator.invoke(scene, "onStep");
            if ("GOOOOAAALL !!!".equals(Emulator.fly(scene))) {
                goals++;
            }
        }
        return goals;
    }

    @Test
    public void aimAndPowerDecideWhetherTheKeeperReachesTheBall() {
        // A seeded source makes the keeper's draws repeat, so the counts below stay the same from
        // run to run.
        Emulator.set("GameThread", "random", new Random(7));
        Emulator.invoke(scene, "reset");
        // One below sliderMax, the strongest power these kicks use.
        int strong = (Integer) Emulator.get(scene, "sliderMax") - 1;
        // Strong kicks just inside either post, low and high: at least half go in.
        int corners = 0;
        // Two directions times two angles times 25 kicks make 100 kicks, of which at least 50 must
        // score.
        for (int direction : new int[] {-85, 85}) {
            for (int angle : new int[] {50, 70}) {
                corners += goals(25, direction, angle, strong);
            }
        }
        assertTrue(corners + " of 100", corners >= 50);
        // The same kicks at the keeper: at least half are saved.
        int atTheKeeper = goals(50, 0, 60, strong);
        // Under 25 of 50 means more than half are saved.
        assertTrue(atTheKeeper + " of 50", atTheKeeper < 25);
        // Weaker kicks into the corner are saved more often than strong ones.
        assertTrue(goals(50, 85, 60, 45) < goals(50, 85, 60, strong));
    }

    @Test
    public void aGoalIsHeldByTheNet() {
        // After a scoring kick, 60 more steps leave the ball within 3470 of the centre across and
        // no further than minY, with the camera locked.
        assertEquals("GOOOOAAALL !!!", kick(0, 60, 90, -1));
        for (int step = 0; step < 60; step++) {
            Emulator.invoke(ball, "advance", false);
        }
        assertTrue((Boolean) Emulator.get(scene, "cameraLocked"));
        assertTrue(Math.abs((Integer) Emulator.get(ball, "posX")) <= 3470);
        assertTrue((Integer) Emulator.get(ball, "posY") <= (Integer) Emulator.get(scene, "minY"));
    }

    @Test
    public void aGroundBallBouncesRollsIntoTheNetAndComesToRest() {
        Emulator.invoke(scene, "reset");
        // A launch with all values zero and no keeper: advance returns true while the ball moves,
        // so the loop runs until it rests by itself.
        Emulator.invoke(ball, "launch", 0, 0, 0, 0);
        Emulator.set(scene, "shotMode", -1);
        boolean bounced = false;
        int steps = 0;
        while ((Boolean) Emulator.invoke(ball, "advance", false)) {
            bounced |= (Boolean) Emulator.get(ball, "bounced");
            steps++;
        }
        assertTrue(bounced);
        // It stopped by itself, well before the flight's 1024 steps run out.
        assertTrue(steps < 512);
        // Ending beyond hitLine shows the rolling ball crossed the line before it stopped.
        assertTrue((Integer) Emulator.get(ball, "posZ") > (Integer) Emulator.get(scene, "hitLine"));
    }

    @Test
    public void pointsOutsideTheGoalMapToItsEdgeCells() throws Exception {
        Class<?> point = Emulator.type("SpawnPoint");
        Method toCell = Emulator.type("Camera").getDeclaredMethod("toCell", point);
        toCell.setAccessible(true);
        // Points far outside the grid on both axes are clamped to the corner cells (0, 0) and
        // (gridWidth - 1, gridHeight - 1).
        Object low = toCell.invoke(scene, point.getConstructor(int.class, int.class).newInstance(-10000000, -10000000));
        Object high = toCell.invoke(scene, point.getConstructor(int.class, int.class).newInstance(10000000, 10000000));
        assertEquals(0, Emulator.get(low, "x"));
        assertEquals(0, Emulator.get(low, "y"));
        assertEquals(Emulator.get(scene, "gridWidth"), (Integer) Emulator.get(high, "x") + 1);
        assertEquals(Emulator.get(scene, "gridHeight"), (Integer) Emulator.get(high, "y") + 1);
    }

    @Test
    public void framesChangeWhenTheirTimeIsUpAndAQueuedSequenceFollows() {
        // play with 1024 is called twice; the second call queues sequence 2 to follow sequence 1.
        Object kicker = Emulator.get(scene, "turret");
        short[][] delays = (short[][]) Emulator.get(kicker, "frameDelays");
        Emulator.invoke(kicker, "stop");
        Emulator.invoke(kicker, "play", 1, 0, 1024);
        Emulator.invoke(kicker, "play", 2, 0, 1024);
        int ticks = 0;
        while ((Integer) Emulator.get(kicker, "frameIndex") == 0) {
            Emulator.invoke(kicker, "advance");
            ticks++;
        }
        // Each advance counts 1024, and the frame changes once the first delay is passed. For
        // example, a delay of 3072 gives 3072 / 1024 + 1 = 4 advances.
        assertEquals(delays[1][0] / 1024 + 1, ticks);
        while ((Integer) Emulator.get(kicker, "sequenceIndex") == 1) {
            Emulator.invoke(kicker, "advance");
        }
        assertEquals(2, Emulator.get(kicker, "sequenceIndex"));
        assertEquals(0, Emulator.get(kicker, "frameIndex"));
        // stop goes back to the first frame of the resting sequence.
        Emulator.invoke(kicker, "stop");
        // A second argument of 5 holds the new sequence back: four advances leave the resting
        // sequence 0 in place, and the fifth starts sequence 3.
        Emulator.invoke(kicker, "play", 3, 5, 1024);
        for (int i = 0; i < 4; i++) {
            Emulator.invoke(kicker, "advance");
        }
        assertEquals(0, Emulator.get(kicker, "sequenceIndex"));
        Emulator.invoke(kicker, "advance");
        assertEquals(3, Emulator.get(kicker, "sequenceIndex"));
    }

    @Test
    public void theKeeperFollowsASineArcAndStopsAtItsEnd() {
        // The keeper is the scene's message field. The arc runs from position 0 to 1 << 20, and
        // the velocity 1 << 19 covers half of it per step.
        Object keeper = Emulator.get(scene, "message");
        Emulator.set(keeper, "baseX", 50000);
        Emulator.set(keeper, "baseY", 60000);
        Emulator.set(keeper, "radiusX", 10);
        Emulator.set(keeper, "radiusY", 10);
        Emulator.set(keeper, "position", 0);
        Emulator.set(keeper, "velocity", 1 << 19);
        Emulator.set(keeper, "delayCounter", 1);
        Emulator.set(keeper, "moving", true);
        // delayCounter 1 spends this first advance, so position stays 0.
        Emulator.invoke(keeper, "advance");
        assertEquals(0, Emulator.get(keeper, "position"));
        Emulator.invoke(keeper, "advance");
        // At halfway the arc is at its top: posY is baseY minus 1024 times radiusY.
        assertEquals(50000 + (Integer) Emulator.call("SineTable", "sin", 205) * 10, Emulator.get(keeper, "posX"));
        assertEquals(60000 - 1024 * 10, Emulator.get(keeper, "posY"));
        Emulator.invoke(keeper, "advance");
        Emulator.invoke(keeper, "advance");
        // Two more steps would give 1 << 20 plus 1 << 19, but position stops at 1 << 20. At that
        // end posY is back at baseY and moving is cleared.
        assertEquals(1 << 20, Emulator.get(keeper, "position"));
        assertEquals(60000, Emulator.get(keeper, "posY"));
        assertFalse((Boolean) Emulator.get(keeper, "moving"));
    }

    @Test
    public void spritePicturesAreAssembledWithValidChecksums() throws Exception {
        // Loading the sprite data builds the checksum table when none is built yet.
        Emulator.set("Assets", "crcTable", null);
        Emulator.type("Assets").getMethod("loadSpriteData", boolean.class).invoke(null, true);
        Method build = Emulator.type("Assets").getMethod("buildSpriteImage", byte.class, byte[].class, byte[].class, byte[].class);
        // Sprite 40 is built from zero-filled parts; its width must match entry 40 of widths.
        Object picture = build.invoke(null, (byte) 40, new byte[39], new byte[144], new byte[9]);
        assertNotNull(picture);
        // Without the data in memory, the sprite is read from its file.
        Object loaded = Emulator.get("Assets", "playData");
        Emulator.set("Assets", "playData", null);
        // finally puts playData back even when the build fails, so later tests still find the data
        // in memory.
        try {
            assertNotNull(build.invoke(null, (byte) 40, new byte[39], new byte[144], new byte[9]));
        } finally {
            Emulator.set("Assets", "playData", loaded);
        }
        byte[] sizes = (byte[]) Emulator.get("Assets", "widths");
        assertEquals((int) sizes[40], Emulator.invoke(picture, "getWidth"));

        byte[] data = new byte[20];
        // Fills bytes 0 to 15 with i * 37, cast to byte, and leaves the last four free for the
        // checksum.
        for (int i = 0; i < 16; i++) {
            data[i] = (byte) (i * 37);
        }
        Method fix = Emulator.type("Assets").getDeclaredMethod("fixChunkCrc", byte[].class, int.class, int.class);
        fix.setAccessible(true);
        // With start 4 and end 16, the CRC covers the 12 bytes 4 to 15 and is written big-endian
        // into bytes 16 to 19.
        fix.invoke(null, data, 4, 16);
        CRC32 crc = new CRC32();
        crc.update(data, 4, 12);
        // The top byte is widened to long before the shift by 24, so a high bit cannot make the
        // int negative.
        long stored = ((data[16] & 0xffL) << 24) | ((data[17] & 0xff) << 16) | ((data[18] & 0xff) << 8) | (data[19] & 0xff);
        assertEquals(crc.getValue(), stored);
    }
}
