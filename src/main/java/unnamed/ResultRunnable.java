package unnamed;

import android.widget.Toast;

import com.lanrino.ioioscript.CodeEditIF;

/**
 * Shows a FindTask's result in its CodeEditIF on the UI thread (kind 3): a find selects the
 * match, a replace all tells how many it replaced. Then the editor's task is done.
 */
public final class ResultRunnable implements Runnable {
    public final CodeEditIF edit;
    public final int taskCode;
    public final Object result;
    public final int kind;

    public ResultRunnable(CodeEditIF edit, int taskCode, Object result, int kind) {
        this.edit = edit;
        this.taskCode = taskCode;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (taskCode == 4 || taskCode == 8) {
            if (result instanceof int[]) {
                int[] r = (int[]) result;
                edit.setSelectionRange(r[0], r[1] - r[0]);
            } else Toast.makeText(edit.context, "Not found", Toast.LENGTH_SHORT).show();
        } else if (taskCode == 16) {
            Toast.makeText(edit.context, result + " replaced", Toast.LENGTH_SHORT).show();
            // The text changed under the view, so it lays out and colours it again.
            edit.respan();
            edit.onChanged();
        }
        edit.activeTask = null;
    }
}
