/**
 * Runs a modal loop with screenState at -2, ticking the thread every pass. Left or right taps
 * invert Assets.flipped, soft-left sets it and soft-right clears it. Fire consumes the key and
 * restores screenState to -1.
 */
public final class PlaybackToggler {
	public static void runToggleLoop(GameThread thread) {
		GameThread.screenState = -2;
		try {
			MenuScreen.redraw = true;
			do {
				thread.tick(true);
				if (GameThread.leftTapped || GameThread.rightTapped) {
					GameThread.leftTapped = false;
					GameThread.rightTapped = false;
					Assets.flipped = !Assets.flipped;
				}
				if (GameThread.softLeftKey) {
					GameThread.softLeftKey = false;
					Assets.flipped = true;
				}
				if (GameThread.softRightKey) {
					GameThread.softRightKey = false;
					Assets.flipped = false;
				}
			} while (!GameThread.fireKey);
		} catch (Exception e) { /* empty */ }
		GameThread.fireKey = false;
		GameThread.screenState = -1;
	}
}
