/*
 * Holds one shared HeldValue, created when the class loads.
 */
package unnamed;

public abstract class DefaultHolder {

    public static final HeldValue DEFAULT = new HeldValue();
}
