/**
 * Modal loop for stepping through the round table; wraps at both ends so roundIndex always stays
 * in 0..length-1 while it runs.
 */
public final class TrackCycler {
	public static void cycleTracks(GameThread thread) {
		GameThread.screenState = -3;
		try {
			MenuScreen.redraw = true;
			do {
				thread.tick(true);
				if (GameThread.nextRequested) {
					GameThread.nextRequested = false;
					if (++Assets.roundIndex > Assets.roundTable.length - 1) {
						Assets.roundIndex = 0;
					}
				}
				if (GameThread.prevRequested) {
					GameThread.prevRequested = false;
					if (--Assets.roundIndex < 0) {
						Assets.roundIndex = Assets.roundTable.length - 1;
					}
				}
			} while (!GameThread.quitRequested);
		} catch (Exception e1) { /* empty */ }
		GameThread.quitRequested = false;
		// Restored after any exception too, since the catch swallows it before these resets.
		GameThread.screenState = -1;
		System.gc();
	}
}
