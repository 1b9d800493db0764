/*
 * Provides shared behaviour for popup menus that show a menu's items in an adapter-backed list. A
 * static helper measures the widest item view so a popup can size itself to its content. The
 * presenter methods are fixed: id 0, no setup, and no expand or collapse handling. Taps on list
 * items are passed back to the menu that owns the adapter. Subclasses supply the abstract setters
 * for anchor, offsets, gravity, icons, overlap and dismissal.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopupBase implements PopupMenuPresenter, PopupMenuHost,
        AdapterView.OnItemClickListener {
    
	/**
	 * Returns the widest natural item width, capped at width; it stops as soon as one item reaches
	 * the cap. Example: widths 120 then 300 with width 250 return 250 at the second item; widths
	 * 120 then 200 return 200; an empty adapter returns 0.
	 */
	public static int measureContentWidth(ListAdapter adapter, Context parent, int width) {
	    // UNSPECIFIED specs let each item report its natural size rather than one limited by a
	    // parent.
	    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    int maxWidth = 0;
	    View itemView = null;
	    int itemType = 0;
	    FrameLayout measureParent = null;

	    final int count = adapter.getCount();

	    for (int i = 0; i < count; i++) {
	        final int positionType = adapter.getItemViewType(i);
	        // A recycled view is only passed back while consecutive items share a view type, so
	        // the adapter is never handed a convert view of another type.
	        if (positionType != itemType) {
	            itemType = positionType;
	            itemView = null;
	        }
	        // One FrameLayout is created lazily and reused as the parent for every getView call;
	        // none is created when the adapter is empty.
	        if (measureParent == null) {
	            measureParent = new FrameLayout(parent);
	        }
	        itemView = adapter.getView(i, itemView, measureParent);
	        itemView.measure(widthMeasureSpec, heightMeasureSpec);
	
	        int itemWidth = itemView.getMeasuredWidth();
	
	        if (itemWidth >= width) {
	            return width;
	        } else if (itemWidth > maxWidth) {
	            maxWidth = itemWidth;
	        }
	    }

	    return maxWidth;
	}
    /**
     * Rectangle used for the anchor bounds.
     */
    public Rect anchorBounds;
    
    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder menu) {
    }

    @Override
    public final boolean expandItem(MenuItemImpl item) {
        return false;
    }

    @Override
    public final boolean collapseItem(MenuItemImpl item) {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView view, View child, int position, long id) {
        // When the list has header or footer views, its adapter is a HeaderViewListAdapter, so it
        // is unwrapped to reach the MenuAdapterWrapper that holds the menu.
        ListAdapter adapter = (ListAdapter) view.getAdapter();
        // get submenu adapter
        MenuAdapterWrapper menuAdapter;
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
            menuAdapter = (MenuAdapterWrapper) headerAdapter.getWrappedAdapter();
        }
        else {
        	menuAdapter = (MenuAdapterWrapper) adapter;
        }
        // The item is fetched from the outer adapter, so position counts header rows too; the flag
        // passed is 4 for a SubMenuHolder and 0 otherwise.
        menuAdapter.menu.performItemAction((MenuItemImpl) adapter.getItem(
                position), this, this instanceof SubMenuHolder ? 4 : 0);
    }
    
    public abstract void setMenu(MenuBuilder menu);
    public abstract void setHorizontalOffset(int offset);
    public abstract void setVerticalOffset(int offset);
    public abstract void setDropDownGravity(int gravity);
    public abstract void setAnchorView(View anchor);
    public abstract void setForceShowIcon(boolean forceShow);
    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);
    public abstract void setOverlapAnchor(boolean overlapAnchor);
}
