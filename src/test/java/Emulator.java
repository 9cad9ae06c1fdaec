import java.awt.event.KeyEvent;
import java.util.Vector;

import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts the game in MicroEmulator's headless device, as the host loads it, and presses its keys
 * the way its window does. One game a JVM: surefire forks a JVM per test class.
 */
final class Emulator {
    static final int FIRE = KeyEvent.VK_ENTER;
    static final int LEFT = KeyEvent.VK_LEFT;
    static final int RIGHT = KeyEvent.VK_RIGHT;
    static final int UP = KeyEvent.VK_UP;
    static final int DOWN = KeyEvent.VK_DOWN;
    static final int SOFT_LEFT = KeyEvent.VK_F1;
    static final int SOFT_RIGHT = KeyEvent.VK_F2;

    private static boolean started;

    /**
     * Starts the MIDlet; extra arguments (such as a descriptor) go before the class name.
     */
    static synchronized void start(String... extra) {
        if (started) {
            return;
        }
        started = true;
        String[] args = new String[extra.length + 5];
        args[0] = "--rms";
        args[1] = "memory";
        args[2] = "--appclassloader";
        args[3] = "system";
        System.arraycopy(extra, 0, args, 4, extra.length);
        args[args.length - 1] = "midlet";
        org.microemu.app.Headless.main(args);
        waitFor("the game thread", () -> GameThread.instance != null, 10000);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(String what, Condition condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what + " (screenState " + GameThread.screenState + ")");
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
        throw new IllegalArgumentException("no button for key " + keyCode);
    }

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
        sleep(150);
        release(keyCode);
        sleep(150);
    }
}
