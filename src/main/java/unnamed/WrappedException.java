/*
 * Final exception that only forwards a message and cause, or a cause alone, to
 * WrapperBaseException.
 */
package unnamed;

public final class WrappedException extends WrapperBaseException {
    public WrappedException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
