/*
 * Keeps an ordered collection of Item objects in a Vector and looks them up or removes them by
 * matching each element's node field against that of a probe Item. findLowest returns the first
 * stored element, or null when the list is empty.
 */
import java.util.Vector;

public final class ItemList {

    Vector items;

    public ItemList() {
        items = new Vector();
    }

    public final void addItem(Item item) {
        items.addElement(item);
    }

    public final Item findLowest(Item item) {
        // Every element's value is the constant 1, so no later element can beat the first, and ans
        // ends up as element 0.
        int i = -1;
        Item ans = null;
        try {
            for (int x = 0; x < items.size(); x++) {
                Item current = (Item) items.elementAt(x);
                int value = 1;
                if (x == 0) {
                    i = value;
                    ans = current;
                } else if (value < i) {
                    i = value;
                    ans = current;
                }
            }
        } catch (Exception e) {
            String s = "Exception in getlowest  --" + e;
            HospitalGameController.emptyHook();
        }
        return ans;
    }

    public final Item findById(Item item) {
        int node = item.node;
        for (int x = 0; x < items.size(); x++) {
            Item current = (Item) items.elementAt(x);
            // Returns the first element whose node equals the probe's node, or null if none match.
            if (current.node == node) {
                return current;
            }
        }
        return null;
    }

    public final void removeById(Item item) {
        int node = item.node;
        for (int i = 0; i < items.size(); i++) {
            Item current = (Item) items.elementAt(i);
            if (current.node == node) {
                // Returning right after removal means that only the first match goes, and the
                // index shift that removeElementAt causes never affects the loop.
                items.removeElementAt(i);
                return;
            }
        }
    }
}
