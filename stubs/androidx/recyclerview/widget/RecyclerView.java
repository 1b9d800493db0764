// Stand-in for recyclerview's RecyclerView: a vertical scrolling list of its Adapter's items (no recycling).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import unnamed.ItemAnimatorBase;

public class RecyclerView extends ScrollView
{
	public static abstract class Adapter {
		private RecyclerView mOwner;
		public abstract int getItemCount();
		public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
		public abstract void onBindViewHolder(ViewHolder holder, int position);
		public int getItemViewType(int position) { return 0; }
		public final void notifyDataSetChanged() { if(mOwner != null) mOwner.fill(); }
	}

	public static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) { this.itemView = itemView; }

		//no holder is hidden from the animator here
		public boolean shouldIgnore() { return false; }
	}

	//only its class loader is used
	public static class LayoutManager {
	}

	public ItemAnimatorBase O;
	public boolean p0;	//an item animation run is posted
	private final LinearLayout mList;
	private Adapter mAdapter;

	public RecyclerView(Context context) { this(context, null); }
	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mList = new LinearLayout(context);
		mList.setOrientation(LinearLayout.VERTICAL);
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(Adapter adapter) {
		if(mAdapter != null) mAdapter.mOwner = null;
		mAdapter = adapter;
		if(adapter != null) adapter.mOwner = this;
		fill();
	}

	private void fill() {
		mList.removeAllViews();
		if(mAdapter == null) return;
		for(int i = 0; i < mAdapter.getItemCount(); i++) {
			ViewHolder holder = mAdapter.onCreateViewHolder(mList, mAdapter.getItemViewType(i));
			mAdapter.onBindViewHolder(holder, i);
			mList.addView(holder.itemView);
		}
	}

	//scrollToPosition
	public void c0(final int position) {
		post(new Runnable() { public void run() {
			if(position >= 0 && position < mList.getChildCount()) scrollTo(0, mList.getChildAt(position).getTop());
		}});
	}
}
