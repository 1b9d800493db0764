/*
 * A one-shot listener: on the first attach it removes itself from the view, then asks
 * WindowInsetsHelper to request insets again. Detach does nothing.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class AttachCleanupListener implements View.OnAttachStateChangeListener {
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        WeakHashMap viewMap = ViewTags.viewMap;
        WindowInsetsHelper.requestApplyInsets(view);
    }
}
