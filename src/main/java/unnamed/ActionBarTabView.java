/*
 * Builds the view for one action-bar tab of a ScrollingTabContainerView. The constructor applies
 * the tab style's background. Accessibility reports the view under the ActionBar tab class name.
 * Measuring caps the width at the container's k whenever k is positive. Selecting the tab sends an
 * accessibility event only when it goes from unselected to selected.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ScrollingTabContainerView;

public final class ActionBarTabView extends LinearLayout
{
    public final ScrollingTabContainerView tabContainer;

    public ActionBarTabView(final ScrollingTabContainerView tabContainer, final Context context) {
        super(context, null, AttributeIds.actionBarTabStyle);
        this.tabContainer = tabContainer;
        // Only android.R.attr.background is requested, so index 0 below refers to it.
        final TintTypedArray t = TintTypedArray.obtain(context, null, new int[] { android.R.attr.background }, AttributeIds.actionBarTabStyle);
        // When the style gives no background, the view's existing background is left as it is.
        if (((TypedArray)t.array).hasValue(0)) {
            this.setBackgroundDrawable(t.getDrawable(0));
        }
        // The typed array is recycled only after its drawable has been read, so it must not be
        // used past this point.
        t.recycle();
        this.setGravity(8388627);
    }
    
    @Override
    public final void onInitializeAccessibilityEvent(final AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        accessibilityEvent.setClassName("androidx.appcompat.app.ActionBar$Tab");
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName("androidx.appcompat.app.ActionBar$Tab");
    }

    @Override
    public final void onMeasure(int measureSpec, final int n) {
        // The first pass measures the tab's natural width, and a second pass runs only if that
        // width is too wide.
        super.onMeasure(measureSpec, n);
        final ScrollingTabContainerView tabContainer = this.tabContainer;
        if (tabContainer.k > 0) {
            final int measuredWidth = this.getMeasuredWidth();
            final int k = tabContainer.k;
            // For example, with k = 200 a tab that measures 260 is measured again from a spec
            // built on 200, while a tab that measures 150 keeps its width.
            if (measuredWidth > k) {
                measureSpec = View.MeasureSpec.makeMeasureSpec(k, 1073741824);
                super.onMeasure(measureSpec, n);
            }
        }
    }

    @Override
    public final void setSelected(final boolean b) {
        // The change is computed before super.setSelected, because afterwards isSelected() already
        // equals b.
        final boolean b2 = this.isSelected() != b;
        super.setSelected(b);
        // Deselecting, or selecting an already selected tab, sends no event.
        if (b2 && b) {
            this.sendAccessibilityEvent(4);
        }
    }
}
