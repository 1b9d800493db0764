package unnamed;

import java.util.Random;

/**
 * Randomness comes from getRandom(). The base class is always constructed with 0.
 */
public abstract class RandomSourceBase extends BaseSource {
    public abstract Random getRandom();

    public RandomSourceBase() {
        super(0);
    }
}
