package unnamed;

/**
 * A plugin call's outcome, handed to ScriptCallback.sendResult: status 1 is success, 10 an error
 * with message as its text.
 */
public final class CallResult {
    public final int status;
    public final String message;

    public CallResult() {
        this(1, null);
    }

    public CallResult(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
