/*
 * Holds a single FragmentManager, set at construction and never replaced, since the field is
 * final.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public final class FragmentHolder {
    public final FragmentManager fragmentManager;

    public FragmentHolder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
