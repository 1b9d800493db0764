// Stand-in for recyclerview's StaggeredGridLayoutManager: the list here lays out in one column with no gaps to fix.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager
{
	//checkForGaps
	public void C0() { }
}
