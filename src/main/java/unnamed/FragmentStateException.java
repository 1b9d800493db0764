/*
 * Runtime exception that carries the fragment concerned; the fragment is passed to
 * BaseTransition.checkParameter as "fragment" before it is stored.
 */
package unnamed;

public final class FragmentStateException extends RuntimeException {
    public final BaseFragment fragment;

    public FragmentStateException(final BaseFragment fragment, final String message) {
        super(message);
        BaseTransition.checkParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
