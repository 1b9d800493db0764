/*
 * Handles a dialog button click in one of two modes fixed by the constructor. It either confirms a
 * web page's JavaScript prompt with the text typed into the dialog's input field, or, for a
 * message containing "exit", releases the script host's objects, finishes it and kills the app's
 * own process.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.lanrino.ioioscript.DialogShower;
import com.lanrino.ioioscript.IOIOScript;

public final class DialogClickHandler implements DialogInterface.OnClickListener
{
    public final Object payload;
    public final Object target;
    public final int mode;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (mode) {
            default: {
                // Any other message makes the click a no-op.
                if (((String) payload).contains("exit")) {
                    final IOIOScript host = ((DialogShower)target).host;
                    final String tag = IOIOScript.TAG;
                    // Exceptions are swallowed, so if releasing objects or finishing throws, the
                    // later steps, including the process kill, are skipped silently.
                    try {
                        host.m_chromeClient.ReleaseAllObjects();
                        host.finish();
                        System.runFinalization();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    catch (Exception ex) {
                    }
                    break;
                }
                break;
            }
            case 0: {
                ((JsPromptResult) target).confirm(((EditText) ((View) payload).findViewById(ViewIds.prompt_input_field)).getText().toString());
            }
        }
    }

    public DialogClickHandler(final DialogShower target, final String payload) {
        this.mode = 1;
        this.payload = payload;
        this.target = target;
    }

    public DialogClickHandler(final View payload, final JsPromptResult target) {
        this.mode = 0;
        this.payload = payload;
        this.target = target;
    }
}
