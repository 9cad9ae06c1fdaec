/*
 * Draws one bracket match as two team badges, home at the top and away at the bottom of a 26-pixel
 * column, with asset 48 laid over the badge of the lower-scoring team. In the current round the
 * player's badge blinks, and constructing the cell updates MenuScreen.selectedCell and
 * GameThread.opponentTeam.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LeafCell extends Cell {
    private int centerX;
    private int topY;
    private boolean blinkAway = false;
    private int bottomY;
    private boolean leftFlag = false;
    private Image topImage;
    private boolean rightFlag = false;
    private Image bottomImage;
    private boolean blinkHome = false;

    public LeafCell(int left, int top, int bottom, int round, int homeTeam, int awayTeam, int homeScore, int awayScore) {
        this.left = left;
        this.top = top;
        this.right = this.left + 26;
        this.bottom = bottom;
        // Badge asset ids are the team number plus 15.
        this.topImage = Assets.loadAsset((byte)(homeTeam + 15));
        this.bottomImage = Assets.loadAsset((byte)(awayTeam + 15));
        // Badges are centred 13 pixels in from the left and 9 pixels from each end.
        this.centerX = this.left + 13;
        this.topY = this.top + 9;
        this.bottomY = bottom - 9;
        // Equal scores set neither mark.
        if (homeScore < awayScore) {
            this.leftFlag = true;
        } else if (homeScore > awayScore) {
            this.rightFlag = true;
        }

        // In the current round, the player's match blinks and becomes the selected cell, and
        // opponentTeam takes the other team.
        if (round == LevelData.currentRound) {
            if (homeTeam == GameThread.playerTeam) {
                this.blinkHome = true;
                MenuScreen.selectedCell = this;
                GameThread.opponentTeam = awayTeam;
            } else if (awayTeam == GameThread.playerTeam) {
                this.blinkAway = true;
                MenuScreen.selectedCell = this;
                GameThread.opponentTeam = homeTeam;
            }

        }
    }

    public final void draw(Graphics graphics) {
        int x = this.centerX - MenuScreen.scrollX;
        int y = 0 - MenuScreen.scrollY;
        // The blink half-period is CELL_HEIGHT frames: frameCount 0 to 5 shows the badge and 6 to
        // 11 hides it. Anchor 3 is HCENTER | VCENTER.
        if (!this.blinkHome || (GameThread.frameCount / MathUtil.CELL_HEIGHT & 1) == 0) {
            graphics.drawImage(this.topImage, x, this.topY + y, 3);
            if (this.leftFlag) {
                graphics.drawImage(Assets.loadAsset((byte)48), x, this.topY + y, 3);
            }
        }

        if (!this.blinkAway || (GameThread.frameCount / MathUtil.CELL_HEIGHT & 1) == 0) {
            graphics.drawImage(this.bottomImage, x, this.bottomY + y, 3);
            if (this.rightFlag) {
                graphics.drawImage(Assets.loadAsset((byte)48), x, this.bottomY + y, 3);
            }
        }
    }
}
