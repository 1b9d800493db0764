/*
 * ConfigSupport base whose constructor always passes null and false to super.
 */
package unnamed;

public abstract class DefaultConfigBase extends ConfigSupport {
    protected DefaultConfigBase() {
        super(null, false);
    }
}
