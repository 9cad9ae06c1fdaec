/*
 * Drives the whole game from one thread. run loads settings and application properties, plays the
 * intro, then loops over the main menu and sends each choice to a friendly match, a cup, options,
 * help, a link or exit. Each screen is a blocking loop that calls tick every frame, reads and
 * clears the key flags inherited from Clock, and sets screenState between matching
 * GameFlow.enterState and exitState calls, putting it back to -1 on leaving. Static fields hold
 * both teams, their squads, scores and kits for the current match, and applyMove is called during
 * play to record each kick. The chosen kickers live in slotIds, and side A's kicks change their
 * ratings.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class GameThread extends Clock {
    /**
     * runMenu clears this at the start of each pass, and its inner loop repeats until it becomes
     * true.
     */
    boolean inputDone;
    static int playerTeam = 0;
    static String playerTeamName;
    /**
     * Squad records for side A's team; adjustRating changes their baseCode ratings in place, so
     * shifts carry over between cup rounds.
     */
    static PackedRecord[] playerSquad;
    /**
     * Six squad row indices for the match. Entry 0 starts as row 0, and entries 1 to 5 are the
     * kickers that applyMove rates in kick order. chooseSquad writes -1 into a slot it empties.
     */
    static int[] slotIds;
    /**
     * Count of slotIds entries that are not -1; chooseSquad adds a player only while this is below
     * 6.
     */
    private static int slotCount;
    static int scoreA = 0;
    /**
     * Side A's goals per kick column, five entries, recreated by each playRound.
     */
    static int[] countsA;
    static byte[] playerShirt;
    static byte[] playerKit;
    static int opponentTeam = 0;
    static String opponentTeamName;
    static PackedRecord[] opponentSquad;
    static int scoreB = 0;
    static int[] countsB;
    static byte[] opponentShirt;
    static byte[] opponentKit;
    public static Random random = new Random();
    /**
     * Set when a demo match is aborted, so runFriendly returns 0 and run then shows the upgrade
     * prompt.
     */
    private boolean demoEnded = false;
    int currentIndex;
    int selectedIndex;
    int selectedItem;
    /**
     * Completed pairs of turns; it grows only when the keeping scene's turn ends.
     */
    int moveCount;
    /**
     * Stage of playRound: 0 waits for fire, 1 plays turns, 2 shows the result, 3 shows the trophy.
     */
    int phase;
    ShotScreen shotScene;
    GameScene keepingScene;
    Camera currentScene;
    /**
     * -1 while undecided, 0 when side A wins, 1 when side B wins; playRound returns it.
     */
    int winner;
    private boolean gameAborted;
    /**
     * Toggled between 0 and 1 by chooseYesNo, and every caller treats 1 as yes.
     */
    int choice;
    /**
     * Frames left before the pound key may toggle sound again; it is set to 14 after each toggle.
     */
    private int cooldown = 0;
    /**
     * Demo games started. It is stored in the settings record only in demo mode.
     */
    private byte demoCount = 0;
    /**
     * -1 when no blocking screen runs, otherwise the GameFlow state number of the active loop,
     * such as 2 for the menu or 6 for a match.
     */
    public static int screenState = -1;
    public static GameThread instance;
    Backdrop startupScreen;
    private UpsellScreen upsellScreen;
    private SplashScreen splashScreen;

    /**
     * Registers the single instance and sizes the sound player's arrays to one slot per entry of
     * MathUtil.soundNames, with -1 meaning no current track. It also hands this instance to
     * GameFlow.
     */
    public GameThread(midlet midlet) {
        super(midlet);
        instance = this;
        Assets.setResources("/resources/", MathUtil.imagePaths, MathUtil.resourceNames, MathUtil.atlasOffsets);
        SineTable.loadSinTable();
        screen = new MenuScreen(this);
        sound = new SoundPlayer();
        sound.count = MathUtil.soundNames.length;
        sound.players = new Player[sound.count];
        sound.volumeControls = new VolumeControl[sound.count];
        sound.current = -1;
        sound.loops = 0;
        GameFlow.game = this;
    }

    /**
     * Writes the sound flag, the volume and, only in demo mode, the demo game count, in that
     * order. run reads the same fields in the same order, so a new field needs matching changes in
     * both places. Any exception is swallowed, so a failed save is silent.
     */
    public final synchronized void saveSettings() {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        try {
            dataStream.writeBoolean(sound.enabled);
            dataStream.writeInt(sound.volume);
            if (Assets.demoMode) {
                dataStream.writeByte(demoCount);
            }
            Assets.writeRecord("PWCCFG", byteStream.toByteArray());
        } catch (Exception e) {
        } finally {
            try {
                byteStream.close();
            } catch (Exception e) {
            }
            try {
                dataStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Folds the sign of nextInt with Math.abs, then takes the remainder. For example, nextInt -23
     * with bound 20 gives 3.
     */
    public static int nextRandom(int bound) {
        return Math.abs(random.nextInt()) % bound;
    }

    /**
     * True with odds of about threshold in bound; chance(3, 10) is true when nextRandom(10) is 0,
     * 1 or 2.
     */
    public static boolean chance(int threshold, int bound) {
        if (nextRandom(bound) < threshold) {
            return true;
        }
        return false;
    }

    /**
     * Drops pending sounds, enters menu state 2 and starts track 1 when sound is on. With sound
     * off it only records track 1 as current with no loops.
     */
    private static void enterMainMenu()
    {
        sound.clearPending();
        GameFlow.enterState(2);
        screen.loadGauge();
        if (sound.enabled)
            sound.play(1, 0);
        else
        {
            sound.current = 1;
            sound.loops = 0;
        }
    }

    /**
     * Counterpart of enterMainMenu. run pairs the two around every sub-screen that leaves the
     * menu.
     */
    private static void leaveMainMenu()
    {
        GameFlow.exitState(2);
        screen.releaseMenuItems();
    }

    /**
     * Shows the items with selectedItem highlighted and blocks until fire confirms an entry,
     * returning the highlighted index. In the options list, rows 0 and 1 are edited in place and
     * never end the loop.
     */
    private int runMenu(String menuItems[], int selectedItem)
    {
        screen.resetBackdrop();
        screen.setMenuItems(menuItems, selectedItem);
        screenState = 2;
        MenuScreen.redraw = true;
        boolean finished;
        for (finished = false; !finished; )
        {
            inputDone = false;
            for (; !inputDone; ) {
                // In the options list the pound key is handled here, so the labels are refreshed
                // after the toggle. super.tick is called directly so that cooldown counts down
                // once per frame, not twice.
                if (screen.menuItems == LocalizedText.backMenuItems) {
                    if (cooldown > 0)
                    {
                        cooldown--;
                    } else if (poundKey)
                    {
                        cooldown = 14;
                        sound.toggleEnabled();
                        updateMenuLabels();
                        if (screen.selectedItem != 0)
                            MenuScreen.redraw = true;
                        poundKey = false;
                    }
                    super.tick(true);
                } else
                {
                    tick(true);
                }
                // While the slide started by setting slideSteps to 6 runs, the key flags stay set
                // and are handled once it ends.
                if (screen.slideSteps != 0)
                    continue;
                if (upTapped) {
                    upTapped = false;
                    screen.moveSelectionUp();
                }
                if (downTapped)
                {
                    downTapped = false;
                    screen.moveSelectionDown();
                }
                if (screen.menuItems == LocalizedText.backMenuItems)
                    switch (screen.selectedItem) {
                        // Fire or pound on the sound row toggles sound and relabels the row
                        // without leaving the menu.
                        case 0:
                            if (!fireKey && !poundKey)
                                continue;
                            poundKey = fireKey = false;
                            screen.slideSteps = 6;
                            sound.toggleEnabled();
                            updateMenuLabels();
                            continue;

                        // Volume moves in steps of 10 and stays within 10 to 100. For example, 60
                        // goes to 50 on left and the label changes from 6 to 5. The continue keeps
                        // fire on this row from closing the menu.
                        case 1:
                            if (leftTapped && sound.volume > 10)
                            {
                                sound.setVolume(sound.volume - 10);
                                updateMenuLabels();
                                leftTapped = false;
                            }
                            if (rightTapped && sound.volume < 100)
                            {
                                sound.setVolume(sound.volume + 10);
                                updateMenuLabels();
                                rightTapped = false;
                            }
                            continue;
                    }
                // Any other row, and every row of lists other than options, closes the menu on
                // fire.
                if (!fireKey)
                    continue;
                fireKey = false;
                finished = true;
                screen.slideSteps = 6;
            }

        }

        screenState = -1;
        return screen.selectedItem;
    }

    /**
     * Rebuilds both option labels from the sound state: row 0 gets the on or off text, and row 1
     * gets the volume label followed by volume/10, so volume 70 shows 7. It writes into the shared
     * backMenuItems array, so the open menu sees the change without being set again.
     */
    private static void updateMenuLabels()
    {
        LocalizedText.backMenuItems[0] = LocalizedText.soundOffLabel;
        if (sound.enabled)
            LocalizedText.backMenuItems[0] = LocalizedText.soundOnLabel;
        LocalizedText.backMenuItems[1] = (new StringBuffer()).append(LocalizedText.volumeLabel).append(sound.volume / 10).toString();
        screen.updateCursorForItem();
    }

    /**
     * Friendly match: opponent, own team, squad, then one playRound. Returns 0 only in demo mode,
     * when the game limit is already reached or a demo match was aborted, and -1 in every other
     * case. run opens the upgrade prompt on 0.
     */
    private int runFriendly()
    {
        if (Assets.demoMode && demoCount == Assets.demoGameLimit)
            return 0;
        currentIndex = 0;
        // The opponent is chosen with no exclusion. Passing opponentTeam next makes chooseTeam
        // start on the team after it.
        if (chooseTeam(LocalizedText.chooseOpponentLabel, -1) == -1)
            return -1;
        opponentTeam = currentIndex;
        if (chooseTeam(LocalizedText.chooseTeamLabel, opponentTeam) == -1)
            return -1;
        playerTeam = currentIndex;
        // Counted once both teams are chosen, before the squad screen, so backing out of the squad
        // still uses up a demo game.
        if (Assets.demoMode)
            demoCount++;
        playerSquad = LevelData.getPlayers(playerTeam);
        playerTeamName = LevelData.teamNames[playerTeam];
        // Default lineup: row 0 in slot 0 and rows 6 to 10 as the five kickers, which fills all
        // six slots.
        slotCount = (slotIds = (new int[] {
                    0, 6, 7, 8, 9, 10
                })).length;
        playerShirt = LevelData.buildShirtImage(playerTeam);
        playerKit = LevelData.buildKitImage(playerTeam);
        if (chooseSquad(LocalizedText.choosePlayersLabel, 0) == -1)
            return -1;
        // Setting the round past the last one keeps a win here from showing the trophy phase in
        // playRound.
        LevelData.currentRound = LevelData.depthBits;
        playRound();
        if (Assets.demoMode && demoEnded) {
            demoEnded = false;
            return 0;
        } else
        {
            return -1;
        }
    }

    /**
     * Cup mode. Team and squad choice repeat until a squad is confirmed. Then each round shows the
     * bracket and plays a match, until a loss, an abort or a final win. After that the remaining
     * rounds are resolved and the ranking sheet is shown. Returns -1 if team choice is backed out
     * of, and 0 otherwise.
     */
    private int runCup()
    {
        currentIndex = 0;
        do
        {
            if (chooseTeam(LocalizedText.chooseTeamLabel, -1) == -1)
                return -1;
            playerSquad = LevelData.getPlayers((playerTeam = currentIndex));
            playerTeamName = LevelData.teamNames[playerTeam];
            slotCount = (slotIds = (new int[] {
                        0, 6, 7, 8, 9, 10
                    })).length;
            playerShirt = LevelData.buildShirtImage(playerTeam);
            playerKit = LevelData.buildKitImage(playerTeam);
            // Each re-chosen team gets a new bracket and a fresh random rating shift.
            LevelData.initBracket();
            jitterRatings(20);
        } while (chooseSquad(LocalizedText.choosePlayersLabel, 0) == -1);
        boolean moreRounds = true;
        do
        {
            GameFlow.enterState(5);
            screen.resetBackdrop();
            screen.buildGrid(LevelData.currentRound);
            screenState = 5;
            MenuScreen.redraw = true;
            int step = MathUtil.scaleHundredth(4);
            boolean confirmed;
            for (confirmed = false; !confirmed; )
            {
                tick(true);
                // Left and right are ignored while the grid animates. The up and down flags are
                // not cleared here, so scrollY keeps moving by step each frame while they stay
                // set, within minScrollY and maxScrollY.
                if (leftTapped && !screen.animating)
                {
                    leftTapped = false;
                    screen.stepGridBack();
                }
                if (rightTapped && !screen.animating)
                {
                    rightTapped = false;
                    screen.stepGridForward();
                }
                if (upTapped && MenuScreen.scrollY > screen.minScrollY)
                {
                    MenuScreen.scrollY -= step;
                }
                if (downTapped && MenuScreen.scrollY < screen.maxScrollY)
                {
                    MenuScreen.scrollY += step;
                }
                if (!fireKey && !softRightKey)
                    continue;
                softRightKey = false;
                fireKey = false;
                confirmed = true;
            }
            screenState = -1;
            screen.releaseGrid();
            GameFlow.exitState(5);
            int result = playRound();
            // An aborted match releases the bracket and skips the ranking sheet.
            if (gameAborted) {
                LevelData.releaseBracket();
                return 0;
            }
            // On a win with rounds still left, the current round goes to LevelData.playRound, the
            // round advances, ratings shift again and the substitutes screen opens. Its result is
            // ignored, so backing out keeps the current lineup. A win in the round depthBits-1 or
            // a loss ends the loop.
            if (result == 0)
            {
                sound.play(1, 0);
                if (LevelData.currentRound < LevelData.depthBits - 1)
                {
                    LevelData.playRound(LevelData.currentRound);
                    LevelData.currentRound++;
                    jitterRatings(20);
                    chooseSquad(LocalizedText.substitutesLabel, -1);
                } else
                {
                    moreRounds = false;
                }
            } else
            {
                moreRounds = false;
            }
        } while (moreRounds);

        GameFlow.enterState(8);
        // Resolves every round from the one reached to the last. For example, with depthBits 4 and
        // a loss in round 1, rounds 1, 2 and 3 go to LevelData.playRound; after a final win only
        // the last round does.
        for (int round = LevelData.currentRound; round < LevelData.depthBits; round++)
        {
            LevelData.playRound(round);
        }

        sound.play(1, 0);
        screen.showRanking();
        screen.highlightSheetRow(LevelData.selectedRow);
        LevelData.releaseBracket();
        screenState = 8;
        MenuScreen.redraw = true;
        boolean closing = false;
        // Keeps ticking until soft right starts the closing scroll and scrollTimers[1] reaches 0;
        // once closing, keys are ignored.
        for (; screen.scrollTimers[1] != 0 || !closing; )
        {
            tick(true);
            if (closing)
                continue;
            if (leftTapped)
                screen.scrollLeft();
            if (rightTapped)
                screen.scrollRight();
            if (upTapped)
                screen.scrollUp();
            if (downTapped)
                screen.scrollDownY();
            if (softRightKey) {
                softRightKey = false;
                screen.beginScrollDown();
                closing = true;
            }
        }

        screenState = -1;
        screen.releaseSheetData();
        GameFlow.exitState(8);
        return 0;
    }

    /**
     * Team picker. Returns -1 when soft left backs out and 1 when soft right or fire confirms, and
     * callers read the team from currentIndex. After a decision it keeps ticking until both scroll
     * timers reach 0, so the exit scroll finishes. With a team to skip, the start wraps: with 8
     * teams, skipping team 7 starts on 0.
     */
    private int chooseTeam(String title, int selectedIndex)
    {
        GameFlow.enterState(3);
        this.selectedIndex = selectedIndex;
        if (selectedIndex != -1)
            currentIndex = (selectedIndex + 1) % LevelData.teamCount;
        screen.showTitleScreen(title);
        screenState = 3;
        MenuScreen.redraw = true;
        int i = 0; /* eventually determines return value */
        // Tracks the decision: 0 while undecided, -1 after a back-out, 1 after a confirm.
        while (screen.scrollTimers[0] + screen.scrollTimers[1] != 0 || i == 0) {
            tick(true);

            /*
             * Read the keys only when not scrolling
             */
            if (screen.slideOffset != 0)
                continue;

            // A held key clears nothing it depends on, so it slides again each time slideOffset
            // returns to 0.
            if (leftTapped || leftHeld) {
                leftTapped = false;
                screen.slideRight();
            }

            if (rightTapped || rightHeld) {
                rightTapped = false;
                screen.slideLeft();
            }

            if (upTapped || upHeld) {
                upTapped = false;
                screen.scrollTextUp();
            }

            if (downTapped || downHeld) {
                downTapped = false;
                screen.scrollTextDown();
            }

            if (i != 0)
                continue;

            if (softLeftKey) {
                softLeftKey = false;
                screen.beginScrollUp();
                i = -1;
            }
            if (softRightKey) {
                softRightKey = false;
                screen.beginScrollDown();
                i = 1;
            }
            if (fireKey) {
                fireKey = false;
                screen.beginScrollDown();
                i = 1;
            }
        }
        screenState = -1;
        GameFlow.exitState(3);
        return i;
    }

    /**
     * The type is the low two bits of the highlighted row's packedValue. chooseSquad does not
     * toggle rows of type 0.
     */
    public final int getSelectedType()
    {
        return playerSquad[selectedItem].packedValue & 3;
    }

    /**
     * Lineup editor that starts on row 1. It returns -1 through soft left only while the left icon
     * reads 0, and 1 through soft right only while the right icon reads 1.
     */
    private int chooseSquad(String title, int iconType)
    {
        GameFlow.enterState(4);
        screen.showSelection(title, iconType);
        selectedItem = 1;
        screen.highlightSheetRow(selectedItem);
        screenState = 4;
        MenuScreen.redraw = true;
        int i = 0;
        while (screen.scrollTimers[0] + screen.scrollTimers[1] != 0 || i == 0)
        {
            tick(true);
            if (i != 0)
                continue;
            if (fireKey && getSelectedType() != 0)
            {
                /*
                 * Select/Deselect a team member to be included in 
                 * a team which will play in next course.
                 */
                fireKey = false;
                boolean found = false;
                screen.pendingSheetUpdates = 6;
                // Fire toggles the highlighted row. If the row is already in slotIds, its slot
                // becomes -1, its indent drops by 4 and the count falls. Otherwise, if the count
                // is below 6, the row takes the first -1 slot with its indent raised by 4. For
                // example, in {0,6,7,8,9,10}, fire on row 7 empties slot 2, and fire on row 3 then
                // gives {0,6,3,8,9,10}. The new row takes the removed one's kick position.
                for (int slot = 0; slot < slotIds.length; slot++)
                {
                    if (slotIds[slot] != selectedItem)
                        continue;
                    screen.rowIndents[selectedItem] -= 4;
                    slotIds[slot] = -1;
                    found = true;
                    slotCount--;
                    break;
                }

                if (slotCount < 6 && !found)
                {
                    screen.rowIndents[selectedItem] += 4;
                    for (int slot = 0; slot < slotIds.length; slot++)
                    {
                        if (slotIds[slot] != -1)
                            continue;
                        slotIds[slot] = selectedItem;
                        break;
                    }

                    slotCount++;
                }
                // Passes 1 once every slot is filled and -1 otherwise; the soft-right check below
                // accepts a confirm only when the right icon reads 1.
                if (slotCount < slotIds.length)
                    screen.initScrollIcons(iconType, -1);
                else
                    screen.initScrollIcons(iconType, 1);
            }
            if (leftTapped)
                screen.scrollLeft();
            if (rightTapped)
                screen.scrollRight();

            if (upTapped || upHeld) {
                /*
                 * Selection of team member using Up, or Down keys.
                 */
                upTapped = false;
                screen.selectPrevious();
            }
            if (downTapped || downHeld) {
                downTapped = false;
                screen.selectNext();
            }
            if (softLeftKey && screen.softKeyIcons[0] == 0) {
                softLeftKey = false;
                screen.beginScrollUp();
                i = -1;
            }
            if (softRightKey && screen.softKeyIcons[1] == 1) {
                softRightKey = false;
                screen.beginScrollDown();
                i = 1;
            }
        }

        screenState = -1;
        screen.releaseIcons();
        GameFlow.exitState(4);
        return i;
    }

    /**
     * Plays one shootout against opponentTeam with the lineup already set. It loads the opponent,
     * waits for fire, alternates the shot and keeping scenes until a winner is fixed, then shows
     * the result and, after a final cup win, the trophy. Returns winner, which stays -1 if the
     * match is aborted before a result.
     */
    private int playRound() // Main Function when play starts
    {
        gameAborted = false;
        sound.clearPending();
        moveCount = 0;
        scoreA = 0;
        countsA = new int[5];
        opponentSquad = LevelData.getPlayers(opponentTeam);
        opponentTeamName = LevelData.teamNames[opponentTeam];
        scoreB = 0;
        countsB = new int[5];
        opponentShirt = LevelData.buildShirtImage(opponentTeam);
        opponentKit = LevelData.buildKitImage(opponentTeam);
        phase = 0;
        GameFlow.enterState(6);
        screen.initScreen();
        MenuScreen.startMarquee(LocalizedText.pressFireToStartLabel, MenuScreen.blinkingMarquee);
        screenState = 6;
        MenuScreen.paused = true;
        MenuScreen.redraw = true;
        winner = -1;
        boolean finished;
        for (finished = false; !finished; ) {
            switch (phase) {
                case 0:
                    MenuScreen.paused = false;
                    if (fireKey) {
                        /* 
                         * Game has just started.
                         */
                        fireKey = false;
                        phase = 1;
                        // Assumes currentScene was set during enterState(6) before fire is
                        // pressed.
                        currentScene.reset();
                    }
                    break;

                case 1:
                    if (currentScene.turnComplete)
                    {
                        // After side A's turn, A has kicked moveCount+1 times and B moveCount
                        // times. A wins if it leads by more than B's 5-moveCount kicks left, and B
                        // wins if it leads by more than A's 4-moveCount. For example, with
                        // moveCount 2, B at 3 and A at 0, 3 > 0+2 ends it for B.
                        if (currentScene == shotScene)
                        {
                            if (moveCount < 5)
                            {
                                if (scoreA > scoreB + 5 - moveCount)
                                    winner = 0;
                                else if (scoreB > scoreA + 4 - moveCount)
                                    winner = 1;
                            }
                            if (winner == -1)
                            {
                                GameFlow.enterState(620);
                                GameFlow.enterState(62);
                            }
                        } else
                        {
                            // After side B's turn both sides have equal kicks. Before five each, a
                            // lead larger than the kicks left decides. From five on, only the
                            // totals count, so a tie carries on one pair at a time.
                            if (++moveCount >= 5)
                            {
                                if (scoreA > scoreB)
                                    winner = 0;
                                else if (scoreA < scoreB)
                                    winner = 1;
                            } else
                            if (scoreA > scoreB + 5 - moveCount)
                                winner = 0;
                            else if (scoreB > scoreA + 5 - moveCount)
                                winner = 1;

                            if (winner == -1)
                            {
                                GameFlow.enterState(630);
                                GameFlow.enterState(63);
                            }
                        }
                        if (winner != -1)
                        {
                            sound.clearPending();
                            GameFlow.enterState(64);
                            phase = 2;
                            MenuScreen.startMarquee(LocalizedText.gameOverMessage, MenuScreen.plainMarquee);
                            MenuScreen.paused = true;
                            MenuScreen.redraw = true;
                            if (winner == 0)
                                sound.play(2, 1);
                            else
                                sound.play(3, 1);
                        } else
                        {
                            // The match continues: the projectile and the scene are reset for the
                            // next kick.
                            currentScene.projectile.reset();
                            currentScene.reset();
                        }
                    }
                    // Runs every frame of phase 1, including the frame in which a turn ends.
                    currentScene.update();
                    break;

                case 2:
                    if (fireKey)
                    {
                        fireKey = false;
                        // Only a win in the last cup round reaches the trophy phase.
                        if (LevelData.currentRound == LevelData.depthBits - 1 && winner == 0)
                        {
                            sound.clearPending();
                            GameFlow.enterState(65);
                            phase = 3;
                            MenuScreen.paused = true;
                            MenuScreen.redraw = true;
                            sound.play(4, 1);
                        } else
                        {
                            finished = true;
                            MenuScreen.paused = false;
                        }
                    }
                    break;

                case 3:
                    if (fireKey)
                    {
                        fireKey = false;
                        finished = true;
                        MenuScreen.paused = false;
                    }
                    break;
            }
            // The star key opens the yes/no prompt in any phase. Yes ends the match with
            // gameAborted set and winner left as it is.
            if (starKey) {
                starKey = false;
                if (chooseYesNo() == 1)
                {
                    gameAborted = true;
                    finished = true;
                    MenuScreen.paused = false;
                    if (Assets.demoMode)
                    {
                        demoEnded = true;
                    }
                }
            }
            tick(true);
        }
        // Per-match data for side B and both scenes is dropped, so it is rebuilt on the next
        // playRound. Side A's squad, kits and lineup stay.
        sound.clearPending();
        screenState = -1;
        countsA = null;
        opponentTeamName = null;
        opponentSquad = null;
        countsB = null;
        opponentShirt = null;
        opponentKit = null;
        shotScene = null;
        keepingScene = null;
        currentScene = null;
        Camera.releaseData();
        screen.releaseBackground();
        GameFlow.exitState(6);
        return winner;
    }

    /**
     * Records one kick: 0 is a goal by A, 1 a miss by A, 2 a goal by B, 3 a miss by B. The column
     * is moveCount%5, so sudden-death kicks reuse columns: moveCount 6 uses column 1 and kicker
     * slotIds[2]. Side A's first kick of each set of five clears the flash counters.
     */
    public final void applyMove(int code)
    {
        int col = moveCount % 5;
        if (col == 0 && code < 2)
        {
            screen.clearFlashCounters();
        }
        switch (code) {
            case 0:
                screen.flashCounters[0][col] = 4;
                countsA[col]++;
                scoreA++;
                // Only side A's kicks change a squad player's rating, up 8 for a goal and down 8 for
                // a miss, clamped by adjustRating.
                adjustRating(slotIds[col + 1], 8);
                sound.play(13, 1);
                break;

            case 1:
                screen.flashCounters[0][col] = 3;
                adjustRating(slotIds[col + 1], -8);
                sound.scheduleClip();
                break;

            case 2:
                screen.flashCounters[1][col] = 4;
                countsB[col]++;
                scoreB++;
                sound.play(13, 1);
                break;

            case 3:
                screen.flashCounters[1][col] = 3;
                sound.scheduleClip();
                break;
        }
        // Goals flash with 4 and misses with 3, and the timer lasts six seconds' worth of frames.
        screen.flashTimer = MathUtil.frameRate * 6;
    }

    /**
     * Shifts every squad rating by nextRandom(20)-10, which is -10 to +9, and then clamps it.
     */
    private static void jitterRatings(int magnitude)
    {
        for (int idx = 0; idx < playerSquad.length; idx++) {
            adjustRating(idx, nextRandom(20) - 10);
        }
    }

    /**
     * Clamps to 0 to 100 before the byte cast: 95+8 becomes 100, and 3-8 becomes 0.
     */
    private static void adjustRating(int index, int delta)
    {
        playerSquad[index].baseCode = (byte)Math.min(Math.max(0, playerSquad[index].baseCode + delta), 100);
    }

    /**
     * Help bubble that scrolls with up and down. fireKey is cleared before the loop, so an earlier
     * press does not close it at once.
     */
    private void runHelp()
    {
        screen.showBubble();
        MenuScreen.redraw = true;
        for (fireKey = false; !fireKey; )
        {
            tick(true);
            if (upTapped || upHeld)
            {
                upTapped = false;
                screen.scrollBubbleUp();
            }
            if (downTapped || downHeld)
            {
                downTapped = false;
                screen.scrollBubbleDown();
            }
        }

        fireKey = false;
        screen.hideBubble();
    }

    /**
     * Yes/no prompt that starts on 0. Left or right flips the choice, and fire confirms; the flag
     * is cleared before the loop so the press that opened it does not answer it.
     */
    private int chooseYesNo()
    {
        choice = 0;
        screen.showTag();
        for (fireKey = false; !fireKey; )
        {
            tick(true);
            if (leftTapped)
            {
                leftTapped = false;
                choice ^= 1;
                screen.tagDirty = true;
            }
            if (rightTapped)
            {
                rightTapped = false;
                choice ^= 1;
                screen.tagDirty = true;
            }
        }

        fireKey = false;
        screen.hideTag();
        return choice;
    }

    /**
     * Pound toggles sound at most once per 14 frames; every blocking loop calls this each frame.
     */
    public final void tick(boolean animate)
    {
        if (cooldown > 0)
            cooldown--;
        else if (poundKey)
        {
            cooldown = 14;
            sound.toggleEnabled();
            poundKey = false;
        }
        super.tick(animate);
    }

    public final void run()
    {
        try {
            splashScreen = new SplashScreen();
            String demoEnabled = app.getAppProperty("Glu-Demo-Enabled");
            String demoUrl = app.getAppProperty("Glu-Demo-URL");
            String demoLimit = app.getAppProperty("Glu-Demo-Game-Limit");
            // Demo mode needs the enable property as TRUE or true and a URL with one of the listed
            // prefixes. The game limit is parsed from its property, and a missing or non-numeric
            // value throws, which the outer catch turns into the end of run.
            if (demoEnabled != null && (demoEnabled.equals("TRUE") || demoEnabled.equals("true"))
                    && demoUrl != null && (demoUrl.startsWith("www.") || demoUrl.startsWith("http://")
                    || demoUrl.startsWith("https://") || demoUrl.startsWith("WWW.")
                    || demoUrl.startsWith("HTTP://") || demoUrl.startsWith("HTTPS://"))) {
                Assets.demoMode = true;
                Assets.demoUrl = demoUrl;
                Assets.demoGameLimit = Integer.parseInt(new String(demoLimit));
            }
            // Upsell is read only outside demo mode, so at most one of the two menu rewrites below
            // applies.
            if (!Assets.demoMode) {
                upsellScreen = new UpsellScreen();
                String upsellEnabled = app.getAppProperty("Glu-Upsell-Enabled");
                String upsellUrl = app.getAppProperty("Glu-Upsell-URL");
                if (upsellEnabled != null && (upsellEnabled.equals("TRUE") || upsellEnabled.equals("true"))
                        && upsellUrl != null && (upsellUrl.startsWith("www.")
                        || upsellUrl.startsWith("http://") || upsellUrl.startsWith("https://")
                        || upsellUrl.startsWith("WWW.") || upsellUrl.startsWith("HTTP://")
                        || upsellUrl.startsWith("HTTPS://"))) {
                    Assets.upsellEnabled = true;
                    Assets.upsellUrl = upsellUrl;
                    MenuScreen.upsellX = MathUtil.scaleHundredthAlt(680);
                    MenuScreen.upsellY = MathUtil.scaleHundredthAlt(560);
                }
            }
            // Defaults when no settings record exists: sound on, volume 60. Fields are read in the
            // order saveSettings writes them, and an exception partway keeps the values read so
            // far.
            boolean soundOn = true;
            int volume = 60;
            DataInputStream settingsStream = null;
            try {
                if ((settingsStream = Assets.readRecord("PWCCFG")) != null)
                {
                    soundOn = settingsStream.readBoolean();
                    volume = settingsStream.readInt();
                    if (Assets.demoMode)
                    {
                        demoCount = settingsStream.readByte();
                    }
                }
            } catch (Exception e) {
            } finally {
                if (settingsStream != null)
                    try {
                        settingsStream.close();
                    } catch (Exception e) {
                    }
            }
            // toggleEnabled only flips the flag, so it is called only on a mismatch.
            if (soundOn != sound.enabled)
                sound.toggleEnabled();
            sound.setVolume(volume);
            // Reseeds the generator from startTime.
            random = new Random(startTime);
            MenuScreen.loadFonts();
            MenuScreen.applyDefaultCursor();
            TrackCycler.cycleTracks(this);
            MenuScreen.clearCursor();
            LocalizedText.loadLanguageStrings();
            if (splashScreen != null)
            {
                if (Assets.demoMode)
                {
                    // The demo menu swaps the first two entries for the buy and trial labels and
                    // copies entries 2 to 4 unchanged.
                    String demoItems[] = new String[LocalizedText.mainMenuItems.length];
                    demoItems[0] = LocalizedText.buyGameLabel;
                    demoItems[1] = LocalizedText.friendlyTrialLabel;
                    demoItems[2] = LocalizedText.mainMenuItems[2];
                    demoItems[3] = LocalizedText.mainMenuItems[3];
                    demoItems[4] = LocalizedText.mainMenuItems[4];
                    LocalizedText.mainMenuItems = demoItems;
                }
                splashScreen = null;
            }
            if (upsellScreen != null)
            {
                if (Assets.upsellEnabled)
                {
                    // Upsell inserts the more-games entry at index 2, shifting options, help and
                    // exit to 3, 4 and 5; the switch below reads indices according to
                    // upsellEnabled.
                    String upsellItems[] = new String[LocalizedText.mainMenuItems.length + 1];
                    upsellItems[0] = LocalizedText.mainMenuItems[0];
                    upsellItems[1] = LocalizedText.mainMenuItems[1];
                    upsellItems[2] = LocalizedText.moreGamesLabel;
                    upsellItems[3] = LocalizedText.mainMenuItems[2];
                    upsellItems[4] = LocalizedText.mainMenuItems[3];
                    upsellItems[5] = LocalizedText.mainMenuItems[4];
                    LocalizedText.mainMenuItems = upsellItems;
                }
                upsellScreen = null;
            }
            MenuScreen.applyDefaultCursor();
            PlaybackToggler.runToggleLoop(this);
            MenuScreen.clearCursor();
            // Replaces the sound flag, including the saved setting applied above, with
            // Assets.flipped.
            sound.enabled = Assets.flipped;
            startupScreen = new Backdrop();
            startupScreen.showSplash(this);
            startupScreen = null;
            screenState = 1;
            GameFlow.enterState(1);
            Assets.loadSpriteData(true);
            Projectile.loadTable();
            screenState = -1;
            GameFlow.enterState(7);
            screen.setZoomImage(Assets.loadAsset((byte)2));
            screen.setZoomIn();
            MenuScreen.redraw = true;
            screenState = 7;
            boolean zoomDone = false;
            // The zoom-in gets up to 14 seconds. Once it reaches its target, the deadline becomes
            // 3 seconds later, and fire skips ahead at any time. The zoom-out then runs to its
            // target before the image is released.
            long deadline = System.currentTimeMillis() + 14000L;
            do {
                if (screen.zoomCurrent == screen.zoomTarget && !zoomDone) {
                    zoomDone = true;
                    deadline = System.currentTimeMillis() + 3000L;
                }
                tick(true);
            } while (!fireKey && System.currentTimeMillis() < deadline);
            fireKey = false;
            screen.setZoomOut();
            do
            {
                tick(true);
            } while (screen.zoomCurrent != screen.zoomTarget);
            screen.releaseZoomImage();
            screenState = -1;
            GameFlow.exitState(7);
            screen.loadBorder();
            // Holds the last choice, so the menu reopens on the same entry.
            int i = 0;
            enterMainMenu();
            do
            {
                i = runMenu(LocalizedText.mainMenuItems, i);
                switch (i)
                {
                    default:
                        break;

                    case 0:
                        if (Assets.demoMode)
                        {
                            openUrlAndExit(LocalizedText.upgradeMessage);
                        } else
                        {
                            leaveMainMenu();
                            runFriendly();
                            enterMainMenu();
                        }
                        break;

                    case 1:
                        if (Assets.demoMode)
                        {
                            boolean startTrial = false;

                            // Once the limit is reached, the trial leads straight to the upgrade
                            // prompt. Otherwise cancelGameMessage is swapped for the welcome text
                            // with the limit around the prompt, then restored.
                            if (demoCount == Assets.demoGameLimit)
                            {
                                openUrlAndExit((new StringBuffer()).append(LocalizedText.upgradeRequiredMessage).append(LocalizedText.upgradeMessage).toString());
                            } else
                            {
                                String previousMessage = LocalizedText.cancelGameMessage;
                                LocalizedText.cancelGameMessage = (new StringBuffer()).append(LocalizedText.demoWelcomeMessage).append(Assets.demoGameLimit).append(LocalizedText.gamesAllowedSuffix).toString();
                                if (chooseYesNo() == 1)
                                {
                                    startTrial = true;
                                    MenuScreen.paused = false;
                                }
                                LocalizedText.cancelGameMessage = previousMessage;
                            }
                            if (startTrial)
                            {
                                leaveMainMenu();
                                if (runFriendly() == 0)
                                    openUrlAndExit((new StringBuffer()).append(LocalizedText.upgradeRequiredMessage).append(LocalizedText.upgradeMessage).toString());
                                enterMainMenu();
                            }
                        } else
                        {
                            leaveMainMenu();
                            runCup();
                            enterMainMenu();
                        }
                        break;

                    case 2:
                        // With upsell, index 2 is the more-games link; without it, index 2 is
                        // options.
                        if (Assets.upsellEnabled)
                            openUrlAndExit(LocalizedText.exitMessage);
                        else
                            runOptions();
                        break;

                    case 3:
                        if (Assets.upsellEnabled)
                            runOptions();
                        else
                            runHelp();
                        break;

                    case 4:
                        if (Assets.upsellEnabled)
                            runHelp();
                        else
                        {
                            if (sound != null)
                                sound.clearPending();
                            app.exit();
                            return;
                        }
                        break;

                    // Index 5 exists only in the six-entry upsell menu.
                    case 5:
                        if (sound != null)
                            sound.clearPending();
                        app.exit();
                        return;
                }
            } while (true);
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * Swaps cancelGameMessage for the given text around a yes/no prompt. On yes it saves settings,
     * so the demo count persists, requests the upsell or demo URL and exits. Exceptions are
     * swallowed and the old text is restored either way.
     */
    private void openUrlAndExit(String message)
    {
        String previousMessage = LocalizedText.cancelGameMessage;
        LocalizedText.cancelGameMessage = message;
        if (chooseYesNo() == 1)
        {
            MenuScreen.paused = false;
            saveSettings();
            try
            {
                if (Assets.upsellEnabled)
                {
                    app.platformRequest(Assets.upsellUrl);
                }
                if (Assets.demoMode)
                {
                    app.platformRequest(Assets.demoUrl);
                }
                app.exit();
            } catch (Exception e) {
            }
        }
        LocalizedText.cancelGameMessage = previousMessage;
    }

    /**
     * Repeats the options menu until row 2 is chosen; for this list runMenu never returns rows 0
     * or 1.
     */
    private void runOptions()
    {
        int i = 0;
        updateMenuLabels();
        do {
            i = runMenu(LocalizedText.backMenuItems, i);
            switch (i)
            {
                default:
                    break;

                case 2:
                    return;
            }
        } while (true);
    }

}
