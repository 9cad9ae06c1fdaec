/**
 * A point of the goal plane, in the scene's fixed-point units.
 */
public final class SpawnPoint {
    int x;
    int y;

    /**
     * The coordinates are stored as given, with no range check.
     */
    public SpawnPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
