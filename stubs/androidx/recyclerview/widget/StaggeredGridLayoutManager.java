// Stand-in for recyclerview StaggeredGridLayoutManager
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager {
}
