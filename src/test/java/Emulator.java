import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts the game in MicroEmulator's headless device, as the host loads it (through its MIDlet
 * class loader, so the game's classes are reached by reflection), and presses its keys the way its
 * window does. One game a JVM: surefire forks a JVM per test class.
 */
final class Emulator {
    static final int FIRE = KeyEvent.VK_ENTER;
    static final int LEFT = KeyEvent.VK_LEFT;
    static final int RIGHT = KeyEvent.VK_RIGHT;
    static final int UP = KeyEvent.VK_UP;
    static final int DOWN = KeyEvent.VK_DOWN;
    static final int SOFT_LEFT = KeyEvent.VK_F1;
    static final int SOFT_RIGHT = KeyEvent.VK_F2;
    static final int STAR = KeyEvent.VK_MULTIPLY;
    static final int POUND = KeyEvent.VK_SUBTRACT;

    private static boolean started;
    /**
     * Where record stores live: "memory", or "file" under user.home for a test that starts the
     * game again.
     */
    static String rms = "memory";

    /**
     * Starts the MIDlet; extra arguments (such as a descriptor) go before the class name.
     */
    static synchronized void start(String... extra) {
        // A second call in the same JVM does nothing; restart clears the flag first.
        if (started) {
            return;
        }
        started = true;
        // Four fixed options and the class name make the five extra places.
        String[] args = new String[extra.length + 5];
        args[0] = "--rms";
        args[1] = rms;
        args[2] = "--appclasspath";
        args[3] = "target/classes";
        System.arraycopy(extra, 0, args, 4, extra.length);
        // The MIDlet class name comes last, after any extra arguments.
        args[args.length - 1] = "midlet";
        org.microemu.app.Headless.main(args);
        // GameThread.instance is set once the game's loop exists; until then its fields cannot be
        // read.
        waitFor("the game thread", () -> get("GameThread", "instance") != null, 10000);
        // The host drops key presses until the canvas has settled on the display.
        sleep(500);
    }

    /**
     * Starts the MIDlet once more, as a player starts it again after leaving it.
     */
    static synchronized void restart(String... extra) {
        started = false;
        start(extra);
    }

    /**
     * Writes a descriptor holding the suite's attributes and the given "Name: value" properties,
     * for --propertiesjad.
     */
    static String descriptor(String... properties) {
        try {
            java.io.File file = java.io.File.createTempFile("penalties", ".jad");
            file.deleteOnExit();
            // MIDlet-1 names the class midlet, the same class start passes.
            StringBuilder text = new StringBuilder("MIDlet-Name: Penalties\nMIDlet-Version: 1.0.0\nMIDlet-Vendor: Penalties\nMIDlet-1: Penalties,,midlet\n");
            for (String property : properties) {
                text.append(property).append('\n');
            }
            // ISO-8859-1 maps each character of the descriptor to one byte.
            java.nio.file.Files.write(file.toPath(), text.toString().getBytes("ISO-8859-1"));
            return file.getPath();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Keeps record stores in files under a new home folder, so they outlive a restart.
     */
    static void useFileRecordStores() throws java.io.IOException {
        rms = "file";
        // A fresh home for each run keeps record stores of earlier runs out; it must be set before
        // start.
        System.setProperty("user.home", java.nio.file.Files.createTempDirectory("penalties").toString());
    }

    /**
     * The settings record as the game reads it.
     */
    static java.io.DataInputStream settingsRecord() {
        try {
            return (java.io.DataInputStream) type("Assets").getMethod("readRecord", String.class).invoke(null, "PWCCFG");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits until the MIDlet has ended its loop (Clock.destroy).
     */
    static void waitForExit() {
        waitFor("the MIDlet to end", () -> (Integer) get("Clock", "state") == 0, 10000);
    }

    static Class<?> type(String name) {
        try {
            // Game classes come from the MIDlet's class loader; the test's own loader would give
            // other classes, or none.
            return org.microemu.MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        // Superclasses are searched too, so inherited fields are found.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(type + " has no field " + name);
    }

    /**
     * A static field of a game class.
     */
    static Object get(String className, String name) {
        try {
            return field(type(className), name).get(null);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A field of a game object.
     */
    static Object get(Object object, String name) {
        try {
            return field(object.getClass(), name).get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object object, String name, Object value) {
        try {
            field(object.getClass(), name).set(object, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(String className, String name, Object value) {
        try {
            field(type(className), name).set(null, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Calls a static method of a game class whose parameters are all int, or none.
     */
    static Object call(String className, String name, int... args) {
        try {
            for (Method m : type(className).getDeclaredMethods()) {
                // The first method with this name and argument count is taken; overloads of the
                // same count are not told apart.
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        // Each int is boxed to Integer for invoke.
                        values[i] = args[i];
                    }
                    return m.invoke(null, values);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        throw new IllegalArgumentException(className + " has no method " + name);
    }

    static int state() {
        return (Integer) get("GameThread", "screenState");
    }

    static Object game() {
        return get("GameThread", "instance");
    }

    static Object screen() {
        return get("Clock", "screen");
    }

    static Object sound() {
        return get("Clock", "sound");
    }

    /**
     * Calls a method of a game object, found by its name and number of arguments.
     */
    static Object invoke(Object object, String name, Object... args) {
        try {
            // Methods declared in superclasses are searched too, the subclass first.
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                        m.setAccessible(true);
                        return m.invoke(object, args);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        throw new IllegalArgumentException(object.getClass() + " has no method " + name);
    }

    /**
     * Moves the menu cursor to the item and picks it.
     */
    static void pick(int item) {
        Object screen = screen();
        if (item >= ((String[]) get(screen, "menuItems")).length) {
            throw new AssertionError("the menu on screen has no item " + item);
        }
        // Each tap moves the cursor one row toward the item.
        while ((Integer) get(screen, "selectedItem") != item) {
            tap((Integer) get(screen, "selectedItem") < item ? DOWN : UP);
        }
        // A press that starts and ends while an earlier slide still runs is not seen: press again.
        Object items = get(screen, "menuItems");
        for (int attempt = 0; attempt < 3; attempt++) {
            press(FIRE);
            long deadline = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < deadline) {
                // The pick was seen if a slide started, the state left the main menu, or the menu
                // was replaced.
                if ((Integer) get(screen, "slideSteps") > 0 || state() != 2 || get(screen, "menuItems") != items) {
                    // Let go while the slide runs, so the release is seen before the next screen.
                    release(FIRE);
                    sleep(150);
                    return;
                }
                sleep(5);
            }
            release(FIRE);
            sleep(150);
        }
        throw new AssertionError("item " + item + " was not picked");
    }

    /**
     * From the start to a friendly's kick-off: English, sound on, the first two teams and the
     * kickers the squad sheet starts with.
     */
    static void toKickOff() {
        toMainMenu(1, true);
        newFriendly();
    }

    /**
     * From the main menu to a friendly's kick-off.
     */
    static void newFriendly() {
        pick(0);
        waitForState(3);
        tap(FIRE);
        waitFor("the team choice", () -> get(game(), "selectedIndex").equals(0), 5000);
        waitForState(3);
        tap(FIRE);
        waitForState(4);
        tap(SOFT_RIGHT);
        waitForState(6);
        sleep(300);
    }

    /**
     * Kicks the scene's ball with the given direction, angle and power and no curl, the keeper's
     * plan replaced by shotMode (0 for a keeper who reaches the ball), and follows the flight, on
     * the test's thread, until the result is announced.
     */
    static String kick(Object scene, int direction, int angle, int power, int shotMode) {
        invoke(scene, "reset");
        set("MenuScreen", "marqueeText", null);
        invoke(get(scene, "projectile"), "launch", direction, angle, power, 0);
        set(scene, "shotMode", shotMode);
        return fly(scene);
    }

    /**
     * Follows the flight of the scene's ball, on the test's thread, until the result is announced.
     */
    static String fly(Object scene) {
        Object ball = get(scene, "projectile");
        // At most 80 steps are taken; the result is null if none was announced by then.
        for (int step = 0; step < 80 && marquee() == null; step++) {
            invoke(ball, "advance", false);
        }
        return marquee();
    }

    /**
     * Cancels the match on screen with the star key and a yes.
     */
    static void cancelMatch() {
        tap(STAR);
        tap(LEFT);
        tap(FIRE);
        waitForState(2);
    }

    static Object scene() {
        return get(game(), "currentScene");
    }

    static String marquee() {
        return (String) get("MenuScreen", "marqueeText");
    }

    static void waitForState(int screenState) {
        // Screen changes may take up to 20 seconds.
        waitFor("screen " + screenState, () -> state() == screenState, 20000);
    }

    /**
     * Answers the language (by its index) and sound questions, skips the logos and the intro, and
     * waits for the main menu.
     */
    static void toMainMenu(int language, boolean sound) {
        start();
        // The start goes through -3 for the language, -2 for sound, 0 for the logos and 7 for the
        // intro, to 2, the main menu.
        waitForState(-3);
        while ((Integer) get("Assets", "languageIndex") != language) {
            tap(RIGHT);
        }
        tap(FIRE);
        waitForState(-2);
        tap(sound ? SOFT_LEFT : SOFT_RIGHT);
        tap(FIRE);
        waitForState(0);
        // Two taps skip the logos.
        tap(FIRE);
        tap(FIRE);
        waitForState(7);
        tap(FIRE);
        waitForState(2);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(String what, Condition condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            // The timeout message names the state on screen, to show where the game stopped.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what + " (screenState " + state() + ")");
            }
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static J2SEButton button(int keyCode) {
        // The device button is found by the keyboard key mapped to it; an unmapped key fails.
        Vector buttons = DeviceFactory.getDevice().getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            Object b = buttons.elementAt(i);
            if (b instanceof J2SEButton) {
                int[] keys = ((J2SEButton) b).getKeyboardKeyCodes();
                for (int k = 0; k < keys.length; k++) {
                    if (keys[k] == keyCode) {
                        return (J2SEButton) b;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no button for key " + KeyEvent.getKeyText(keyCode));
    }

    /**
     * The press goes through the device's input method, as a key of its window would.
     */
    static void press(int keyCode) {
        ((J2SEInputMethod) DeviceFactory.getDevice().getInputMethod()).buttonPressed(button(keyCode), '\0');
    }

    static void release(int keyCode) {
        ((J2SEInputMethod) DeviceFactory.getDevice().getInputMethod()).buttonReleased(button(keyCode), '\0');
    }

    /**
     * Holds the key for a few frames, so the game's key sampling sees it, then lets it go.
     */
    static void tap(int keyCode) {
        press(keyCode);
        // 150 ms spans a few frames, so the game's key sampling sees the key held and then
        // released.
        sleep(150);
        release(keyCode);
        sleep(150);
    }
}
