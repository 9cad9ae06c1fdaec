/*
 * Each frame, paint picks one screen painter from GameThread.screenState, then draws the overlays,
 * then counts down the scroll timers. The game loops drive it through the show, hide, slide,
 * scroll and select methods, which only set fields and usually raise redraw. The painters read
 * those fields and move the animations one step. Much of the state is static and shared: redraw,
 * paused, the bracket scroll, the fonts, the cursor arrows and the marquee. The fonts must be
 * loaded with loadFonts before any text is drawn, because drawText reads the glyph sheets without
 * checking for null. Text is drawn glyph by glyph from a sheet image, with one clip per glyph.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws every screen of the game by GameThread.screenState, with the overlays (the yes/no prompt
 * and the help bubble) on top. The timers the game loops wait on (menu slide, screen scrolls,
 * zoom, team slide, bracket step) advance here, once per drawn frame.
 */
public final class MenuScreen {
    /**
     * Cleared at the start of paint and set by most setters here, so it marks that a frame is
     * still owed after a change.
     */
    static boolean redraw;
    /**
     * Read together with game.phase: phase 3 shows the trophy in place of the scene, and phase 2
     * puts the result box over it.
     */
    static boolean paused;
    /**
     * Passed through MathUtil.scaleWidth to place image 66 beside the third main-menu item when
     * the upsell is enabled.
     */
    static int upsellX;
    static int upsellY;
    /**
     * Horizontal bracket scroll in pixels; paintBracket moves it at most 11 px per frame toward
     * gridTargetX.
     */
    static int scrollX;
    static int scrollY;
    /**
     * When set, buildGrid places scrollY 80 px above this cell's top, within
     * minScrollY..maxScrollY; releaseGrid clears it.
     */
    static Cell selectedCell;
    // Marquee styles: plain, hint and blinking.
    static final int plainMarquee = 0;
    static final int hintMarquee = 1;
    static final int blinkingMarquee = 2;
    // Top of the play area below the score board, where the crowd strip starts.
    static final int backgroundHeight = 22;
    // Bracket geometry: a round's column is rowSpacing wide; connectors start innerPad into it and
    // their joins spread over innerSpan from halfSpacing.
    static final int rowSpacing = 40;
    static final int innerPad = 2;
    static final int halfSpacing = 10;
    static final int innerSpan = 20;
    /**
     * With rowSpacing, one round column is 26 + 40 = 66 px wide, so round 2 leaves start at x = 8
     * + 2 * 66 = 140.
     */
    private static final int LEAF_WIDTH = 26;
    private static final int LEAF_HEIGHT = 41;
    // Leaves of the first round are 46 px apart, so the connectors' exits meet the second round's
    // badges.
    private static final int LEAF_STEP = 46;

    /**
     * Both are null until loadFonts runs, and every text painter dereferences them.
     */
    static GlyphFont largeFont;
    static GlyphFont smallFont;
    /**
     * Null means no marquee; paintBoard draws the strip only when this is set.
     */
    private static String marqueeText;
    private static int marqueeStyle;
    /**
     * Left edge of a marquee that is too wide to fit; it starts at 176, just off the right edge.
     */
    private static int marqueeX;
    private static Image cursorImage;
    /**
     * Four (x, y) pairs in the order left, right, up, down, matching the transform table in
     * drawCursors.
     */
    private static int[] cursorPositions;

    /**
     * Read for the current team, the selection, the yes/no choice, the phase, the winner and the
     * scene; written to end runMenu's input loop and to move the team and squad selection.
     */
    private final GameThread game;
    boolean selectionChanged;
    String[] menuItems;
    int selectedItem;
    /**
     * Frames left in the slide-out of the picked item; paintMenu shifts the item by (6 -
     * slideSteps) * 6 px and counts it down.
     */
    int slideSteps;
    /**
     * Zoom is in 1/1024ths of the full screen; paintIntro moves it 64 per frame, so a full zoom in
     * takes 16 frames.
     */
    int zoomCurrent;
    int zoomTarget;
    private Image zoomImage;
    /**
     * Set by showTag and cleared when paintTag draws the prompt.
     */
    boolean tagDirty;
    private boolean tagShown;
    /**
     * Null while the help bubble is hidden; paint draws the bubble whenever this is set.
     */
    private String[] bubbleLines;
    private int bubbleTop;
    /**
     * Index 0 times the closing move up (back) and index 1 the move down (confirm); each starts at
     * 6, and paint lowers them by one per frame.
     */
    int[] scrollTimers = new int[2];
    private String title;
    /**
     * Pixel offset of the team page; it starts at plus or minus 176 and paintTeam brings it to 0
     * in steps of 22, which takes 8 frames.
     */
    int slideOffset;
    private int textTop;
    /**
     * One string array per row; columns 0 and 1 are the number and the name, which never scroll.
     */
    String[][] sheetRows;
    private String[] sheetHeaders;
    /**
     * The highlighted row on the ranking; the squad sheet uses game.selectedItem instead.
     */
    private int sheetRow;
    /**
     * First scrolling column, kept at 2 or more so it never repeats a fixed column.
     */
    private int sheetColumn;
    /**
     * First row shown; paintSheet shows 13 rows, from sheetTop to sheetTop + 12.
     */
    private int sheetTop;
    /**
     * Non-zero for squad rows picked into a slot: that row gets a blue band and its name moves
     * right by this many pixels.
     */
    int[] rowIndents;
    int pendingSheetUpdates;
    int[] softKeyIcons = new int[2];
    /**
     * [side][kick]: 0 is an empty square, 4 draws image 53, and any other non-zero value draws
     * image 54.
     */
    int[][] flashCounters = new int[2][5];
    /**
     * Frames left for the newest mark to blink; paintBoard counts it down.
     */
    int flashTimer;
    private Cell[] cells;
    /**
     * True while scrollX is still moving toward gridTargetX; it is cleared on the first frame
     * drawn after the target is reached.
     */
    boolean animating;
    private int gridTargetX;
    /**
     * Bounds that buildGrid uses for scrollY.
     */
    int minScrollY;
    int maxScrollY;

    public MenuScreen(GameThread game) {
        this.game = game;
    }

    // ----- text -----

    /**
     * Loads the two glyph fonts once: the large sheet white, the small one light yellow.
     */
    static void loadFonts() {
        // Both fonts are built together, so a null largeFont means neither exists yet, and later
        // calls change nothing.
        if (largeFont == null) {
            largeFont = new GlyphFont(Assets.buildImage((byte) 0, new byte[]{(byte) 255, (byte) 255, (byte) 255}), '!', Assets.getBinary((byte) 2), 11);
            smallFont = new GlyphFont(Assets.buildImage((byte) 1, new byte[]{(byte) 255, (byte) 240, (byte) 160}), '!', Assets.getBinary((byte) 3), 8);
        }
    }

    /**
     * Sum of charWidth over the characters, so an empty string measures 0.
     */
    static int textWidth(GlyphFont font, String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += charWidth(font, text.charAt(i));
        }
        return width;
    }

    private static int charWidth(GlyphFont font, char c) {
        // Indices are relative to defaultChar. With '!' as the first glyph, a space falls at -1
        // and gets the fallback width, so widths needs one more entry than glyphCount.
        int index = c - font.defaultChar;
        if (index >= 0 && index < font.glyphCount) {
            return font.widths[index];
        }
        // The spare last entry is the width of a space.
        return font.widths[font.glyphCount];
    }

    /**
     * Draws text with its left edge, centre or right edge at x (align 0, 1 or 2), inside the clip
     * (cx, cy, cw, ch).
     */
    static void drawText(Graphics g, GlyphFont font, String text, int x, int y, int align) {
        // The caller's clip is saved because each glyph narrows the clip to its own cell.
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        // align 0 keeps x, 1 subtracts half the width and 2 the whole width. For example, text 40
        // px wide centred at 88 starts at 68.
        x -= textWidth(font, text) * align / 2;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int index = c - font.defaultChar;
            if (index >= 0 && index < font.glyphCount) {
                // clipRect only intersects with the current clip, so the caller's clip is restored
                // first. Otherwise each glyph's clip would shrink the next one to nothing.
                g.setClip(cx, cy, cw, ch);
                g.clipRect(x, y, font.widths[index], font.rowHeight);
                // The whole sheet is drawn shifted so that this glyph's cell lands at (x, y), and
                // the clip lets only that cell show.
                g.drawImage(font.sheet, x - (font.xPositions[index] + 128), y - (font.yPositions[index] + 128), Graphics.TOP | Graphics.LEFT);
            }
            // Characters without a glyph still move x on, so spaces leave their gap.
            x += charWidth(font, c);
        }
        // The caller gets its own clip back after the last glyph.
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Splits a dialog text at its "/ln/" line breaks.
     */
    static String[] splitLines(String text) {
        java.util.Vector lines = new java.util.Vector();
        int start = 0;
        int end;
        // The marker is 4 characters long, hence start = end + 4. "A/ln/B" gives {"A", "B"}.
        while ((end = text.indexOf("/ln/", start)) >= 0) {
            lines.addElement(text.substring(start, end));
            start = end + 4;
        }
        // Text that ends with a marker gets no empty last line. An empty string gives no lines at
        // all, while a leading marker gives an empty first line.
        if (start < text.length()) {
            lines.addElement(text.substring(start));
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * A missing asset draws nothing and raises no error.
     */
    private static void drawImage(Graphics g, byte index, int x, int y, int anchor) {
        Image image = Assets.loadAsset(index);
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }

    /**
     * The clip is reset first, so the whole 176 by 208 screen is filled whatever the caller
     * clipped.
     */
    private static void fill(Graphics g, int color) {
        g.setClip(0, 0, 176, 208);
        g.setColor(color);
        g.fillRect(0, 0, 176, 208);
    }

    /**
     * The border is drawn with w - 1 and h - 1 so it lies on the box's last pixels, not one pixel
     * outside.
     */
    private static void box(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x102040);
        g.fillRect(x, y, w, h);
        g.setColor(0xf0f0f0);
        g.drawRect(x, y, w - 1, h - 1);
    }

    // ----- cursors -----

    /**
     * The arrow cursors of the choice screens, left and right of the choice.
     */
    static void applyDefaultCursor() {
        // The two arrows sit at height 104, 58 px left and right of the centre, with no up or down
        // arrow.
        setCursorImage(Assets.loadAsset((byte) 66));
        setCursorPositions(30, 104, 146, 104, -1, -1, -1, -1);
    }

    static void clearCursor() {
        cursorImage = null;
        // Besides hiding the arrows, this frees asset 66; paintMenu loads it again with loadAsset
        // when it needs it.
        Assets.unloadAsset((byte) 66);
    }

    static void setCursorImage(Image image) {
        cursorImage = image;
    }

    /**
     * Centres of the left, right, up and down arrows; a negative x leaves that arrow out.
     */
    static void setCursorPositions(int leftX, int leftY, int rightX, int rightY, int upX, int upY, int downX, int downY) {
        // A new array on each call, so earlier positions are never shared.
        cursorPositions = new int[]{leftX, leftY, rightX, rightY, upX, upY, downX, downY};
    }

    static void drawCursors(Graphics g) {
        // Without an image no arrow is drawn, whatever the positions.
        if (cursorImage == null) {
            return;
        }
        // The picture points right; the others are its mirror and quarter turns.
        int[] transforms = {Sprite.TRANS_MIRROR, Sprite.TRANS_NONE, Sprite.TRANS_ROT270, Sprite.TRANS_ROT90};
        g.setClip(0, 0, 176, 208);
        for (int i = 0; i < 4; i++) {
            if (cursorPositions[i * 2] >= 0) {
                g.drawRegion(cursorImage, 0, 0, cursorImage.getWidth(), cursorImage.getHeight(), transforms[i], cursorPositions[i * 2], cursorPositions[i * 2 + 1], Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    // ----- marquee and match messages -----

    static void startMarquee(String text, int style) {
        marqueeText = text;
        marqueeStyle = style;
        // Only a text that overflows uses marqueeX, and it enters from the right edge.
        marqueeX = 176;
        redraw = true;
    }

    /**
     * The keeper's save: "Great save <keeper>!".
     */
    static void showDialog(Message keeper) {
        startMarquee(LocalizedText.greatSavePrefix + keeper.frame.label + LocalizedText.exclamationSuffix, plainMarquee);
    }

    static void showDefaultDialog() {
        startMarquee(LocalizedText.goalMessage, plainMarquee);
    }

    static void clipToBackground(Graphics g) {
        // Below the 22 px score board, so a drawing clipped this way cannot cover it.
        g.setClip(0, backgroundHeight, 176, 208 - backgroundHeight);
    }

    // ----- paint -----

    public void paint(Graphics g) {
        // Cleared before drawing, so only requests made after this frame began ask for another
        // one.
        redraw = false;
        switch (GameThread.screenState) {
            case 0:
                paintLogo(g);
                break;
            case -3:
                // State -3 is the language choice and -2 the sound choice, whose label follows
                // Assets.flipped.
                paintChoice(g, Assets.languageNames[Assets.languageIndex]);
                break;
            case -2:
                paintChoice(g, Assets.flipped ? LocalizedText.soundOnLabel : LocalizedText.soundOffLabel);
                break;
            case 1:
                paintLoading(g);
                break;
            case 7:
                paintIntro(g);
                break;
            case 2:
                paintMenu(g);
                break;
            case 3:
                paintTeam(g);
                break;
            case 4:
            // States 4 and 8 share the sheet painter; it tells the squad (4) from the ranking by
            // screenState.
            case 8:
                paintSheet(g);
                break;
            case 5:
                paintBracket(g);
                break;
            case 6:
                paintMatch(g);
                break;
            default:
                // Between screens the last frame stays, and only the overlays are drawn on it.
                break;
        }
        // The overlays come after the screen so they lie on top, and the bubble lies above the
        // prompt.
        if (this.tagShown) {
            paintTag(g);
        }
        if (this.bubbleLines != null) {
            paintBubble(g);
        }
        // The timers run down here for every screen, so closingShift sees one step per drawn
        // frame.
        for (int i = 0; i < 2; i++) {
            if (this.scrollTimers[i] > 0) {
                this.scrollTimers[i]--;
            }
        }
    }

    private void paintLogo(Graphics g) {
        Backdrop backdrop = this.game.startupScreen;
        // Nothing is drawn until the startup screen exists.
        if (backdrop == null) {
            return;
        }
        fill(g, backdrop.logoColor);
        if (backdrop.logoImage != null) {
            g.drawImage(backdrop.logoImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    private void paintChoice(Graphics g, String choice) {
        fill(g, 0x000000);
        drawText(g, largeFont, choice, 88, 99, 1);
        drawCursors(g);
    }

    private void paintLoading(Graphics g) {
        fill(g, 0x000000);
        drawImage(g, (byte) 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        Image bar = Assets.loadAsset((byte) 1);
        // The guard avoids a division by zero. The bar shows width * tickCount / tickLimit pixels:
        // a 120 px bar at 30 of 60 ticks shows 60 px.
        if (bar != null && Assets.tickLimit > 0) {
            g.setClip(28, 184, bar.getWidth() * Assets.tickCount / Assets.tickLimit, bar.getHeight());
            g.drawImage(bar, 28, 184, Graphics.TOP | Graphics.LEFT);
        }
    }

    // ----- intro -----

    void setZoomImage(Image image) {
        this.zoomImage = image;
    }

    /**
     * The splash picture grows from the centre to the whole screen, with the intro tune.
     */
    void setZoomIn() {
        this.zoomCurrent = 0;
        this.zoomTarget = 1024;
        GameThread.sound.play(0, 1);
    }

    void setZoomOut() {
        this.zoomTarget = 0;
    }

    void releaseZoomImage() {
        this.zoomImage = null;
    }

    private void paintIntro(Graphics g) {
        // Moves 64 toward the target and clamps, so the zoom lands on the target exactly in both
        // directions.
        if (this.zoomCurrent < this.zoomTarget) {
            this.zoomCurrent = Math.min(this.zoomCurrent + 64, this.zoomTarget);
        } else if (this.zoomCurrent > this.zoomTarget) {
            this.zoomCurrent = Math.max(this.zoomCurrent - 64, this.zoomTarget);
        }
        fill(g, 0x000000);
        // Scales the screen by zoomCurrent / 1024: at 512 the window is 88 by 104, centred on (88,
        // 104).
        int w = 176 * this.zoomCurrent >> 10;
        int h = 208 * this.zoomCurrent >> 10;
        // At zoom 0 the width is 0, so only the black fill is drawn.
        if (this.zoomImage != null && w > 0 && h > 0) {
            g.setClip(88 - w / 2, 104 - h / 2, w, h);
            g.drawImage(this.zoomImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    void loadBorder() {
        redraw = true;
    }

    // ----- menus -----

    /**
     * Every screen is drawn whole each frame into the canvas' own buffer, so a change of buffering
     * only asks for a full redraw.
     */
    void setBufferEnabled(boolean enabled) {
        redraw = true;
    }

    void loadGauge() {
        // Preloads the selection marker, asset 5, which paintMenu and paintTag draw.
        Assets.loadAsset((byte) 5);
    }

    void releaseMenuItems() {
        this.menuItems = null;
    }

    void resetBackdrop() {
        // Stops any team slide and closing scroll, so the next screen starts still.
        this.slideSteps = 0;
        this.slideOffset = 0;
        this.scrollTimers[0] = this.scrollTimers[1] = 0;
        redraw = true;
    }

    void setMenuItems(String[] items, int selected) {
        this.menuItems = items;
        this.selectedItem = selected;
    }

    void moveSelectionUp() {
        // Moving up from the first item wraps to the last, and moving down from the last wraps to
        // the first.
        if (--this.selectedItem < 0) {
            this.selectedItem = this.menuItems.length - 1;
        }
        redraw = true;
    }

    void moveSelectionDown() {
        if (++this.selectedItem >= this.menuItems.length) {
            this.selectedItem = 0;
        }
        redraw = true;
    }

    void updateCursorForItem() {
        redraw = true;
    }

    private void paintMenu(Graphics g) {
        fill(g, 0x000000);
        drawImage(g, (byte) 3, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawImage(g, (byte) 6, 88, 6, Graphics.HCENTER | Graphics.TOP);
        int count = this.menuItems.length;
        // Items are stacked 22 px apart, ending at 196: four items start at 108, 130, 152 and 174.
        int top = 196 - count * 22;
        for (int i = 0; i < count; i++) {
            int x = 88;
            int y = top + i * 22;
            if (i == this.selectedItem && this.slideSteps > 0) {
                // The shift grows as slideSteps falls: 6 px at 5 steps left and 30 px at 1.
                x += (6 - this.slideSteps) * 6;
            }
            g.setClip(0, 0, 176, 208);
            drawImage(g, (byte) 4, x, y, Graphics.HCENTER | Graphics.TOP);
            drawText(g, largeFont, this.menuItems[i], x, y + 4, 1);
            if (i == this.selectedItem) {
                g.setClip(0, 0, 176, 208);
                drawImage(g, (byte) 5, x - 72, y + 9, Graphics.HCENTER | Graphics.VCENTER);
                // The comparison is by identity, so only the exact backMenuItems array gets the
                // left and right arrows, 56 px either side of its second item.
                if (this.menuItems == LocalizedText.backMenuItems && i == 1) {
                    setCursorImage(Assets.loadAsset((byte) 66));
                    setCursorPositions(x - 56, y + 9, x + 56, y + 9, -1, -1, -1, -1);
                    drawCursors(g);
                }
            }
            if (Assets.upsellEnabled && this.menuItems == LocalizedText.mainMenuItems && i == 2) {
                drawImage(g, (byte) 66, MathUtil.scaleWidth(upsellX), y + 9, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        // The picked item slides out; once it is out, runMenu's input loop ends.
        if (this.slideSteps > 0 && --this.slideSteps == 0) {
            this.game.inputDone = true;
        }
    }

    // ----- yes/no prompt and help -----

    void showTag() {
        this.tagShown = true;
        this.tagDirty = true;
        redraw = true;
    }

    void hideTag() {
        this.tagShown = false;
        redraw = true;
    }

    /**
     * The question in a box, and below it the yes (left) and no (right) halves of the picture
     * with the ball beside the one chosen.
     */
    private void paintTag(Graphics g) {
        this.tagDirty = false;
        String[] lines = splitLines(LocalizedText.cancelGameMessage);
        // The box is as tall as the lines plus 36 px and centred on 104. Two lines with a 10 px
        // step give height 56, top 76, and the picture at 76 + 56 - 24 = 108.
        int step = smallFont.getLineHeight() + 2;
        int height = lines.length * step + 36;
        int top = 104 - height / 2;
        g.setClip(0, 0, 176, 208);
        box(g, 4, top, 168, height);
        for (int i = 0; i < lines.length; i++) {
            drawText(g, smallFont, lines[i], 88, top + 6 + i * step, 1);
        }
        int y = top + height - 24;
        g.setClip(0, 0, 176, 208);
        drawImage(g, (byte) 9, 88, y, Graphics.HCENTER | Graphics.TOP);
        // Choice 1 puts the ball at 38, beside the left half (yes); any other value puts it at
        // 138.
        drawImage(g, (byte) 5, this.game.choice == 1 ? 38 : 138, y + 8, Graphics.HCENTER | Graphics.VCENTER);
    }

    void showBubble() {
        this.bubbleLines = LocalizedText.getHelpText();
        // Each opening starts at the first help line.
        this.bubbleTop = 0;
    }

    void hideBubble() {
        this.bubbleLines = null;
        redraw = true;
    }

    void scrollBubbleUp() {
        if (this.bubbleTop > 0) {
            this.bubbleTop--;
        }
    }

    void scrollBubbleDown() {
        // Can scroll until the last line is the top one.
        if (this.bubbleTop < this.bubbleLines.length - 1) {
            this.bubbleTop++;
        }
    }

    private void paintBubble(Graphics g) {
        g.setClip(0, 0, 176, 208);
        box(g, 4, 8, 168, 192);
        g.setClip(6, 10, 164, 188);
        int step = smallFont.getLineHeight() + 2;
        // Stops when the lines run out or when y reaches 196, near the bottom of the inner clip.
        for (int i = this.bubbleTop, y = 12; i < this.bubbleLines.length && y < 196; i++, y += step) {
            drawText(g, smallFont, this.bubbleLines[i], 88, y, 1);
        }
    }

    // ----- team choice -----

    void showTitleScreen(String title) {
        this.title = title;
        this.textTop = 0;
        resetBackdrop();
    }

    /**
     * The next team comes in from the right.
     */
    void slideLeft() {
        // Wraps past the last team to team 0; an offset of 176 puts the new page one full screen
        // to the right.
        this.game.currentIndex = (this.game.currentIndex + 1) % LevelData.teamCount;
        this.slideOffset = 176;
        this.textTop = 0;
    }

    /**
     * The previous team comes in from the left.
     */
    void slideRight() {
        // Adding teamCount before the modulo keeps the index non-negative when it steps back from
        // 0.
        this.game.currentIndex = (this.game.currentIndex + LevelData.teamCount - 1) % LevelData.teamCount;
        this.slideOffset = -176;
        this.textTop = 0;
    }

    void scrollTextUp() {
        if (this.textTop > 0) {
            this.textTop--;
        }
    }

    void scrollTextDown() {
        // Stops when the last wrapped line is the top one.
        if (this.textTop < LevelData.wrappedNames[this.game.currentIndex].length - 1) {
            this.textTop++;
        }
    }

    void beginScrollUp() {
        this.scrollTimers[0] = 6;
    }

    void beginScrollDown() {
        this.scrollTimers[1] = 6;
    }

    /**
     * While a screen closes its content moves up (back) or down (confirm).
     */
    private int closingShift() {
        // A confirm timer at 4 shifts the content by (6 - 4) * 36 = 72 px down, and at 1 by 180
        // px. A back timer shifts it up by the same amounts, and at 0 both timers add nothing.
        return (this.scrollTimers[1] > 0 ? 6 - this.scrollTimers[1] : 0) * 36 - (this.scrollTimers[0] > 0 ? 6 - this.scrollTimers[0] : 0) * 36;
    }

    private void paintHeader(Graphics g, String text) {
        g.setClip(0, 0, 176, 208);
        drawImage(g, (byte) 7, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawText(g, largeFont, text, 88, 5, 1);
    }

    private void paintSoftKeys(Graphics g, boolean back, boolean forward) {
        Image keys = Assets.loadAsset((byte) 11);
        if (keys == null) {
            return;
        }
        // The key picture holds both keys side by side: its left half goes to the bottom-left
        // corner and its right half to the bottom-right.
        int half = keys.getWidth() / 2;
        if (back) {
            g.setClip(0, 208 - keys.getHeight(), half, keys.getHeight());
            g.drawImage(keys, 0, 208, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (forward) {
            g.setClip(176 - half, 208 - keys.getHeight(), half, keys.getHeight());
            g.drawImage(keys, 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
        }
        g.setClip(0, 0, 176, 208);
    }

    private void paintTeam(Graphics g) {
        if (this.slideOffset != 0) {
            // Steps toward 0 by at most 22 px without overshooting, in either direction.
            this.slideOffset -= this.slideOffset > 0 ? Math.min(22, this.slideOffset) : Math.max(-22, this.slideOffset);
        }
        int team = this.game.currentIndex;
        int x = 88 + this.slideOffset;
        int y = closingShift();
        fill(g, 0x000000);
        drawImage(g, (byte) 3, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Team badges are assets 15 onward, one per team index.
        drawImage(g, (byte) (15 + team), x, 40 + y, Graphics.HCENTER | Graphics.TOP);
        drawText(g, largeFont, LevelData.teamNames[team].toUpperCase(), x, 62 + y, 1);
        String[] lines = LevelData.wrappedNames[team];
        if (lines != null) {
            // Limits the text to the band from y 80 to 184, under the name.
            g.setClip(0, 80, 176, 104);
            for (int i = this.textTop, ty = 84 + y; i < lines.length; i++, ty += smallFont.getLineHeight() + 2) {
                drawText(g, smallFont, lines[i], x, ty, 1);
            }
        }
        // The header is drawn last, so it covers content that the closing shift moves up under it.
        paintHeader(g, this.title);
        paintSoftKeys(g, true, true);
    }

    // ----- squad sheet and ranking -----

    void showSelection(String title, int iconType) {
        this.title = title;
        this.sheetHeaders = LocalizedText.squadHeaders;
        this.sheetRows = LevelData.buildTableRows(GameThread.playerSquad);
        this.rowIndents = new int[this.sheetRows.length];
        int chosen = 0;
        // Each filled slot holds the index of a squad row and adds 4 to that row's indent. chosen
        // counts the filled slots, and the forward key shows only when every slot is filled.
        for (int slot = 0; slot < GameThread.slotIds.length; slot++) {
            if (GameThread.slotIds[slot] >= 0) {
                this.rowIndents[GameThread.slotIds[slot]] += 4;
                chosen++;
            }
        }
        // Columns 0 and 1 are fixed, so the scrolling part starts at 2.
        this.sheetColumn = 2;
        this.sheetTop = 0;
        initScrollIcons(iconType, chosen == GameThread.slotIds.length ? 1 : -1);
        resetBackdrop();
    }

    /**
     * softKeyIcons[0] is 0 where the back key may be used, softKeyIcons[1] is 1 where the forward
     * key may.
     */
    void initScrollIcons(int back, int forward) {
        this.softKeyIcons[0] = back;
        this.softKeyIcons[1] = forward;
        redraw = true;
    }

    void releaseIcons() {
        this.softKeyIcons[0] = this.softKeyIcons[1] = 0;
    }

    void highlightSheetRow(int row) {
        this.sheetRow = row;
        keepRowShown();
    }

    private void keepRowShown() {
        // Keeps the row within the 13 shown: row 20 with sheetTop 0 moves sheetTop to 8.
        if (this.sheetRow < this.sheetTop) {
            this.sheetTop = this.sheetRow;
        } else if (this.sheetRow > this.sheetTop + 12) {
            this.sheetTop = this.sheetRow - 12;
        }
    }

    void selectPrevious() {
        if (this.game.selectedItem > 0) {
            // The game's selection changes first; the sheet then follows it.
            highlightSheetRow(--this.game.selectedItem);
        }
    }

    void selectNext() {
        if (this.game.selectedItem < this.sheetRows.length - 1) {
            highlightSheetRow(++this.game.selectedItem);
        }
    }

    void scrollLeft() {
        if (this.sheetColumn > 2) {
            this.sheetColumn--;
        }
    }

    void scrollRight() {
        // Can reach the last header; paintSheet then skips the column after it.
        if (this.sheetColumn < this.sheetHeaders.length - 1) {
            this.sheetColumn++;
        }
    }

    void scrollUp() {
        if (this.sheetTop > 0) {
            this.sheetTop--;
        }
    }

    void scrollDownY() {
        // With 13 rows or fewer the limit is at most 0, so the sheet never scrolls.
        if (this.sheetTop < this.sheetRows.length - 13) {
            this.sheetTop++;
        }
    }

    /**
     * The final ranking: every team at the furthest round it reached.
     */
    void showRanking() {
        this.title = LocalizedText.cupFinalLabel;
        this.sheetHeaders = LocalizedText.tableHeaders;
        this.sheetRows = LevelData.buildRankingRows();
        this.rowIndents = new int[this.sheetRows.length];
        this.sheetColumn = 2;
        this.sheetTop = 0;
        // -1 hides the back key, since only 0 shows it, and 1 shows the forward key.
        initScrollIcons(-1, 1);
        resetBackdrop();
    }

    void releaseSheetData() {
        this.sheetRows = null;
        this.rowIndents = null;
    }

    void releaseSheetImage() {
        Assets.unloadAsset((byte) 12);
    }

    private void paintSheet(Graphics g) {
        // Counted down once per drawn frame of the sheet.
        if (this.pendingSheetUpdates > 0) {
            this.pendingSheetUpdates--;
        }
        this.selectionChanged = false;
        // Without rows nothing is drawn, and the last frame stays.
        if (this.sheetRows == null) {
            return;
        }
        fill(g, 0x000000);
        drawImage(g, (byte) 12, 0, 0, Graphics.TOP | Graphics.LEFT);
        int y0 = 26 + closingShift();
        // The number and name columns stay; the others scroll from sheetColumn.
        int[] columns = GameThread.screenState == 4 ? new int[]{0, 1, this.sheetColumn, this.sheetColumn + 1} : new int[]{0, 1, 2};
        int[] xs = GameThread.screenState == 4 ? new int[]{2, 18, 112, 144} : new int[]{2, 18, 112};
        g.setClip(0, 0, 176, 208);
        for (int c = 0; c < columns.length; c++) {
            // A column past the last header gets no header text.
            if (columns[c] < this.sheetHeaders.length) {
                drawText(g, smallFont, this.sheetHeaders[columns[c]], xs[c], y0, 0);
            }
        }
        int rowHeight = 11;
        // 13 rows of 11 px each, starting 12 px below the headers.
        for (int r = this.sheetTop; r < this.sheetRows.length && r <= this.sheetTop + 12; r++) {
            int y = y0 + 12 + (r - this.sheetTop) * rowHeight;
            g.setClip(0, 0, 176, 208);
            // The squad sheet highlights the game's selection, and the ranking highlights
            // sheetRow.
            int row = GameThread.screenState == 4 ? this.game.selectedItem : this.sheetRow;
            if (this.rowIndents[r] > 0) {
                g.setColor(0x2060a0);
                g.fillRect(0, y - 1, 176, rowHeight - 1);
            }
            if (r == row) {
                drawImage(g, (byte) 10, 0, y - 1, Graphics.TOP | Graphics.LEFT);
            }
            for (int c = 0; c < columns.length; c++) {
                if (columns[c] < this.sheetRows[r].length) {
                    // Only the name column is indented, by the row's indent.
                    drawText(g, smallFont, this.sheetRows[r][columns[c]], xs[c] + (c == 1 ? this.rowIndents[r] : 0), y, 0);
                }
            }
        }
        paintHeader(g, this.title);
        paintSoftKeys(g, this.softKeyIcons[0] == 0, this.softKeyIcons[1] == 1);
    }

    // ----- bracket -----

    /**
     * Builds the bracket up to the round: one column of match leaves per round, the connectors
     * between them, and a leaf for the winner of the final once it is played.
     */
    void buildGrid(int round) {
        java.util.Vector list = new java.util.Vector();
        // Rounds past the final are never built, whatever round is passed in.
        int last = Math.min(round, LevelData.depthBits - 1);
        for (int r = 0; r <= last; r++) {
            byte[] teams = LevelData.bracketTeams[r];
            byte[] results = LevelData.bracketResults[r];
            int matches = teams.length / 2;
            for (int m = 0; m < matches; m++) {
                int x = 8 + r * (LEAF_WIDTH + rowSpacing);
                int top = leafTop(r, m);
                list.addElement(new LeafCell(x, top, top + LEAF_HEIGHT, r, teams[2 * m], teams[2 * m + 1], results[2 * m], results[2 * m + 1]));
                // A connector is added only after a played match (result 0 or more) and only
                // before the final.
                if (r < LevelData.depthBits - 1 && results[2 * m] >= 0) {
                    // The home side of the next match comes down from above, the away side up.
                    list.addElement(new BranchCell(x + LEAF_WIDTH, top + 9, 0, 4, (m & 1) == 0, teams[2 * m], teams[2 * m + 1], results[2 * m], results[2 * m + 1]));
                }
            }
        }
        this.cells = new Cell[list.size()];
        list.copyInto(this.cells);
        this.minScrollY = 0;
        // The bottom of the last first-round leaf plus a 20 px margin, less the screen height.
        // With 8 first-round matches: 30 + 46 * 7 + 41 + 20 - 208 = 205.
        this.maxScrollY = Math.max(0, leafTop(0, LevelData.bracketTeams[0].length / 2 - 1) + LEAF_HEIGHT + 20 - 208);
        // Scrolls so that the newest round's column starts 60 px from the left: round 2 gives 2 *
        // 66 - 60 = 72.
        scrollX = Math.max(0, last * (LEAF_WIDTH + rowSpacing) - 60);
        this.gridTargetX = scrollX;
        if (selectedCell != null) {
            scrollY = Math.min(Math.max(selectedCell.top - 80, this.minScrollY), this.maxScrollY);
        }
        this.animating = false;
    }

    /**
     * Leaves of a round sit midway between the two leaves of the round before.
     */
    private static int leafTop(int round, int match) {
        // Round 0 leaves are at 30 + 46m. Round 1, match 0 sits at 30 + (92 - 46) / 2 = 53,
        // halfway between 30 and 76.
        return 30 + (LEAF_STEP << round) * match + ((LEAF_STEP << round) - LEAF_STEP) / 2;
    }

    void stepGridBack() {
        if (this.gridTargetX > 0) {
            // Moves one 66 px column at a time, never below 0.
            this.gridTargetX = Math.max(0, this.gridTargetX - (LEAF_WIDTH + rowSpacing));
            this.animating = true;
        }
    }

    void stepGridForward() {
        // The target can go no further than the final's column.
        int right = (LevelData.depthBits - 1) * (LEAF_WIDTH + rowSpacing);
        if (this.gridTargetX < right) {
            this.gridTargetX = Math.min(right, this.gridTargetX + LEAF_WIDTH + rowSpacing);
            this.animating = true;
        }
    }

    void releaseGrid() {
        this.cells = null;
        selectedCell = null;
    }

    private void paintBracket(Graphics g) {
        if (scrollX != this.gridTargetX) {
            // Moves at most 11 px per frame, so one 66 px column takes 6 frames.
            scrollX += scrollX < this.gridTargetX ? Math.min(11, this.gridTargetX - scrollX) : -Math.min(11, scrollX - this.gridTargetX);
        } else {
            this.animating = false;
        }
        fill(g, 0x204020);
        if (this.cells != null) {
            for (int i = 0; i < this.cells.length; i++) {
                // The clip is reset before each cell, so every cell draws only below the 22 px
                // header.
                g.setClip(0, 22, 176, 186);
                this.cells[i].draw(g);
            }
        }
        // The header names the column 60 px in: scrollX 72 gives (72 + 60) / 66 = round 2, clamped
        // to the final.
        int round = Math.min(Math.max(scrollX + 60, 0) / (LEAF_WIDTH + rowSpacing), LevelData.depthBits - 1);
        paintHeader(g, LocalizedText.roundNames[round]);
        paintSoftKeys(g, false, true);
    }

    // ----- match -----

    void initScreen() {
        clearFlashCounters();
        this.flashTimer = 0;
        // A new match starts with no marquee.
        marqueeText = null;
        reloadFrames();
    }

    void reloadFrames() {
        Assets.loadAsset((byte) 52);
        Assets.loadAsset((byte) 53);
        Assets.loadAsset((byte) 54);
    }

    void releaseFrames() {
        cursorImage = null;
    }

    void releaseBackground() {
        marqueeText = null;
        redraw = true;
    }

    void clearFlashCounters() {
        for (int side = 0; side < 2; side++) {
            for (int col = 0; col < 5; col++) {
                this.flashCounters[side][col] = 0;
            }
        }
    }

    private void paintMatch(Graphics g) {
        fill(g, 0x000000);
        Camera scene = this.game.currentScene;
        // A paused phase 3 shows only the trophy over the board, so the scene is not drawn under
        // it.
        if (scene != null && !(paused && this.game.phase == 3)) {
            scene.paint(g);
        }
        paintBoard(g);
        if (paused && this.game.phase == 3) {
            paintTrophy(g);
        } else if (paused && this.game.phase == 2) {
            paintResult(g);
        }
    }

    /**
     * The board: both badges, a mark per kick (image 53 a goal, 54 a miss) and the score; the
     * newest marks blink while flashTimer runs. The marquee runs below it.
     */
    private void paintBoard(Graphics g) {
        if (this.flashTimer > 0) {
            this.flashTimer--;
        }
        g.setClip(0, 0, 176, 208);
        drawImage(g, (byte) 52, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawImage(g, (byte) (15 + GameThread.playerTeam), 2, 2, Graphics.TOP | Graphics.LEFT);
        drawImage(g, (byte) (15 + GameThread.opponentTeam), 174, 2, Graphics.TOP | Graphics.RIGHT);
        // The blink switches every 4 frames and only while flashTimer runs, and only column
        // moveCount % 5 blinks.
        boolean blinkOff = this.flashTimer > 0 && (GameThread.frameCount / 4 & 1) == 1;
        for (int side = 0; side < 2; side++) {
            for (int col = 0; col < 5; col++) {
                int mark = this.flashCounters[side][col];
                if (mark != 0 && !(blinkOff && col == this.game.moveCount % 5)) {
                    // Player marks start at x 26 and opponent marks at 106, 9 px apart.
                    drawImage(g, (byte) (mark == 4 ? 53 : 54), side == 0 ? 26 + col * 9 : 106 + col * 9, 6, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setColor(0x404040);
                    g.drawRect(side == 0 ? 26 + col * 9 : 106 + col * 9, 6, 7, 7);
                }
            }
        }
        drawText(g, largeFont, GameThread.scoreA + "-" + GameThread.scoreB, 88, 4, 1);
        if (marqueeText != null) {
            paintMarquee(g);
        }
    }

    private void paintMarquee(Graphics g) {
        int width = textWidth(largeFont, marqueeText);
        g.setClip(0, 0, 176, 208);
        g.setColor(0x000000);
        g.fillRect(0, 194, 176, 14);
        // The strip is still cleared, so the text of a blinking marquee is gone on alternate
        // 8-frame spans.
        if (marqueeStyle == blinkingMarquee && (GameThread.frameCount / 8 & 1) == 1) {
            return;
        }
        // A hint uses the small font, so its width is measured again with that font.
        GlyphFont font = marqueeStyle == hintMarquee ? smallFont : largeFont;
        if (marqueeStyle == hintMarquee) {
            width = textWidth(smallFont, marqueeText);
        }
        // Text that fits in 172 px stays centred. Longer text moves left 2 px per frame, and once
        // it has gone fully off the left edge it starts again at 176.
        if (width <= 172) {
            drawText(g, font, marqueeText, 88, 196, 1);
        } else {
            drawText(g, font, marqueeText, marqueeX, 196, 0);
            marqueeX -= 2;
            if (marqueeX < -width) {
                marqueeX = 176;
            }
        }
    }

    private void paintResult(Graphics g) {
        // Winner 0 picks result message 4, and any other winner picks 5.
        boolean won = this.game.winner == 0;
        g.setClip(0, 0, 176, 208);
        box(g, 16, 70, 144, 60);
        drawText(g, largeFont, LocalizedText.gameOverMessage, 88, 76, 1);
        drawText(g, largeFont, LocalizedText.resultMessages[won ? 4 : 5], 88, 92, 1);
        drawText(g, largeFont, GameThread.scoreA + " - " + GameThread.scoreB, 88, 108, 1);
    }

    private void paintTrophy(Graphics g) {
        fill(g, 0x000040);
        drawImage(g, (byte) 14, 88, 30, Graphics.HCENTER | Graphics.TOP);
        String[] lines = LocalizedText.congratulationsLines;
        for (int i = 0; i < lines.length; i++) {
            // The second line is replaced by the player's team name in capitals.
            String line = i == 1 ? LevelData.teamNames[GameThread.playerTeam].toUpperCase() : lines[i];
            drawText(g, largeFont, line, 88, 136 + i * 14, 1);
        }
    }
}
