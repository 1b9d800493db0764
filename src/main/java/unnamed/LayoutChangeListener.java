/*
 * Reacts to global layout passes for one of several popup-bearing views, with kind choosing how
 * the target is cast and handled. Kinds 0 to 3, and every kind above 4, check an anchored popup or
 * menu against its anchor: d() is called on the popup while the anchor is shown, and the popup is
 * dismissed once it is not. Kind 1 handles a spinner and then unregisters itself. Kind 4 works out
 * which inset edges a NavigationView draws from its screen position and the window bounds. Kinds 0
 * to 4 return inside the switch, so the code after it runs only for other kinds and treats the
 * target as a MenuPopup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.appcompat.widget.ActivityChooserView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect;
        int kind = this.kind;
        Object target = this.target;
        // Loop index used only by kind 3.
        int i = 0;
        switch (kind) {
                case 0:
                ActivityChooserView activityChooserView = (ActivityChooserView) target;
                // Acts only while b() reports true; a chooser that is no longer shown has its list
                // popup dismissed, otherwise d() is called on the popup and the adapter's model,
                // if any, passes its current state to its change listener.
                if (activityChooserView.b()) {
                    if (!activityChooserView.isShown()) {
                        activityChooserView.getListPopupWindow().dismiss();
                    } else {
                        activityChooserView.getListPopupWindow().d();
                        ActivityChooserAdapter chooserAdapter = activityChooserView.m;
                        if (chooserAdapter != null) {
                            ActivityChooserModel chooserModel = chooserAdapter.dataModel;
                            if (chooserModel != null) {
                                ChangeListener changeListener = chooserModel.changeListener;
                                if (changeListener != null) {
                                    changeListener.onChanged(chooserModel.currentState);
                                }
                            }
                        }
                    }
                }
                return;
                case 1:
                AppCompatSpinner appCompatSpinner = (AppCompatSpinner) target;
                // Calls n on field l with the spinner's text direction and alignment only when the
                // internal popup's b() is false.
                if (!appCompatSpinner.getInternalPopup().b()) {
                    appCompatSpinner.l.n(appCompatSpinner.getTextDirection(), appCompatSpinner.getTextAlignment());
                }
                // Removing this listener makes the spinner branch run on one layout pass only; a
                // null observer leaves it registered.
                ViewTreeObserver viewTreeObserver = appCompatSpinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
                return;
                case 2:
                SpinnerDropdownPopup dropdownPopup = (SpinnerDropdownPopup) target;
                View view = dropdownPopup.anchorView;
                // The anchor must be attached and have a visible rect, which is written into the
                // popup's visibleRect before the content width is recomputed and d() is called.
                if (view.isAttachedToWindow() && view.getGlobalVisibleRect(dropdownPopup.visibleRect)) {
                    dropdownPopup.computeContentWidth();
                    dropdownPopup.d();
                } else {
                    dropdownPopup.dismiss();
                }
                return;
                case 3:
                SubMenuHolder subMenuHolder = (SubMenuHolder) target;
                ArrayList showingMenus = subMenuHolder.showingMenus;
                // Acts only when showing, with at least one menu whose first host has E false; a
                // missing or hidden anchor dismisses everything, otherwise d() is called on the
                // host of each showing menu in order.
                if (subMenuHolder.isShowing() && showingMenus.size() > 0 && !((LayoutSpec) showingMenus.get(0)).host.E) {
                    View anchorView = subMenuHolder.anchorView;
                    if (anchorView == null || !anchorView.isShown()) {
                        subMenuHolder.dismiss();
                        return;
                    }
                    int size = showingMenus.size();
                    while (i < size) {
                        Object obj = showingMenus.get(i);
                        i++;
                        ((LayoutSpec) obj).host.d();
                    }
                    return;
                }
                return;
                case 4:
                NavigationView navigationView = (NavigationView) target;
                // Reuses the view's own array for the screen position, so no array is allocated
                // per layout pass.
                int[] location = navigationView.q;
                navigationView.getLocationOnScreen(location);
                // The view counts as at the top only when its screen y is exactly 0.
                boolean atTop = location[1] == 0;
                NavigationMenuPresenter presenter = navigationView.o;
                if (presenter.behindStatusBar != atTop) {
                    presenter.behindStatusBar = atTop;
                    // The menu gets top padding only with no header children and while behind the
                    // status bar; for example no header at the top gives presenter.topPadding, and
                    // any header child gives 0.
                    int topPadding = (presenter.headerLayout.getChildCount() > 0 || !presenter.behindStatusBar) ? 0 : presenter.topPadding;
                    View menuView = presenter.menuView;
                    menuView.setPadding(0, topPadding, 0, menuView.getPaddingBottom());
                }
                navigationView.setDrawTopInsetForeground(atTop && navigationView.t);
                int left = location[0];
                // The left inset is drawn when the left edge is at x 0 or the view sits exactly
                // its own width left of it; for example width 300 at x -300 gives true.
                navigationView.setDrawLeftInsetForeground(left == 0 || navigationView.getWidth() + left == 0);
                Context context = navigationView.getContext();
                Activity activity;
                // Unwraps ContextWrapper layers until an Activity appears; reaching a context that
                // is not a wrapper yields null, which skips the bottom and right checks.
                while (true) {
                    if (!(context instanceof ContextWrapper)) {
                        activity = null;
                        break;
                    } else if (context instanceof Activity) {
                        activity = (Activity) context;
                        break;
                    } else {
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                }
                if (activity != null) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    int metricsLevel = WindowMetricsHelper.level;
                    WindowManager windowManager = (WindowManager) activity.getSystemService("window");
                    // From SDK 30 the current window bounds are used; below it the rect spans from
                    // the origin to the display's real size.
                    if (sdkInt >= 30) {
                        rect = windowManager.getCurrentWindowMetrics().getBounds();
                    } else {
                        Display defaultDisplay = windowManager.getDefaultDisplay();
                        Point point = new Point();
                        defaultDisplay.getRealSize(point);
                        rect = new Rect();
                        rect.right = point.x;
                        rect.bottom = point.y;
                    }
                    // At the bottom only when the bottom edge meets the window height, for example
                    // window height 2000, view height 500 and y 1500.
                    boolean atBottom = rect.height() - navigationView.getHeight() == location[1];
                    // A navigation bar colour with alpha 0 turns the bottom inset off.
                    boolean hasNavigationBarColor = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
                    navigationView.setDrawBottomInsetForeground(atBottom && hasNavigationBarColor && navigationView.u);
                    // The right inset is drawn when the view starts at the window's right edge or
                    // ends exactly at it; for example window width 1080, view width 300 and x 780
                    // gives true.
                    navigationView.setDrawRightInsetForeground(rect.width() == location[0]
                            || rect.width() - navigationView.getWidth() == location[0]);
                }
                return;
        }
        // Reached by any kind other than 0 to 4; when showing and the list popup's E is false, a
        // missing or hidden anchor dismisses the menu, otherwise d() is called on the list popup.
        MenuPopup menuPopup = (MenuPopup) target;
        ListPopupWindow listPopupWindow = menuPopup.popup;
        if (menuPopup.isShowing() && !listPopupWindow.E) {
            View popupAnchor = menuPopup.anchorView;
            if (popupAnchor == null || !popupAnchor.isShown()) {
                menuPopup.dismiss();
            } else {
                listPopupWindow.d();
            }
        }
    }
}
