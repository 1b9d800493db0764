/*
 * Passes a message and an IOException cause straight to BaseIoException.
 */
package unnamed;

import java.io.IOException;

public final class WrappedIOException extends BaseIoException {
    public WrappedIOException(String msg, IOException cause) {
        super(msg, cause);
    }
}
