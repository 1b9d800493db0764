package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

// Stand-in for androidx.core's AccessibilityDelegateCompat: the platform's default delegate, and
// a bridge that a view is given so the platform's calls reach the overrides.
public class DelegateBase
{
	public static final View.AccessibilityDelegate DEFAULT = new View.AccessibilityDelegate();
	public final View.AccessibilityDelegate delegate = DEFAULT;
	public final View.AccessibilityDelegate bridge = new View.AccessibilityDelegate() {
		@Override public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
			DelegateBase.this.onInitializeAccessibilityNodeInfo(host, new NodeInfoCompat(info));
		}
		@Override public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
			DelegateBase.this.onPopulateAccessibilityEvent(host, event);
		}
		@Override public boolean performAccessibilityAction(View host, int action, Bundle args) {
			return DelegateBase.this.performAccessibilityAction(host, action, args);
		}
	};

	public void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info)
	{
		delegate.onInitializeAccessibilityNodeInfo(host, info.info);
	}

	public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event)
	{
		delegate.onPopulateAccessibilityEvent(host, event);
	}

	public boolean performAccessibilityAction(View host, int action, Bundle args)
	{
		return delegate.performAccessibilityAction(host, action, args);
	}
}
