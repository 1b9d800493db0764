/*
 * Wraps the default thread factory and gives each new thread a fixed name prefix followed by a
 * counter that starts at 1, so the first three threads end in -1, -2 and -3.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {

    public final ThreadFactory delegate;
    public final AtomicInteger threadCounter;

    public BillingThreadFactory() {
        this.delegate = Executors.defaultThreadFactory();
        this.threadCounter = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = this.delegate.newThread(runnable);
        // getAndIncrement is atomic, so threads created at the same time still get distinct
        // numbers.
        thread.setName("PlayBillingLibrary-" + this.threadCounter.getAndIncrement());
        return thread;
    }
}
