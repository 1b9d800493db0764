/*
 * Registers one back callback per helper with the view's OnBackInvokedDispatcher and removes it
 * again. While the field holds a callback, register does nothing; unregister clears the field so
 * that a later register can succeed.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public class OnBackInvokedHelper {

    public OnBackInvokedCallback callback;

    public void register(BackHandler backHandler, View view, boolean z) {
        if (this.callback != null) {
            return;
        }
        // Without a dispatcher nothing is registered and the field stays null, so a later call can
        // try again.
        OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
        if (dispatcher != null) {
            this.callback = createCallback(backHandler);
            // 1000000 is the overlay priority, 0 the default one
            dispatcher.registerOnBackInvokedCallback(z ? 1000000 : 0, this.callback);
        }
    }

    public OnBackInvokedCallback createCallback(BackHandler backHandler) {
        Objects.requireNonNull(backHandler);
        return new BackCallbackAdapter(backHandler, 1);
    }

    /**
     * When the view has no dispatcher, the field keeps its callback, and register stays blocked.
     */
    public void unregister(View view) {
        OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
        if (dispatcher == null) {
            return;
        }
        dispatcher.unregisterOnBackInvokedCallback(this.callback);
        this.callback = null;
    }
}
