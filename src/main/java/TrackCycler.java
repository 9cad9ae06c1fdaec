/**
 * Modal loop for stepping through the language names; wraps at both ends so languageIndex always
 * stays in 0..length-1 while it runs.
 */
public final class TrackCycler {
	public static void cycleTracks(GameThread thread) {
		GameThread.screenState = -3;
		try {
			MenuScreen.redraw = true;
			do {
				thread.tick(true);
				if (GameThread.rightTapped) {
					GameThread.rightTapped = false;
					if (++Assets.languageIndex > Assets.languageNames.length - 1) {
						Assets.languageIndex = 0;
					}
				}
				if (GameThread.leftTapped) {
					GameThread.leftTapped = false;
					if (--Assets.languageIndex < 0) {
						Assets.languageIndex = Assets.languageNames.length - 1;
					}
				}
			} while (!GameThread.fireKey);
		} catch (Exception e1) { /* empty */ }
		GameThread.fireKey = false;
		// Restored after any exception too, since the catch swallows it before these resets.
		GameThread.screenState = -1;
		System.gc();
	}
}
