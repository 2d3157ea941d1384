/**
 * One tile of the hospital map (a TILES line of the .map file): its tile type (index into the
 * tile config), its world position, and the station it belongs to (null for plain tiles).
 */
public final class Placement
{
    /**
     * Must be a valid index into the tile config.
     */
    int type;
    int x;
    int y;
    Actor station;
}
