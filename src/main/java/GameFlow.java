/**
 * Loads and releases assets, scene objects and screen buffering as the game moves between numbered
 * states. enterState prepares a state, and exitState frees what that state loaded and then always
 * hints a garbage collection. Both methods use the same asset ids, so an id loaded in one
 * enterState case is unloaded either in exitState or in a paired enterState case: 62 with 630, and
 * 63 with 620. Cases 6, 62, 63, 620 and 630 work through the static game reference and replace its
 * shot and keeping scenes, so that reference must be set before those states are entered.
 */
public final class GameFlow {
	/**
	 * Shared by every call and dereferenced without a null check in the scene cases.
	 */
	static GameThread game;

	/**
	 * Ids with no case do nothing. Case 6 builds the first shot scene after freeing earlier
	 * assets. Cases 62 and 63 build the keeping and shot scenes, and cases 630 and 620 drop them
	 * again.
	 */
	public static void enterState(int id) {
		switch (id) {
		case 1:
			Assets.setProgressTotal(14);
			LevelData.loadData(true);
			Assets.loadAsset((byte) 2);
			Assets.preloadBinaries();
			MenuScreen.loadFonts();
			return;
		case 2:
			GameThread.screen.setBufferEnabled(true);
			Assets.loadAsset((byte) 3);
			Assets.loadAsset((byte) 6);
			Assets.loadAsset((byte) 4);
			Assets.loadAsset((byte) 5);
			Assets.loadAsset((byte) 66);
			return;
		case 3:
			GameThread.screen.setBufferEnabled(true);
			Assets.loadAsset((byte) 7);
			Assets.loadAsset((byte) 10);
			Assets.loadAsset((byte) 11);
			// Ids 15 to 46 inclusive, 32 assets in all. Case 5 loads the same range, and case 6
			// later unloads those that match neither team.
			for (byte i = 15; i < 47; i++)
				Assets.loadAsset(i);
			LevelData.loadNames();
			return;
		case 4:
			GameThread.screen.setBufferEnabled(true);
			Assets.loadAsset((byte) 3);
			Assets.loadAsset((byte) 7);
			Assets.loadAsset((byte) 12);
			Assets.loadAsset((byte) 13);
			return;
		case 5:
			GameThread.screen.setBufferEnabled(true);
			for (byte j = 15; j < 47; j++)
				Assets.loadAsset(j);
			Assets.loadAsset((byte) 47);
			Assets.loadAsset((byte) 48);
			return;
		case 6:
			// Buffering is switched off here, while cases 2 to 5 switch it on.
			GameThread.screen.setBufferEnabled(false);

			Assets.unloadAsset((byte) 3);
			Assets.unloadAsset((byte) 7);
			Assets.unloadAsset((byte) 12);
			Assets.unloadAsset((byte) 13);
			Assets.unloadAsset((byte) 10);
			Assets.unloadAsset((byte) 11);
			// keep the badges of the player's team and the opponent loaded
			for (byte i = 15; i < 47; i++)
				if (i != GameThread.playerTeam && i != GameThread.opponentTeam)
					Assets.unloadAsset(i);
			// The collection runs after the unloads and before the scene and the match assets are
			// created, so the freed memory can be reclaimed first.
			System.gc();

			game.shotScene = new ShotScreen(game);
			// The scene must exist before this line, because the total is its viewY plus its
			// height plus 14.
			Assets.setProgressTotal(game.shotScene.viewY + game.shotScene.height + 24 - 10);

			GameThread.screen.reloadFrames();
			Assets.loadAsset((byte) 56);
			Assets.loadAsset((byte) 14);
			Assets.loadAsset((byte) 54);
			Assets.loadAsset((byte) 53);
			Assets.loadAsset((byte) 52);
			Assets.loadAsset((byte) 50);
			Assets.loadAsset((byte) 9);
			Assets.loadAsset((byte) 57);
			Assets.loadAsset((byte) 55);
			Assets.loadAsset((byte) 62);
			Assets.loadAsset((byte) 49);
			Assets.loadAsset((byte) 64);
			Assets.loadAsset((byte) 60);
			Assets.loadAsset((byte) 59);
			Assets.loadAsset((byte) 63);
			Assets.loadAsset((byte) 58);

			// setup runs only after every asset above is loaded, and both sequences are loaded and
			// then left stopped.
			game.shotScene.setup();
			game.shotScene.message.loadSequence(9, GameThread.opponentSquad, 0);
			game.shotScene.message.stop();
			// Index 1 is the same index case 63 computes when moveCount is a multiple of 5.
			game.shotScene.turret.loadSequence(0, GameThread.playerSquad, GameThread.slotIds[1]);
			game.shotScene.turret.stop();

			// currentScene is assigned only once the scene is fully set up.
			game.currentScene = game.shotScene;
			Assets.resetProgress();
			return;
		case 630:
			// screenState stays -1 while a scene is torn down or rebuilt. Cases 630 and 620 leave
			// it at -1, while 62 and 63 set it to 6 only after currentScene is assigned.
			GameThread.screenState = -1;
			game.keepingScene = null;
			game.currentScene = null;

			Assets.unloadAsset((byte) 51);
			Assets.unloadAsset((byte) 65);
			Assets.unloadAsset((byte) 61);
			System.gc();
			return;
		case 62:
			GameThread.screenState = -1;

			game.keepingScene = new GameScene(game);
			Assets.setProgressTotal(game.keepingScene.viewY + game.keepingScene.height + 3);

			Assets.loadAsset((byte) 51);
			Assets.loadAsset((byte) 65);
			Assets.loadAsset((byte) 61);

			game.keepingScene.setup();
			game.keepingScene.message.loadSequence(8, GameThread.playerSquad, 0);
			game.keepingScene.message.stop();
			// For a non-negative count, moveCount % 5 + 1 gives an index from 1 to 5; for example,
			// moveCount 7 reads ratingSlots[3].
			game.keepingScene.turret.loadSequence(0, GameThread.opponentSquad, LevelData.ratingSlots[game.moveCount % 5 + 1]);
			game.keepingScene.turret.stop();

			game.currentScene = game.keepingScene;
			Assets.resetProgress();
			GameThread.screenState = 6;
			return;
		// Frees the seven assets case 63 loads, which case 6 also loads, and drops the shot scene,
		// mirroring what 630 does for the keeping scene of 62.
		case 620:
			GameThread.screenState = -1;
			game.shotScene = null;
			game.currentScene = null;
			Assets.unloadAsset((byte) 62);
			Assets.unloadAsset((byte) 49);
			Assets.unloadAsset((byte) 64);
			Assets.unloadAsset((byte) 60);
			Assets.unloadAsset((byte) 59);
			Assets.unloadAsset((byte) 63);
			Assets.unloadAsset((byte) 58);
			System.gc();
			return;
		case 63:
			GameThread.screenState = -1;

			game.shotScene = new ShotScreen(game);
			Assets.setProgressTotal(game.shotScene.viewY + game.shotScene.height + 7);

			Assets.loadAsset((byte) 62);
			Assets.loadAsset((byte) 49);
			Assets.loadAsset((byte) 64);
			Assets.loadAsset((byte) 60);
			Assets.loadAsset((byte) 59);
			Assets.loadAsset((byte) 63);
			Assets.loadAsset((byte) 58);

			game.shotScene.setup();
			game.shotScene.message.loadSequence(9, GameThread.opponentSquad, 0);
			game.shotScene.message.stop();
			game.shotScene.turret.loadSequence(0, GameThread.playerSquad, GameThread.slotIds[game.moveCount % 5 + 1]);
			game.shotScene.turret.stop();

			game.currentScene = game.shotScene;
			Assets.resetProgress();
			GameThread.screenState = 6;
			return;
		case 7:
			GameThread.screen.setBufferEnabled(true);
			return;
		case 8:
			GameThread.screen.setBufferEnabled(false);

			Assets.loadAsset((byte) 3);
			Assets.loadAsset((byte) 7);
			Assets.loadAsset((byte) 12);
			Assets.loadAsset((byte) 66);
			Assets.loadAsset((byte) 11);
			// The lists cleared here are reloaded by exitState(8).
			LevelData.clearPlayerLists();
			return;
		}
	}

	/**
	 * The garbage collection hint after the switch runs for every id, including ids with no case.
	 */
	public static void exitState(int state) {
		switch (state) {
		case 2:
			Assets.unloadAsset((byte) 6);
			Assets.unloadAsset((byte) 4);
			Assets.unloadAsset((byte) 5);
			break;
		case 3:
			LevelData.clearNames();
			break;
		case 4:
			GameThread.screen.releaseSheetImage();
			break;
		case 5:
			Assets.unloadAsset((byte) 47);
			Assets.unloadAsset((byte) 48);
			break;
		// Unloads every asset that enterState(6) loads, plus 51, 65 and 61 from case 62, and
		// releases the frames that case 6 reloaded.
		case 6:
			Assets.unloadAsset((byte) 56);
			Assets.unloadAsset((byte) 62);
			Assets.unloadAsset((byte) 14);
			Assets.unloadAsset((byte) 49);
			Assets.unloadAsset((byte) 51);
			Assets.unloadAsset((byte) 64);
			Assets.unloadAsset((byte) 65);
			Assets.unloadAsset((byte) 60);
			Assets.unloadAsset((byte) 54);
			Assets.unloadAsset((byte) 53);
			Assets.unloadAsset((byte) 52);
			Assets.unloadAsset((byte) 59);
			Assets.unloadAsset((byte) 61);
			Assets.unloadAsset((byte) 50);
			Assets.unloadAsset((byte) 63);
			Assets.unloadAsset((byte) 58);
			Assets.unloadAsset((byte) 9);
			Assets.unloadAsset((byte) 57);
			Assets.unloadAsset((byte) 55);
			GameThread.screen.releaseFrames();
			break;
		case 7:
			// Id 2 was loaded by enterState(1).
			Assets.unloadAsset((byte) 2);
			GameThread.sound.releasePlayer(0);
			break;
		case 8:
			// Reverses the clear done by enterState(8).
			LevelData.loadPlayerLists();
			GameThread.screen.releaseSheetImage();
			break;
		}
		System.gc();
	}
}
