package unnamed;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

/**
 * Stands in for appcompat's cascading menu popup: the sub-menus now showing, the handler their
 * hover opens are posted on, and the anchor they hang from.
 */
public abstract class SubMenuHolder extends MenuPopupBase
{
	public final Handler handler = new Handler();
	public final ArrayList<LayoutSpec> showingMenus = new ArrayList<LayoutSpec>();
	public boolean closeImmediately;
	public View anchorView;

	public abstract boolean isShowing();
	public abstract void dismiss();
}
