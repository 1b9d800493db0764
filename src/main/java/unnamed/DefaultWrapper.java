/*
 * Passes its ResultListener straight to WrapperBase and exposes a shared IntConstant holding 6.
 */
package unnamed;

public final class DefaultWrapper extends WrapperBase{
    public static final IntConstant SIX= new IntConstant(6);

    public DefaultWrapper(ResultListener listener) {
        super(listener);
    }
}
