/*
 * Abstract BaseSource that leaves the choice of Random instance to subclasses.
 */
package unnamed;

import java.util.Random;

/**
 * Randomness comes from getRandom().
 */
public abstract class RandomSourceBase extends BaseSource {
    public abstract Random getRandom();

    public RandomSourceBase() {
        super();
    }
}
