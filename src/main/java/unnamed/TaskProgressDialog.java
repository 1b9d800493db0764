package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows a FindTask at work and closes when it ends. A cancelable dialog (replace all) stops the
 * task when cancelled.
 */
public final class TaskProgressDialog extends ProgressDialog implements TaskListener, DialogInterface.OnCancelListener {
    public final FindTask task;

    public TaskProgressDialog(Context context, FindTask task, String message, boolean cancelable) {
        super(context);
        this.task = task;
        setMessage(message);
        setIndeterminate(true);
        setCancelable(cancelable);
        setOnCancelListener(this);
        synchronized (task) {
            task.listeners.addElement(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancelled = true;
    }

    public void close() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (isShowing()) dismiss(); }
        });
    }

    @Override
    public void onComplete(int taskCode, Object result) {
        close();
    }

    @Override
    public void onError(int taskCode, int error, String info) {
        close();
    }

    @Override
    public void onCancel(int taskCode) {
        close();
    }
}
