/*
 * Runs one deferred action chosen by tag, casting target to the type that case expects. A tag and
 * target type that don't match make run throw ClassCastException. The generic constructor lets the
 * caller choose the tag. The ServiceClient constructor fixes tag 10, which reaches the default
 * branch, and the TaskSource/TaskTarget constructor fixes tag 8. Neither keeps its other argument.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.lanrino.ioioscript.WebViewIF;

public final class ReloadTask implements Runnable {

    public final int tag;
    public final Object target;

    public ReloadTask(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    public ReloadTask(ServiceClient reloadFunc , Utf8Encoder utf8Encoder) {
        this.tag = 10;
        this.target = reloadFunc;
    }

    public ReloadTask(TaskSource source, TaskTarget target) {
        this.tag = 8;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 0:
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                // Tag 0 clicks the view reached through i.m, then jumps its drawables to their
                // current state so they switch without animating.
                View iconView = textInputLayout.i.m;
                iconView.performClick();
                iconView.jumpDrawablesToCurrentState();
                return;
            case 1:
                Toolbar toolbar = (Toolbar) this.target;
                ActionMenuView actionMenuView = toolbar.g;
                // Tag 1 opens the overflow menu only when both g and z already exist; otherwise it
                // does nothing.
                if (actionMenuView != null) {
                    ActionMenuPresenter menuController = actionMenuView.z;
                    if (menuController != null) {
                        menuController.showOverflowMenu();
                    }
                }
                return;
            case 2:
                ((DragHelper) this.target).setDragState(0);
                return;
            case 3:
                ((ScrollHelper) this.target).setScrollState(0);
                return;
            case 4:
                ViewPager viewPager = (ViewPager) this.target;
                viewPager.setScrollState(0);
                viewPager.j();
                return;
            case 5:
                ((WebViewIF) this.target).Reload();
                return;
            case 6:
                ((ApiConnection) this.target).process();
                return;
            case 7:
                // Tag 7 expects the SignOutTask's connection to be an ApiConnection. The
                // disconnect reason includes the client's class name.
                ApiClient apiClient = ((ApiConnection) ((SignOutTask) this.target).connection).client;
                apiClient.disconnect(apiClient.getClass().getName() + " disconnecting because it was signed out.");
                return;
            case 8:
                // deliberately fails with a NullPointerException
                throw null;
            case 9:
                ServiceConnector connector = (ServiceConnector) this.target;
                // Tag 9 resets the client's state to 0 and clears its service before logging an
                // event built from 24, 6 and SERVICE_DISCONNECTED, then calls complete.
                connector.client.state = 0;
                connector.client.service = null;
                OperationResult disconnectResult = OperationResults.SERVICE_DISCONNECTED;
                connector.client.logEvent(EventFactory.create(24, 6, disconnectResult));
                connector.complete();
                return;
            // Every tag outside 0 to 9, including the 10 set by the ServiceClient constructor,
            // logs an event built from 24, 3 and SERVICE_DISCONNECTED and then encodes that
            // result.
            default:
                ServiceClient client;
                client = (ServiceClient) this.target;
                client.getClass();
                OperationResult result = OperationResults.SERVICE_DISCONNECTED;
                client.logEvent(EventFactory.create(24, 3, result));
                Utf8Encoder.encode(result);
                return;
        }
    }
}
