/**
 * One node of the route search: the map node, its depth from the start, and the item it was
 * reached from.
 */
public final class Item {

    /**
     * The map node of this item, and its number of steps from the start node.
     */
    int node;
    int depth;
    /**
     * Null on the start item. Following parent links from any item walks its route back to the
     * start.
     */
    Item parent;

    public Item(int node, int depth) {
        this.node = node;
        this.depth = depth;
    }
}
