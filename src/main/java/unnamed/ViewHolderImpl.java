/*
 * Passes the item view unchanged to ViewHolderBase.
 */
package unnamed;

import android.view.View;

public final class ViewHolderImpl extends ViewHolderBase {

    public ViewHolderImpl(View view) {
        super(view);
    }
}
