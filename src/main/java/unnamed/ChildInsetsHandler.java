/*
 * Callback contract that receives an insets object together with a boolean flag.
 */
package unnamed;

public interface ChildInsetsHandler {
    void setChildInsets(Object insets, boolean flag);
}
