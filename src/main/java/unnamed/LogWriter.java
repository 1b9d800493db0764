/*
 * A Writer that sends text to the Android debug log one line at a time under the tag
 * "FragmentManager". Characters build up in buffer until a newline arrives. flush and close emit
 * any partial line.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final StringBuilder buffer;
    public final String tag;

    public LogWriter() {
        this.tag = "FragmentManager";
        this.buffer = new StringBuilder(128);
    }

    public final void flushBuffer() {
        StringBuilder stringBuilder = this.buffer;
        if (stringBuilder.length() > 0) {
            Log.d(this.tag, stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
        }
    }

    public final void close() {
        flushBuffer();
    }

    public final void flush() {
        flushBuffer();
    }

    public final void write(char[] cArr, int i, int i2) {
        int i3 = 0;
        while (i3 < i2) {
            char c = cArr[i + i3];
            // The newline itself is never logged. A blank line makes no log call, because
            // flushBuffer skips an empty buffer. Example: "a\n\nb" logs "a" and keeps "b"
            // buffered.
            if (c == '\n') {
                flushBuffer();
            } else {
                this.buffer.append(c);
            }
            i3++;
        }
    }
}
