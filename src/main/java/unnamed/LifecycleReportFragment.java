package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;

// Stand-in for androidx.lifecycle's ReportFragment: passes its activity's lifecycle to the
// activity's registry (through the callbacks from API 29 on, through this fragment before).
public class LifecycleReportFragment extends Fragment
{
	public final int kind;

	public LifecycleReportFragment() { this(0); }

	public LifecycleReportFragment(int kind) { this.kind = kind; }

	void dispatch(LifecycleEvent event)
	{
		if (android.os.Build.VERSION.SDK_INT < 29) LifecycleUtil.dispatchLifecycleEvent(getActivity(), event);
	}

	@Override public void onActivityCreated(Bundle state) { super.onActivityCreated(state); dispatch(LifecycleEvent.ON_CREATE); }
	@Override public void onStart() { super.onStart(); dispatch(LifecycleEvent.ON_START); }
	@Override public void onResume() { super.onResume(); dispatch(LifecycleEvent.ON_RESUME); }
	@Override public void onPause() { super.onPause(); dispatch(LifecycleEvent.ON_PAUSE); }
	@Override public void onStop() { super.onStop(); dispatch(LifecycleEvent.ON_STOP); }
	@Override public void onDestroy() { super.onDestroy(); dispatch(LifecycleEvent.ON_DESTROY); }

	public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks
	{
		public static final Object Companion = new Object();

		@Override public void onActivityCreated(Activity a, Bundle s) { }
		@Override public void onActivityPostCreated(Activity a, Bundle s) { LifecycleUtil.dispatchLifecycleEvent(a, LifecycleEvent.ON_CREATE); }
		@Override public void onActivityStarted(Activity a) { }
		@Override public void onActivityPostStarted(Activity a) { LifecycleUtil.dispatchLifecycleEvent(a, LifecycleEvent.ON_START); }
		@Override public void onActivityResumed(Activity a) { }
		@Override public void onActivityPostResumed(Activity a) { LifecycleUtil.dispatchLifecycleEvent(a, LifecycleEvent.ON_RESUME); }
		@Override public void onActivityPrePaused(Activity a) { LifecycleUtil.dispatchLifecycleEvent(a, LifecycleEvent.ON_PAUSE); }
		@Override public void onActivityPaused(Activity a) { }
		@Override public void onActivityPreStopped(Activity a) { LifecycleUtil.dispatchLifecycleEvent(a, LifecycleEvent.ON_STOP); }
		@Override public void onActivityStopped(Activity a) { }
		@Override public void onActivitySaveInstanceState(Activity a, Bundle s) { }
		@Override public void onActivityPreDestroyed(Activity a) { LifecycleUtil.dispatchLifecycleEvent(a, LifecycleEvent.ON_DESTROY); }
		@Override public void onActivityDestroyed(Activity a) { }
	}
}
