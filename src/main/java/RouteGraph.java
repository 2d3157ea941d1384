import java.util.Vector;

/**
 * Expands neighbour nodes and builds paths over an adjacency table
 * for a route search. Each item holds a node, its depth and its parent.
 */
public class RouteGraph {

    int startNode;
    private int[][] adjacency;

    /** Constructs with an adjacency table.
     * Each row lists the nodes linked to that node.
     */
    public RouteGraph(int[][] adjanency) {
        this.adjacency = adjanency;
    }

    /** Returns all neighbour items for a given item.
     * @param item Current Item.
     * @return All adjacent items, one level deeper.
     */
    final ItemList expandNeighbors(Item item) {
        ItemList itemlist = new ItemList();

        int node = item.node;//Current link.
        int depth = item.depth;
        int[] links = adjacency[node];//Connect to other links.

        final int MAX = links.length;
        for (int i = 0; i < MAX; i++) {
            int rNode = links[i];
            // The new items have no parent set here; the caller must link them before buildPath
            // can trace back.
            itemlist.addItem(new Item(rNode, depth+1));//Populate the item list.
        }
        return itemlist;
    }

    /** Returns an array of the path nodes, from the given item back along its parents. */
    final int[] buildPath(Item item) {
        int[] path;
        boolean found = true;

        //Create a storage to store the trace from point B to point A.
        Vector nodes = new Vector();

        Item currentItem = item;
        Integer node = new Integer(currentItem.node);

        nodes.addElement(node);

        //Loop until no any parent nodes found.
        while (found) {
            //Look for the parent.
            if ((currentItem = currentItem.parent) == null) {
                found = false;
            } else {
                node = new Integer(currentItem.node);
                nodes.addElement(node);
            }
        }

        //Add the starting node.
        node = new Integer(startNode);
        nodes.addElement(node);

        //Store the nodes in the path, leaving out the last one.
        final int MAX = nodes.size() - 1;
        path = new int[MAX];
        for (int i = 0; i < MAX; i++) {
            node = (Integer)nodes.elementAt(i);
            path[i] = node.intValue();
        }

        return path;
    }

    /**
     * Return an abs value of a given int.
     */
    public static int abs(int i) {
        // Integer.MIN_VALUE has no positive counterpart and comes back unchanged.
        return (i < 0) ? -i : i;
    }
}//class RouteGraph
