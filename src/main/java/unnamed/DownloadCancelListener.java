/*
 * Links a dialog's cancel event to a DownloadTask and to the DownLoadIF whose options decide
 * whether that event may stop the task; both are fixed at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrino.ioioscript.DownLoadIF;

public final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    public final DownloadTask task;
    public final DownLoadIF downloader;

    public DownloadCancelListener(DownLoadIF downloadIF, DownloadTask task) {
        this.task = task;
        this.downloader = downloadIF;
    }

    // Cancels the download unless its options contain "nocancel".
    @Override
    public final void onCancel(DialogInterface dialog) {
        if (!downloader.options.contains("nocancel")) {
            task.cancel(true);
        }
    }
}
