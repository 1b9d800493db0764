/*
 * Serializable wrapper marking a failed outcome by its Throwable; equality compares the exceptions
 * through BaseTransition.areEqual, and hashing uses the exception's own hash.
 */
package unnamed;

import java.io.Serializable;

public final class FailureResult implements Serializable {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof FailureResult) && BaseTransition.areEqual(this.exception, ((FailureResult) other).exception);
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.exception + ')';
    }
}
