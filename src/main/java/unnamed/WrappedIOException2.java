package unnamed;

import java.io.IOException;

public final class WrappedIOException2 extends IOException {
    public final WrappedIOException cause;

    public WrappedIOException2(WrappedIOException cause) {
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }
}
