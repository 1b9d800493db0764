/*
 * Checked exception that wraps a cause thrown during extraction.
 */
package unnamed;

public final class ExtractionException extends Exception {

    public static final int serialVersionUID;

    static {
        serialVersionUID = 0;
    }

    public ExtractionException(Throwable throwable) {
        super(throwable);
    }
}
