package unnamed;

import androidx.fragment.app.FragmentManager;

public final class FragmentHolder {
    public final FragmentManager fragment;

    public FragmentHolder(FragmentManager fragment) {
        this.fragment = fragment;
    }
}
