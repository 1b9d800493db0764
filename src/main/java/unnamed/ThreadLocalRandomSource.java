/*
 * Returns the calling thread's ThreadLocalRandom as the Random, so each thread uses its own
 * generator rather than sharing one.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomSourceBase {

    @Override
    public final Random getRandom() {
        ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
        KotlinChecks.checkExpressionValue(threadLocalRandom, "current(...)");
        return threadLocalRandom;
    }
}
