/*
 * Closes the app from a dialog button. Action 0 finishes the script activity and kills its own
 * process. Any other action first opens the store details page for this app's own package name,
 * then runs the same shutdown.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.lanrino.ioioscript.IOIOScript;

public final class AppExitOrRateListener implements DialogInterface.OnClickListener {

    /**
     * 0 selects a plain exit, and every other value opens the store page before exiting.
     */
    public final int action;

    public final IOIOScript script;

    public AppExitOrRateListener(IOIOScript script, final int b) {
        super();
        this.action = b;
        this.script = script;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Exit the app
        if (action == 0) {
            script.finish();
            script.m_Checker.onDestroy();
            script.finish();
            System.runFinalization();
            Process.killProcess(Process.myPid());
        } else {
            final Uri uri = Uri.parse("market://details?id="
                    + script.getPackageName());
            final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The store activity is started before the process is killed, so the store opens as
            // its own app after this one ends.
            script.startActivity(goToMarket);
            // launch only market, then kill app
            script.m_Checker.onDestroy();
            script.finish();
            System.runFinalization();
            Process.killProcess(Process.myPid());
        }
    }

}
