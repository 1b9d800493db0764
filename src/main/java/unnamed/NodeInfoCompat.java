package unnamed;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

// Stand-in for androidx.core's AccessibilityNodeInfoCompat: the platform node it wraps.
public class NodeInfoCompat
{
	public final AccessibilityNodeInfo info;

	public NodeInfoCompat(AccessibilityNodeInfo info) { this.info = info; }

	public void setScrollable(boolean scrollable) { info.setScrollable(scrollable); }
	public void setClassName(CharSequence name) { info.setClassName(name); }
	public void addAction(AccessibilityActionWrapper action) { info.addAction(action.platformAction); }
	public void getBoundsInScreen(Rect out) { info.getBoundsInScreen(out); }
}
