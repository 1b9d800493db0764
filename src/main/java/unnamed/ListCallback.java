/*
 * Callback that receives an ArrayList of items through onItemsReady.
 */
package unnamed;

import java.util.ArrayList;

public interface ListCallback {
    public void onItemsReady(ArrayList list);

}
