/*
 * Ties the MIDlet's life cycle to one GameThread. startApp builds, shows and starts it only on its
 * first call, pauseApp forwards to pause, and destroyApp saves settings before destroying it. exit
 * runs destroyApp, then notifyDestroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it creates the one game canvas, shows it and starts its loop.
 */
public final class midlet extends MIDlet {
    private GameThread game;

    protected void startApp() {
        // A later startApp, such as after a pause, keeps the running game instead of building a
        // second canvas.
        if (this.game == null) {
            this.game = new GameThread(this);
            Display.getDisplay(this).setCurrent(this.game);
            this.game.start();
        }
    }

    protected void pauseApp() {
        if (this.game != null) {
            this.game.pause();
        }
    }

    protected void destroyApp(boolean unconditional) {
        if (this.game != null) {
            this.game.saveSettings();
            this.game.destroy();
        }
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
