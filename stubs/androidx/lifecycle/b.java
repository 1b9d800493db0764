// Stand-in for androidx.lifecycle's obfuscated b (LiveData): a value posted from any thread and set on the main one.
package androidx.lifecycle;

public class b
{
	public static final Object j = new Object();	//no value pending
	public final Object a = new Object();	//guards f
	public volatile Object f = j;	//the value posted, not yet set

	//setValue: nothing observes it here
	public void g(Object value) { }
}
