/*
 * Final TypefaceCallback subclass that only passes its int to the parent constructor.
 */
package unnamed;

public final class TypefaceHolder extends TypefaceCallback {
    public TypefaceHolder(int i) {
        super(i);
    }
}
