// Stand-in for androidx.lifecycle's LiveData: a value posted from any thread and set on the main one.
package androidx.lifecycle;

public class LiveData
{
	public static final Object NOT_SET = new Object();	//no value pending
	public final Object mDataLock = new Object();	//guards mPendingData
	public volatile Object mPendingData = NOT_SET;	//the value posted, not yet set

	//nothing observes it here
	public void setValue(Object value) { }
}
