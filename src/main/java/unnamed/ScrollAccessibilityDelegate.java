/*
 * Supplies accessibility behavior for several view types, picked by the variant given to the
 * constructor. For node info, variants 0 to 3 let the wrapped delegate fill the node and then
 * change it: they detach excluded drawer children, clear collection info, or mark the node not
 * scrollable. Any other variant treats the view as a NestedScrollView, reports it as a ScrollView
 * and lists the scroll directions that are open. Only variant 4 also fills scroll events and pages
 * by one visible height on scroll actions; other variants pass events and actions straight to the
 * superclass.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

public final class ScrollAccessibilityDelegate extends DelegateBase {
    public final int variant;

    public ScrollAccessibilityDelegate(final int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(final View view, final NodeInfoCompat nodeInfoCompat) {
        switch (this.variant) {
            case 0: {
                final AccessibilityNodeInfo accessibilityNodeInfo = nodeInfoCompat.info;
                // The delegate runs first in every branch, so the changes that follow overwrite
                // what it set.
                this.delegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                if (!DrawerLayout.includeChildForAccessibility(view)) {
                    // Clearing the parent detaches this node from the drawer's accessibility tree
                    // when DrawerLayout says the child should be excluded.
                    accessibilityNodeInfo.setParent(null);
                }
                break;
            }
            case 1: {
                final AccessibilityNodeInfo accessibilityNodeInfo = nodeInfoCompat.info;
                this.delegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // Clearing collection info stops the node from being reported as a list or grid;
                // variant 3 does the same.
                accessibilityNodeInfo.setCollectionInfo(null);
                break;
            }
            case 2:
                this.delegate.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat.info);
                // The node is marked not scrollable even if the delegate set it as scrollable.
                nodeInfoCompat.setScrollable(false);
                break;
            case 3: {
                final AccessibilityNodeInfo accessibilityNodeInfo = nodeInfoCompat.info;
                this.delegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setCollectionInfo(null);
                break;
            }
            default: {
                this.delegate.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat.info);
                // This cast assumes any variant outside 0 to 3 is attached to a NestedScrollView.
                final NestedScrollView nestedScrollView = (NestedScrollView) view;
                nodeInfoCompat.setClassName(ScrollView.class.getName());
                if (nestedScrollView.isEnabled()) {
                    final int n = nestedScrollView.getScrollRange();
                    // A scroll range of 0 means the content fits, so the node is neither
                    // scrollable nor given scroll actions; a disabled view gets none either.
                    if (n > 0) {
                        nodeInfoCompat.setScrollable(true);
                        // With range 500 and scrollY 0, only down and forward are added; at
                        // scrollY 500, only up and backward.
                        if (nestedScrollView.getScrollY() > 0) {
                            nodeInfoCompat.addAction(AccessibilityActions.SCROLL_UP);
                            nodeInfoCompat.addAction(AccessibilityActions.SCROLL_BACKWARD);
                        }
                        if (nestedScrollView.getScrollY() < n) {
                            nodeInfoCompat.addAction(AccessibilityActions.SCROLL_DOWN);
                            nodeInfoCompat.addAction(AccessibilityActions.SCROLL_FORWARD);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        switch (this.variant) {
            case 4: {
                super.onPopulateAccessibilityEvent(view, accessibilityEvent);
                final NestedScrollView nestedScrollView = (NestedScrollView) view;
                accessibilityEvent.setClassName(ScrollView.class.getName());
                // The event is marked scrollable only when content exceeds the viewport, and the
                // maximum Y is the full scroll range.
                accessibilityEvent.setScrollable(nestedScrollView.getScrollRange() > 0);
                accessibilityEvent.setScrollX(nestedScrollView.getScrollX());
                accessibilityEvent.setScrollY(nestedScrollView.getScrollY());
                accessibilityEvent.setMaxScrollX(nestedScrollView.getScrollX());
                accessibilityEvent.setMaxScrollY(nestedScrollView.getScrollRange());
                break;
            }
            default: {
                super.onPopulateAccessibilityEvent(view, accessibilityEvent);
                break;
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(final View view, final int n, final Bundle bundle) {
        switch (this.variant) {
            case 4: {
                final boolean performAccessibilityAction = super.performAccessibilityAction(view, n, bundle);
                boolean b = true;
                if (!performAccessibilityAction) {
                    final NestedScrollView nestedScrollView = (NestedScrollView) view;
                    scroll: {
                        if (nestedScrollView.isEnabled()) {
                            int height = nestedScrollView.getHeight();
                            final Rect rect = new Rect();
                            // When the view has no transform and is partly on screen, the page
                            // size uses the visible height, so a clipped view pages by what is
                            // shown.
                            if (nestedScrollView.getMatrix().isIdentity() && nestedScrollView.getGlobalVisibleRect(rect)) {
                                height = rect.height();
                            }
                            // 4096 scrolls forward, 8192 scrolls backward
                            if (n != 4096) {
                                if (n == 8192 || n == android.R.id.accessibilityActionScrollUp) {
                                    final int n2 = height - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop();
                                    // Example: height 1000, top padding 20 and bottom padding 30
                                    // give a page of 950; from scrollY 400, the target is max(400
                                    // - 950, 0) = 0. At scrollY 0 the target equals the position,
                                    // so the action returns false.
                                    final int max = Math.max(nestedScrollView.getScrollY() - n2, 0);
                                    if (max != nestedScrollView.getScrollY()) {
                                        // The arguments are offsets from the current position: x
                                        // back to 0, and y to the target.
                                        nestedScrollView.u(0 - nestedScrollView.getScrollX(), max - nestedScrollView.getScrollY(), true);
                                        return b;
                                    }
                                    // Already at the top: the action falls through to return
                                    // false.
                                    break scroll;
                                }
                                if (n != android.R.id.accessibilityActionScrollDown) {
                                    break scroll;
                                }
                            }
                            final int n3 = height - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop();
                            // With the same 950 page, scrollY 400 and range 2000, the target is
                            // min(1350, 2000) = 1350; at scrollY 2000 nothing moves and the action
                            // returns false.
                            final int min = Math.min(nestedScrollView.getScrollY() + n3, nestedScrollView.getScrollRange());
                            if (min != nestedScrollView.getScrollY()) {
                                nestedScrollView.u(0 - nestedScrollView.getScrollX(), min - nestedScrollView.getScrollY(), true);
                                return b;
                            }
                        }
                    }
                    b = false;
                }
                return b;
            }
            default: {
                return super.performAccessibilityAction(view, n, bundle);
            }
        }
    }
}
