/*
 * Draws the bracket connector that joins two matches into the next round. The constructor lays out
 * six points: 0 and 1 start the two incoming stubs at heights 0 and 23, 2 and 3 meet them at the
 * join column, 4 lies further down that column and 5 ends the outgoing line. When the cell is not
 * downward, every y is mirrored within the cell. The constructor also picks lineKind from the
 * scores, and draw uses it to paint the player's winning path as 3-pixel red bars over thin lines.
 */
import javax.microedition.lcdui.Graphics;

public final class BranchCell extends Cell {
    private int vertTop;
    private int[] xs = new int[]{MenuScreen.innerPad, MenuScreen.innerPad, 0, 0, 0, MenuScreen.rowSpacing - MenuScreen.innerPad};
    private int vertHeight;
    private int rightTop;
    private int rightWidth;
    private int topWidth;
    private int bottomWidth;
    private int tailWidth;
    private int[] ys = new int[]{0, 23, 0, 23, 0, 0};
    private int lineKind;
    private int rightHeight;
    private boolean isHome;

    public BranchCell(int x, int y, int index, int count, boolean downward, int homeTeam, int awayTeam, int homeScore, int awayScore) {
        this.isHome = (index & 1) == 0;
        // A count of 4 to 7 gives 0 divisions, so the join column sits mid-span. With more, the
        // column steps by innerSpan / divisions per index; for example, count 12 gives 2
        // divisions, and index 1 lands at halfSpacing + innerSpan / 2.
        int divisions = count / 4 - 1;
        int joinX = MenuScreen.halfSpacing;
        if (divisions == 0) {
            joinX += MenuScreen.innerSpan >> 1;
        } else {
            joinX += MenuScreen.innerSpan / divisions * index;
        }

        this.xs[4] = joinX;
        this.xs[3] = this.xs[4];
        this.xs[2] = this.xs[4];
        // Drop of the join point: index 0 gives 23, 1 gives 51, 2 gives 74 and 3 gives 102.
        this.ys[4] = 23 * ((index >> 1) + 1) + 28 * (index + 1 >> 1);
        this.ys[5] = this.ys[4];

        for(int i = 0; i < this.xs.length; ++i) {
            this.xs[i] += x;
            if (downward) {
                this.ys[i] += y;
            } else {
                // Upward cells flip each y inside the 23-pixel cell, so point 1 ends up at the
                // top.
                this.ys[i] = y + 23 - this.ys[i];
            }
        }

        this.left = x;
        this.top = Math.min(this.ys[0], this.ys[5]);
        this.right = this.left + MenuScreen.rowSpacing;
        this.bottom = Math.max(this.ys[0], this.ys[5]);
        this.topWidth = this.xs[2] - this.xs[0];
        this.vertTop = Math.min(this.ys[2], this.ys[4]);
        this.vertHeight = Math.abs(this.ys[4] - this.ys[2]);
        this.bottomWidth = this.xs[5] - this.xs[4];
        this.rightWidth = this.xs[3] - this.xs[1];
        this.rightTop = Math.min(this.ys[3], this.ys[4]);
        this.rightHeight = Math.abs(this.ys[4] - this.ys[3]);
        this.tailWidth = this.xs[5] - this.xs[4];
        // The home team's stub is the upper one in both orientations: point 0 when downward, point
        // 1 when flipped. Kind 0 highlights from point 0 and kind 1 from point 1; kind 2, used
        // when the player's team did not win this match, draws only plain lines.
        if (homeTeam == GameThread.playerTeam && homeScore > awayScore) {
            if (downward) {
                this.lineKind = 0;
            } else {
                this.lineKind = 1;
            }
        } else if (awayTeam == GameThread.playerTeam && homeScore < awayScore) {
            if (downward) {
                this.lineKind = 1;
            } else {
                this.lineKind = 0;
            }
        } else {
            this.lineKind = 2;
        }

    }

    public final void draw(Graphics graphics) {
        int scrollX = -MenuScreen.scrollX;
        int scrollY = -MenuScreen.scrollY;
        // An even index draws in 0x8F4536, an odd one in 0x36458F.
        if (this.isHome) {
            graphics.setColor(9389366);
        } else {
            graphics.setColor(3556751);
        }

        switch(this.lineKind) {
            case 0:
                graphics.drawLine(this.xs[1] + scrollX, this.ys[1] + scrollY, this.xs[3] + scrollX, this.ys[3] + scrollY);
                graphics.setColor(16711680);
                graphics.fillRect(this.xs[0] + scrollX, this.ys[0] + scrollY - 1, this.topWidth, 3);
                graphics.fillRect(this.xs[2] + scrollX - 1, this.vertTop + scrollY, 3, this.vertHeight);
                graphics.fillRect(this.xs[4] + scrollX, this.ys[4] + scrollY - 1, this.bottomWidth, 3);
                break;
            case 1:
                graphics.drawLine(this.xs[0] + scrollX, this.ys[0] + scrollY, this.xs[2] + scrollX, this.ys[2] + scrollY);
                graphics.drawLine(this.xs[2] + scrollX, this.ys[2] + scrollY, this.xs[3] + scrollX, this.ys[3] + scrollY);
                graphics.setColor(16711680);
                graphics.fillRect(this.xs[1] + scrollX, this.ys[1] + scrollY - 1, this.rightWidth, 3);
                graphics.fillRect(this.xs[3] + scrollX - 1, this.rightTop + scrollY, 3, this.rightHeight);
                graphics.fillRect(this.xs[4] + scrollX, this.ys[4] + scrollY - 1, this.tailWidth, 3);
                break;
            case 2:
                graphics.drawLine(this.xs[0] + scrollX, this.ys[0] + scrollY, this.xs[2] + scrollX, this.ys[2] + scrollY);
                graphics.drawLine(this.xs[1] + scrollX, this.ys[1] + scrollY, this.xs[3] + scrollX, this.ys[3] + scrollY);
                graphics.drawLine(this.xs[2] + scrollX, this.ys[2] + scrollY, this.xs[4] + scrollX, this.ys[4] + scrollY);
                graphics.drawLine(this.xs[4] + scrollX, this.ys[4] + scrollY, this.xs[5] + scrollX, this.ys[5] + scrollY);
            default:
        }
    }
}
