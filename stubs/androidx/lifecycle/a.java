// Stand-in for androidx.lifecycle's obfuscated a (LifecycleRegistry): nothing observes it here.
package androidx.lifecycle;

public class a
{
	//handleLifecycleEvent
	public void d(Object event) { }
}
