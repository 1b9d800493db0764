// Stand-in for recyclerview RecyclerView
package androidx.recyclerview.widget;

public class RecyclerView extends android.view.ViewGroup {
}
