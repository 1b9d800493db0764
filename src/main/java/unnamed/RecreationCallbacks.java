package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stands in for appcompat's activity recreator checks: watches the activity being recreated, and
 * holds the token of its old instance (EventRunnable kinds 1 and 2).
 */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks
{
	public Activity activity;
	public Object recreatingToken;
	public boolean started;
	public boolean destroyed;

	public RecreationCallbacks(Activity activity)
	{
		this.activity = activity;
	}

	@Override public void onActivityCreated(Activity a, Bundle b) {}
	@Override public void onActivityStarted(Activity a) { if (a == activity) started = true; }
	@Override public void onActivityResumed(Activity a) {}
	@Override public void onActivityPaused(Activity a) {}
	@Override public void onActivityStopped(Activity a) {}
	@Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
	@Override public void onActivityDestroyed(Activity a) { if (a == activity) { activity = null; destroyed = true; } }
}
