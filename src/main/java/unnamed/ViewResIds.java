/*
 * Static int ids for two view-tree entries; public and non-final, so they can be reassigned.
 */
package unnamed;

public abstract class ViewResIds {
    public static int report_drawn = 2131296604;
    public static int view_tree_on_back_pressed_dispatcher_owner = 2131296732;
}
