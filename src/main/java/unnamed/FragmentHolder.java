package unnamed;

public final class FragmentHolder {
    public final androidx.fragment.app.b fragment;

    public FragmentHolder(androidx.fragment.app.b fragment) {
        this.fragment = fragment;
    }
}
