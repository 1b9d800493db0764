/*
 * Adds no members of its own; an abstract subtype of BaseConfig that cannot be instantiated
 * directly.
 */
package unnamed;

public abstract class AbstractConfig extends BaseConfig {
}
