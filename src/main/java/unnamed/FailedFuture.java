/*
 * Stores a failure cause; getClass throws NullPointerException for a null cause. Loading the class
 * builds and drops one instance holding a StackFreeException.
 */
package unnamed;

/**
 * Holds the cause of a failed future.
 */
public final class FailedFuture {
    public final Throwable cause;

    static {
        new FailedFuture(new StackFreeException("Failure occurred while trying to finish a future.", 0));
    }

    public FailedFuture(Throwable cause) {
        boolean flag = Flags.enabled;
        cause.getClass();
        this.cause = cause;
    }
}
