package unnamed;

// Stand-in for AccessibilityActionCompat's scroll constants (the scroll actions of AccessibilityActionWrapper).
public final class AccessibilityActions
{
	public static final AccessibilityActionWrapper SCROLL_FORWARD = new AccessibilityActionWrapper(4096);
	public static final AccessibilityActionWrapper SCROLL_BACKWARD = new AccessibilityActionWrapper(8192);
	public static final AccessibilityActionWrapper SCROLL_UP = new AccessibilityActionWrapper(android.R.id.accessibilityActionScrollUp);
	public static final AccessibilityActionWrapper SCROLL_DOWN = new AccessibilityActionWrapper(android.R.id.accessibilityActionScrollDown);
}
