/*
 * An IOException that carries a WrappedIOException and overrides getCause to return it, so code
 * that unwraps causes reaches that object.
 */
package unnamed;

import java.io.IOException;

public final class FileUploadIOException extends IOException {
    public final WrappedIOException cause;

    public FileUploadIOException(WrappedIOException cause) {
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }
}
