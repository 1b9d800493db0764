// Stand-in for androidx.fragment's FragmentManager: no fragments are hosted here.
package androidx.fragment.app;

public class FragmentManager
{
	//runs the pending fragment transactions: there are none here
	public void execPendingActions(boolean allowStateLoss) { }

	//a menu item selection offered to the fragments: none handles it
	public boolean handleSelection() { return false; }
}
