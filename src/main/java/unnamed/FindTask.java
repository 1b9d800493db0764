package unnamed;

import java.util.Vector;

/**
 * Searches the code editor's text off the UI thread. Find (codes 4 forward, 8 back) reports the
 * match as int[] {start, end}, or null when there is none; replace all (code 16) replaces every
 * match as one undo step and reports the count as an Integer.
 */
public final class FindTask extends Thread {
    public final Vector<TaskListener> listeners = new Vector<>();
    public final int code;
    public final int start;
    public final TextBufferCursor doc;
    public final String search;
    public final String replacement;
    public final boolean matchCase;
    public final boolean wholeWord;
    public volatile boolean cancelled = false;

    public FindTask(TextBufferCursor doc, String search, String replacement, int start, boolean matchCase, boolean wholeWord) {
        this(16, start, doc, search, replacement, matchCase, wholeWord);
    }

    public FindTask(int code, int start, TextBufferCursor doc, String search, boolean matchCase, boolean wholeWord) {
        this(code, start, doc, search, null, matchCase, wholeWord);
    }

    public FindTask(int code, int start, TextBufferCursor doc, String search, String replacement, boolean matchCase, boolean wholeWord) {
        this.code = code;
        this.start = start;
        this.doc = doc;
        this.search = search;
        this.replacement = replacement;
        this.matchCase = matchCase;
        this.wholeWord = wholeWord;
    }

    @Override
    public void run() {
        try {
            Object result = code == 16 ? replaceAll() : find();
            synchronized (this) {
                for (TaskListener l : listeners) {
                    if (cancelled) l.onCancel(code);
                    else l.onComplete(code, result);
                }
            }
        } catch (Exception e) {
            synchronized (this) {
                for (TaskListener l : listeners) l.onError(code, 0, e.toString());
            }
        }
    }

    public String text() {
        GapBuffer b = doc.buffer;
        return new String(b.copyChars(0, b.docLength() - 1));
    }

    /** Next match at or after from (backwards: at or before), or -1. */
    public int indexOf(String text, String what, int from, boolean back) {
        while (!cancelled) {
            int at = back ? text.lastIndexOf(what, from) : text.indexOf(what, from);
            if (at < 0 || !wholeWord || isWord(text, at, what.length())) return at;
            from = back ? at - 1 : at + 1;
        }
        return -1;
    }

    public static boolean isWord(String text, int at, int len) {
        return (at == 0 || !isWordChar(text.charAt(at - 1)))
                && (at + len >= text.length() || !isWordChar(text.charAt(at + len)));
    }

    public static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    public Object find() {
        String text = text(), what = search;
        if (!matchCase) {
            text = text.toLowerCase();
            what = what.toLowerCase();
        }
        // A backward search from before the text finds nothing.
        int at = code == 8 && start < 0 ? -1 : indexOf(text, what, Math.max(start, 0), code == 8);
        return at < 0 ? null : new int[]{at, at + what.length()};
    }

    public Object replaceAll() {
        String text = text(), what = search;
        String find = matchCase ? text : text.toLowerCase();
        if (!matchCase) what = what.toLowerCase();
        UndoStack history = doc.buffer.history;
        history.batchMode = true;
        int count = 0, shift = 0, from = 0;
        long now = System.nanoTime();
        for (int at; (at = indexOf(find, what, from, false)) >= 0; from = at + what.length()) {
            doc.removeRange(at + shift, what.length(), now);
            if (replacement.length() > 0) doc.insertChars(replacement.toCharArray(), at + shift, now);
            shift += replacement.length() - what.length();
            count++;
        }
        // Ends the batch, so all the replacements undo as one.
        doc.invalidate();
        return count;
    }
}
