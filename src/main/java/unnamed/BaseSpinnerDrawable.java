/*
 * Abstract drawable type that adds nothing to DrawableBase.
 */
package unnamed;

public abstract class BaseSpinnerDrawable extends DrawableBase {
}
