/**
 * Modal loop for the flipped setting; either arrow key toggles it, the force flags set it
 * outright.
 */
public final class PlaybackToggler {
	public static void runToggleLoop(GameThread thread) {
		GameThread.screenState = -2;
		try {
			MenuScreen.redraw = true;
			do {
				thread.tick(true);
				if (GameThread.prevRequested || GameThread.nextRequested) {
					GameThread.prevRequested = false;
					GameThread.nextRequested = false;
					Assets.flipped = !Assets.flipped;
				}
				// Checked after the toggle, so a force request in the same tick wins over a
				// toggle.
				if (GameThread.forceFlipOn) {
					GameThread.forceFlipOn = false;
					Assets.flipped = true;
				}
				if (GameThread.forceFlipOff) {
					GameThread.forceFlipOff = false;
					Assets.flipped = false;
				}
			} while (!GameThread.quitRequested);
		} catch (Exception e) { /* empty */ }
		// Cleared here so the quit that ended this loop does not end the next one.
		GameThread.quitRequested = false;
		GameThread.screenState = -1;
	}
}
