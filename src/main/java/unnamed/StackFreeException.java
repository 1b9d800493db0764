/*
 * Message-carrying Throwable whose fillInStackTrace returns itself without calling Throwable's
 * version, so construction does no stack walk; mode only chooses which of two synchronized helpers
 * runs, and both just return this.
 */
package unnamed;

/**
 * A {@link Throwable} that never fills in its stack trace.
 */
public final class StackFreeException extends Throwable {

    public final int mode;

    public StackFreeException(String message, int mode) {
        super(message);
        this.mode = mode;
    }

    @Override
    public final Throwable fillInStackTrace() {
        switch (mode) {
            case 0: {
                selfForStackTrace();
                return this;
            }
            default: {
                selfForStackTraceLite();
                return this;
            }
        }
    }

    private final synchronized Throwable selfForStackTrace() {
        return this;
    }

    private final synchronized Throwable selfForStackTraceLite() {
        return this;
    }
}
