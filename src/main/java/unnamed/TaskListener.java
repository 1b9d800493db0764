package unnamed;

/**
 * Told how a FindTask ended. taskCode is 4 (find forward), 8 (find back) or 16 (replace all).
 */
public interface TaskListener {
    void onComplete(int taskCode, Object result);

    void onError(int taskCode, int error, String info);

    void onCancel(int taskCode);
}
