/*
 * Adapts one FragmentActivity to the host interfaces used by fragment code, passing view lookup,
 * saved-state registry, handle and lifecycle requests straight to that activity. The fields
 * activity, hostActivity and hostContext all hold the same instance.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleRegistry;

public final class FragmentActivityHost extends BaseTransition implements HandleProvider, LifecycleProvider, ViewModelStoreProvider, HostCallbacks {
    public final FragmentActivity activity;
    public final FragmentActivity hostActivity;
    public final FragmentActivity hostContext;
    public final FragmentLifecycleHelper lifecycleHelper;
    public final Handler handler;

    public FragmentActivityHost(FragmentActivity fragmentActivity) {
        super();
        this.activity = fragmentActivity;
        // The no-argument Handler binds to the looper of the constructing thread, so the host must
        // be built on a thread that has one.
        Handler handler = new Handler();
        this.lifecycleHelper = new FragmentLifecycleHelper();
        this.hostContext = fragmentActivity;
        this.hostActivity = fragmentActivity;
        this.handler = handler;
    }

    @Override
    public final View findViewById(int id) {
        return this.activity.findViewById(id);
    }

    @Override
    public final boolean hasDecorView() {
        Window window = this.activity.getWindow();
        // peekDecorView reports the decor without creating it, so this returns false when the
        // window is missing or no decor exists yet.
        return (window == null || window.peekDecorView() == null) ? false : true;
    }

    @Override
    public final StateRegistry getSavedStateRegistry() {
        // Reads field c of the activity's k member; the cast fails unless that value is a
        // StateRegistry.
        return (StateRegistry) this.activity.k.c;
    }

    @Override
    public final void onReportDrawn() {
    }

    @Override
    public final HandleStore getHandle() {
        return this.activity.e();
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        return this.activity.B;
    }
}
