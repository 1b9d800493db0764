package unnamed;

import androidx.lifecycle.LifecycleRegistry;

// Stand-in for ReportFragment's registry check: only a LifecycleRegistry takes events.
public final class LifecycleChecks
{
	public static boolean canHandle(Object lifecycle) { return lifecycle instanceof LifecycleRegistry; }
}
