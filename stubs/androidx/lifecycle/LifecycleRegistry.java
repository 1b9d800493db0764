// Stand-in for androidx.lifecycle's LifecycleRegistry: nothing observes it here.
package androidx.lifecycle;

public class LifecycleRegistry
{
	public void handleLifecycleEvent(Object event) { }
}
