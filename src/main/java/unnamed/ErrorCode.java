/*
 * BaseError subclass that passes two ints and a string to the parent constructor.
 */
package unnamed;

public final class ErrorCode extends BaseError {
    public ErrorCode(int i, int i2, String str) {
        super(i, i2, str);
    }
}
