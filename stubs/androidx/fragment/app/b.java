// Stand-in for androidx.fragment's obfuscated b (a dialog fragment): no fragments are hosted here.
package androidx.fragment.app;

public class b
{
	//dismiss (the flag allows state loss)
	public void x(boolean allowStateLoss) { }

	//a menu item selection offered to the fragment: it handles none
	public boolean handleSelection() { return false; }
}
