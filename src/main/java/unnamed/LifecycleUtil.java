/*
 * Connects activities to the lifecycle library: dispatchLifecycleEvent forwards an event to the
 * activity's LifecycleRegistry, and installLifecycleFragment attaches the report fragment (plus
 * activity lifecycle callbacks on API 29 and later) that produces such events.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import androidx.lifecycle.LifecycleRegistry;

public abstract class LifecycleUtil {
    public static void dispatchLifecycleEvent(Activity activity, LifecycleEvent event) {
        BaseTransition.checkNotNull(event, "event");
        if (activity instanceof LifecycleHolder) {
            LifecycleRegistry lifecycle = ((LifecycleHolder) activity).getLifecycle();
            // The event reaches the registry only when the activity is a LifecycleHolder and
            // LifecycleChecks.canHandle accepts its registry; otherwise it is dropped.
            if (LifecycleChecks.canHandle(lifecycle)) {
                lifecycle.handleLifecycleEvent(event);
            }
        }
    }

    public static void installLifecycleFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (Build.VERSION.SDK_INT >= 29) {
            LifecycleReportFragment.LifecycleCallbacks.Companion.getClass();
            activity.registerActivityLifecycleCallbacks(new LifecycleReportFragment.LifecycleCallbacks());
        }
        // The tag lookup stops repeated calls from adding a second report fragment to the same
        // activity.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new LifecycleReportFragment(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Running the commit at once means a following tag lookup already finds the fragment.
            fragmentManager.executePendingTransactions();
        }
    }
}
