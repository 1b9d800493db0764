/*
 * Holds one mutable static int id, view_tree_view_model_store_owner.
 */
package unnamed;

public abstract class ViewTreeIds {
    public static int view_tree_view_model_store_owner = 2131296734;
}
