/*
 * Parses the team file equipos.bin and runs a knockout tournament over its teams. loadData reads
 * the file once front to back, keeping each team's name in the current language and its kit part
 * indices while noting where each team's second string set and player block begin. loadNames and
 * loadPlayerLists then reopen the file and skip to those offsets, and the offsets are dropped once
 * loading succeeds. lastLength is shared scratch in which readName and readPlayers leave a byte
 * count for the callers' offset arithmetic. initBracket seeds the first bracket row, playRound
 * fills one row's scores and the next row's winners, and buildRankingRows reads the bracket back
 * as a table.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class LevelData {
    /**
     * Set only after loadData finishes; while true, loadNames, clearNames, loadPlayerLists and
     * clearPlayerLists do nothing.
     */
    private static boolean loaded;
    static int lastLength;
    /**
     * Largest power of two not above teamCount: the number of teams placed in the first bracket
     * row.
     */
    private static int tableSize;
    public static int playersPerTeam;
    public static String[] teamNames;
    public static int teamCount;
    public static int depthBits;
    public static int stageCount;
    public static String[][] wrappedNames;
    /**
     * Byte offset, from the file start, of each team's second set of per-language strings.
     */
    private static int[] teamOffsets;
    private static byte[][] shirtPartIndices;
    private static byte[][] shortsPartIndices;
    private static PackedRecord[][] playerLists;
    private static int[] playerOffsets;
    /**
     * Player indices read by weightedRating; the first counts five times.
     */
    public static final int[] ratingSlots = {0, 6, 7, 8, 9, 10};
    static int currentRound;
    /**
     * Row r holds the teams still in after r rounds; the value teamCount marks an unfilled slot.
     */
    static byte[][] bracketTeams;
    /**
     * Goals per slot of row r, parallel to bracketTeams[r]; -1 until that round is played.
     */
    static byte[][] bracketResults;
    /**
     * Row of the player's team in the last table from buildRankingRows.
     */
    public static int selectedRow;

    /**
     * Walks the file in order, counting in offset the bytes consumed so later passes can skip
     * straight to a team's data. Only IOException is caught, and a failure leaves loaded false.
     */
    public static void loadData(boolean reload) {
        int offset = 0;
        loaded = false;
        try {
            InputStream stream = Assets.openResource("equipos.bin");
            DataInputStream data = new DataInputStream(stream);
            playersPerTeam = data.readUnsignedByte();
            teamCount = data.readUnsignedByte();
            offset += 2;
            int count = teamCount;
            depthBits = 0;
            while (count > 1) {
                count >>= 1;
                depthBits++;
            }
            // For 40 teams the loop shifts 40 to 20, 10, 5, 2, 1, so depthBits is 5, tableSize 32,
            // and stageCount (depthBits - 1) << 1 is 8, since subtraction binds tighter than the
            // shift.
            stageCount = depthBits - 1 << 1;
            tableSize = 1 << depthBits;
            teamNames = new String[teamCount];
            wrappedNames = new String[teamCount][];
            teamOffsets = new int[teamCount];
            shirtPartIndices = new byte[teamCount][4];
            shortsPartIndices = new byte[teamCount][8];
            playerLists = new PackedRecord[teamCount][];
            playerOffsets = new int[teamCount];
            for (int team = 0; team < teamCount; ++team) {
                // Each team record starts with one length-prefixed name per language; only the
                // current language's is kept, but all are counted.
                for (int lang = 0; lang < Assets.languageNames.length; ++lang) {
                    if (lang == Assets.languageIndex) {
                        teamNames[team] = LevelData.readName(data);
                    } else {
                        LevelData.readName(data);
                    }
                    offset += lastLength;
                }
                // The second string set starts here; loadNames reads it later from this offset.
                teamOffsets[team] = offset;
                for (int lang = 0; lang < Assets.languageNames.length; ++lang) {
                    int len = data.readUnsignedByte();
                    data.skipBytes(len);
                    offset += len + 1;
                }
                // 12 covers the 4 shirt and 8 shorts index bytes read next.
                offset += 12;
                Assets.readFully(data, shirtPartIndices[team], 0, shirtPartIndices[team].length);
                Assets.readFully(data, shortsPartIndices[team], 0, shortsPartIndices[team].length);
            }
            // Player records follow all team records; each is a length byte, that many bytes and 4
            // more, hence len + 5.
            for (int team = 0; team < teamCount; ++team) {
                playerOffsets[team] = offset;
                int perTeam = playersPerTeam;
                for (int p = 0; p < perTeam; ++p) {
                    int len = data.readUnsignedByte();
                    data.skipBytes(len + 4);
                    offset += len + 5;
                }
            }
            stream.close();
            Assets.tickProgress();
            // loaded is still false here, so these reopen the file using the offsets just
            // recorded; afterwards the offsets are dropped and loaded blocks further reloads.
            LevelData.loadNames();
            Assets.tickProgress();
            LevelData.loadPlayerLists();
            Assets.tickProgress();
            playerOffsets = null;
            teamOffsets = null;
            loaded = true;
        } catch (IOException ex) {
        }
    }

    /**
     * Builds wrappedNames from each team's second string set in the current language, upper-cased
     * and wrapped to 28 columns.
     */
    public static void loadNames() {
        if (!loaded) {
            try {
                InputStream stream = Assets.openResource("equipos.bin");
                DataInputStream data = new DataInputStream(stream);
                int offset = 0;
                for (int team = 0; team < teamCount; ++team) {
                    // offset holds the bytes read past the previous team's start, so the skip
                    // lands on teamOffsets[team]: for team 0 it is teamOffsets[0], for later teams
                    // the distance from where the previous read stopped.
                    data.skipBytes(teamOffsets[team] - offset - (team > 0 ? teamOffsets[team - 1] : 0));
                    offset = 0;
                    String name = null;
                    for (int lang = 0; lang < Assets.languageNames.length; ++lang) {
                        if (lang == Assets.languageIndex) {
                            name = LevelData.readName(data);
                        } else {
                            LevelData.readName(data);
                        }
                        offset += lastLength;
                    }
                    wrappedNames[team] = LevelData.wrapText(name.toUpperCase(), 28);
                }
                stream.close();
            } catch (Exception ex) {
            }
        }
    }

    public static void clearNames() {
        if (!loaded) {
            for (int team = 0; team < teamCount; ++team) {
                wrappedNames[team] = null;
            }
        }
    }

    public static void loadPlayerLists() {
        if (!loaded) {
            try {
                InputStream stream = Assets.openResource("equipos.bin");
                DataInputStream data = new DataInputStream(stream);
                int offset = 0;
                for (int team = 0; team < teamCount; ++team) {
                    // offset tracks the stream position; with player blocks back to back, the skip
                    // after the first team is zero as long as lastLength matches the bytes
                    // readPlayers consumed.
                    int skip = playerOffsets[team] - offset;
                    data.skipBytes(skip);
                    playerLists[team] = LevelData.readPlayers(team, data);
                    offset += skip + lastLength;
                }
                stream.close();
            } catch (IOException ex) {
            }
        }
    }

    public static void clearPlayerLists() {
        if (!loaded) {
            for (int team = 0; team < teamCount; ++team) {
                playerLists[team] = null;
            }
        }
    }

    /**
     * Returns the cached list, else reads the team's block from a fresh stream without caching it;
     * that path needs playerOffsets, which exists only until loadData completes.
     */
    public static PackedRecord[] getPlayers(int team) {
        if (playerLists[team] != null) {
            return playerLists[team];
        }
        try {
            InputStream stream = Assets.openResource("equipos.bin");
            DataInputStream data = new DataInputStream(stream);
            data.skipBytes(playerOffsets[team]);
            PackedRecord[] players = LevelData.readPlayers(team, data);
            stream.close();
            return players;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Reads playersPerTeam records, tags each with its team through variant, and sets lastLength
     * to the sum of lastLength after each record, which callers use as the block size.
     */
    private static PackedRecord[] readPlayers(int team, DataInputStream stream) throws IOException {
        int perTeam = playersPerTeam;
        int offset = 0;
        PackedRecord[] players = new PackedRecord[perTeam];
        for (int p = 0; p < perTeam; ++p) {
            players[p] = new PackedRecord(stream);
            players[p].variant = (byte) team;
            offset += lastLength;
        }
        lastLength = offset;
        return players;
    }

    // Splits the text at spaces into lines of at most 28 characters where possible.
    private static String[] wrapText(String text, int width) {
        // The appended space gives the last word a closing space. Each line ends at the last space
        // within 28 characters of its start, or at the next space for a longer word, so 20
        // letters, a space and 9 letters give lines of 20 and 9.
        text = text.concat(" ");
        Vector<String> parts = new Vector<String>();
        int start = 0;
        int end;
        do {
            if ((end = text.lastIndexOf(32, start + 28)) < start && (end = text.indexOf(32, start)) < 0) {
                end = text.length();
            }
            parts.addElement(text.substring(start, end));
        } while ((start = end + 1) < text.length());
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * With the default slots the sum is 5 * v0 + v6 + v7 + v8 + v9 + v10, where v is computeValue
     * of that player.
     */
    private static int weightedRating(PackedRecord[] players, int[] slots) {
        int sum = players[slots[0]].computeValue() * 5;
        for (int k = 1; k < LevelData.ratingSlots.length; ++k) {
            sum += players[slots[k]].computeValue();
        }
        return sum;
    }

    public static void initBracket() {
        // Allocates one row per round plus a one-slot champion row: 32 slots give rows of 32, 16,
        // 8, 4, 2 and 1.
        LevelData.bracketTeams = new byte[depthBits + 1][];
        LevelData.bracketResults = new byte[depthBits][];
        int i = 0;
        int size = tableSize;
        while (i < depthBits) {
            LevelData.bracketTeams[i] = new byte[size];
            LevelData.bracketResults[i] = new byte[size];
            ++i;
            size >>= 1;
        }
        LevelData.bracketTeams[depthBits] = new byte[1];
        // Rows after the first start filled with teamCount, and results start at -1.
        for (int r = 1; r < LevelData.bracketTeams.length; ++r) {
            for (int c = 0; c < LevelData.bracketTeams[r].length; ++c) {
                LevelData.bracketTeams[r][c] = (byte) (LevelData.teamCount);
            }
        }
        for (int r = 0; r < LevelData.bracketResults.length; ++r) {
            for (int c = 0; c < LevelData.bracketResults[r].length; ++c) {
                LevelData.bracketResults[r][c] = -1;
            }
        }
        Vector<Byte> vector = new Vector<Byte>(teamCount);
        for (byte b = 0; b < teamCount; ++b) {
            vector.addElement(new Byte(b));
        }
        // Removes teamCount - tableSize teams at random, retrying whenever the pick is
        // GameThread.playerTeam, so that team always stays in the field.
        for (int r = 0; r < teamCount - tableSize; ++r) {
            int c = vector.size() >> 1;
            int pick;
            do {
                pick = c + GameThread.nextRandom(c - 1);
            } while (vector.elementAt(pick) == GameThread.playerTeam);
            vector.removeElementAt(pick);
        }
        // Row 0 takes the remaining teams from the end of the vector backwards, so teams 0, 1, 2,
        // 3 fill the row as 3, 2, 1, 0.
        int remaining = tableSize;
        for (int r = 0; r < tableSize; ++r) {
            int c = --remaining;
            LevelData.bracketTeams[0][r] = vector.elementAt(c);
            vector.removeElementAt(c);
        }
        LevelData.currentRound = 0;
    }

    /**
     * Plays row's matches pairwise on slots pos and pos + 1, writing both scores into
     * bracketResults[row] and the winner into bracketTeams[row + 1][pos / 2]; row must be below
     * depthBits.
     */
    public static void playRound(int row) {
        int playerTeam = GameThread.playerTeam;
        byte opponent = (byte)GameThread.opponentTeam;
        byte scoreA = (byte)GameThread.scoreA;
        byte scoreB = (byte)GameThread.scoreB;
        for (int pos = 0; pos < LevelData.bracketTeams[row].length; pos += 2) {
            // The player's match takes GameThread's scores, with scoreA credited to that
            // team whichever slot it holds.
            if (LevelData.bracketTeams[row][pos] == playerTeam) {
                LevelData.bracketResults[row][pos] = scoreA;
                LevelData.bracketResults[row][pos + 1] = scoreB;
            } else if (LevelData.bracketTeams[row][pos + 1] == playerTeam) {
                LevelData.bracketResults[row][pos + 1] = scoreA;
                LevelData.bracketResults[row][pos] = scoreB;
            } else {
                byte teamA = bracketTeams[row][pos];
                byte teamB = bracketTeams[row][pos + 1];
                // Other matches are simulated from each side's weighted rating plus
                // nextRandom(3000), with ties going to the first slot.
                int ratingA = LevelData.weightedRating(LevelData.playerLists[teamA], LevelData.ratingSlots) + GameThread.nextRandom(3000);
                int ratingB = LevelData.weightedRating(LevelData.playerLists[teamB], LevelData.ratingSlots) + GameThread.nextRandom(3000);
                int scoreB2;
                int scoreA2;
                if (ratingA >= ratingB) {
                    bracketTeams[row + 1][pos >> 1] = (byte)teamA;
                    // The base score is the loser's rating * 10 / 43000 and the winner gets 3, 2
                    // or 1 more; a losing rating of 12000 gives base 2, so the winner scores 5 and
                    // the loser 2. Here scoreB2 holds the winner's goals, stored at pos.
                    int diff = ratingB * 10 / 43000;
                    if (diff <= 2) {
                        scoreB2 = diff + 3;
                    } else if (diff == 3) {
                        scoreB2 = diff + 2;
                    } else {
                        scoreB2 = diff + 1;
                    }
                    scoreA2 = diff;
                } else {
                    bracketTeams[row + 1][pos >> 1] = (byte)teamB;
                    // teamB won, so pos gets the base and pos + 1 the higher score.
                    int diff = ratingA * 10 / 43000;
                    if (diff <= 2) {
                        scoreB2 = diff;
                        scoreA2 = diff + 3;
                    } else if (diff == 3) {
                        scoreB2 = diff;
                        scoreA2 = diff + 2;
                    } else {
                        scoreB2 = diff;
                        scoreA2 = diff + 1;
                    }
                }
                bracketResults[row][pos] = (byte)scoreB2;
                bracketResults[row][pos + 1] = (byte)scoreA2;
                continue;
            }
            // The player's team advances only on a strict win.
            if (scoreA > scoreB) {
                LevelData.bracketTeams[row + 1][pos >> 1] = (byte) playerTeam;
                continue;
            }
            // On a draw or loss the opponent, GameThread.opponentTeam, advances.
            LevelData.bracketTeams[row + 1][pos >> 1] = opponent;
        }
    }

    public static void releaseBracket() {
        LevelData.bracketTeams = null;
        LevelData.bracketResults = null;
    }

    /**
     * One row of seven strings per player: index, upper-cased label, position name from the low
     * two bits of packedValue, then height, depth, width and baseCode.
     */
    public static String[][] buildTableRows(PackedRecord[] players) {
        String[][] rows = new String[players.length][7];
        for (int i = 0; i < rows.length; ++i) {
            rows[i][0] = "" + players[i].getIndex();
            rows[i][1] = players[i].label.toUpperCase();
            rows[i][2] = LocalizedText.positionNames[players[i].packedValue & 3];
            rows[i][3] = "" + players[i].getHeight();
            rows[i][4] = "" + players[i].getDepth();
            rows[i][5] = "" + players[i].getWidth();
            rows[i][6] = "" + players[i].baseCode;
        }
        return rows;
    }

    /**
     * Walks bracket rows from the champion row down to row 0 and lists each team the first time it
     * appears, so the champion ranks first and the final's loser second. Each row holds the rank,
     * the name and the name of the deepest round reached. The walk expects every slot it reads to
     * hold a team index.
     */
    public static String[][] buildRankingRows() {
        int[] seen = new int[LevelData.tableSize];
        int count = 0;
        int row = 0;
        String[][] rows = new String[LevelData.tableSize][3];
        for (int depth = LevelData.depthBits; depth >= 0; --depth) {
            for (int idx = 0; idx < LevelData.bracketTeams[depth].length; ++idx) {
                byte team = LevelData.bracketTeams[depth][idx];
                int j = 0;
                while (j < count) {
                    if (seen[j] == team) {
                        break;
                    }
                    ++j;
                }
                if (j >= count) {
                    seen[count++] = team;
                    if (team == GameThread.playerTeam) {
                        LevelData.selectedRow = row;
                    }
                    rows[row][0] = "" + (row + 1);
                    rows[row][1] = LevelData.teamNames[team].toUpperCase();
                    rows[row++][2] = LocalizedText.roundNamesUpper[depth];
                }
            }
        }
        return rows;
    }

    // Reads a length-prefixed string; lastLength receives the bytes consumed.
    public static String readName(DataInputStream stream) throws IOException {
        // A length byte of 5 consumes 6 bytes in all; the bytes become a String in the platform
        // default encoding.
        LevelData.lastLength = stream.readUnsignedByte();
        byte[] bytes;
        if ((bytes = Assets.readBytes(stream, LevelData.lastLength)) != null) {
            ++LevelData.lastLength;
            return new String(bytes);
        }
        LevelData.lastLength = 0;
        return null;
    }

    /**
     * 75 bytes: three 21-byte blocks (7 × 3) from resource 7 chosen by the first three shirt
     * indices, then a 12-byte block from resource 9. An index of 2 copies sheet bytes 42 to 62.
     */
    public static byte[] buildShirtImage(int team) {
        byte[] shirt = new byte[75];
        byte[] sheet = Assets.getBinary((byte) 7);
        byte[] extra = Assets.getBinary((byte) 9);
        System.arraycopy(sheet, LevelData.shirtPartIndices[team][0] * 7 * 3, shirt, 0, 21);
        System.arraycopy(sheet, LevelData.shirtPartIndices[team][1] * 7 * 3, shirt, 21, 21);
        System.arraycopy(sheet, LevelData.shirtPartIndices[team][2] * 7 * 3, shirt, 42, 21);
        System.arraycopy(extra, (LevelData.shirtPartIndices[team][3] << 2) * 3, shirt, 63, 12);
        return shirt;
    }

    /**
     * 144 bytes from the eight shorts indices: 21-byte blocks from resource 7 at offsets 0, 21,
     * 42, 63, 93 and 114, and 9-byte blocks from resource 8 at 84 and 135.
     */
    public static byte[] buildKitImage(int team) {
        byte[] kit = new byte[144];
        byte[] sheet = Assets.getBinary((byte) 7);
        byte[] extra = Assets.getBinary((byte) 8);
        System.arraycopy(sheet, LevelData.shortsPartIndices[team][0] * 7 * 3, kit, 0, 21);
        System.arraycopy(sheet, LevelData.shortsPartIndices[team][1] * 7 * 3, kit, 21, 21);
        System.arraycopy(sheet, LevelData.shortsPartIndices[team][2] * 7 * 3, kit, 42, 21);
        System.arraycopy(sheet, LevelData.shortsPartIndices[team][3] * 7 * 3, kit, 63, 21);
        System.arraycopy(extra, LevelData.shortsPartIndices[team][4] * 3 * 3, kit, 84, 9);
        System.arraycopy(sheet, LevelData.shortsPartIndices[team][5] * 7 * 3, kit, 93, 21);
        System.arraycopy(sheet, LevelData.shortsPartIndices[team][6] * 7 * 3, kit, 114, 21);
        System.arraycopy(extra, LevelData.shortsPartIndices[team][7] * 3 * 3, kit, 135, 9);
        return kit;
    }
}
