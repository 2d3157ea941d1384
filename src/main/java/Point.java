/**
 * An x, y pair: map node coordinates, station sizes and positions.
 */
public final class Point {

    /**
     * The fields are not final, so a shared Point changes for every holder.
     */
    int x;
    int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
