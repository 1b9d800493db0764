/*
 * Turns a CallHolder request into an ApiCall whose result is reported through a TaskCompleter.
 * runOn runs the request against the connection's client. Remote failures other than a dead
 * connection become a Status and go through onStatus, while runtime failures go straight to the
 * completer. registerListener records the completer in the tracker and queues a completion entry
 * on the completer's task.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.ArrayDeque;
import java.util.Map;

public final class BestEffortCall extends ApiCall {
    public final TaskCompleter completer;
    public final CallHolder request;
    public final StatusCallback callback;

    /**
     * Requests flagged autoResolve are rejected, so isAutoResolve returns false for every instance
     * that gets built.
     */
    public BestEffortCall(CallHolder request, TaskCompleter completer, StatusCallback callback) {
        super(2);
        this.completer = completer;
        this.request = request;
        this.callback = callback;
        if (request.autoResolve) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final boolean isAutoResolve(ClientConnection connection) {
        return this.request.autoResolve;
    }

    @Override
    public final ApiFeature[] getFeatures(ClientConnection connection) {
        // request.data must hold an ApiFeature array, or the cast throws ClassCastException.
        return (ApiFeature[]) this.request.data;
    }

    @Override
    public final void onStatus(Status status) {
        ApiCallException o;
        // Throws NullPointerException when no callback was given; the callback is not otherwise
        // used here.
        this.callback.getClass();
        if (status.i != null) {
            o = new ResolvableCallException(status);
        } else {
            o = new ApiCallException(status);
        }
        this.completer.setException(o);
    }

    @Override
    public final void onException(Exception e) {
        this.completer.setException(e);
    }

    @Override
    public final void runOn(ClientConnection connection) throws DeadObjectException {
        TaskCompleter completer = this.completer;
        try {
            this.request.execute(connection.client, completer);
        } catch (DeadObjectException e) {
            throw e;
        } catch (RemoteException e2) {
            onStatus(ApiCall.statusFromException(e2));
        } catch (RuntimeException e3) {
            completer.setException(e3);
        }
    }

    @Override
    public final void registerListener(ListenerTracker tracker, boolean z) {
        TaskCompleter completer = this.completer;
        ((Map) tracker.pending).put(completer, Boolean.valueOf(z));
        CompletionTask task = completer.task;
        ListenerTracker listener = new ListenerTracker(4, tracker, completer, false);
        task.getClass();
        CallbackExecutor executor = TaskExecutors.defaultExecutor;
        CompletionEntry entry = new CompletionEntry(executor, listener);
        CallHolder queueHolder = (CallHolder) task.listeners;
        // The deque is created on first use and filled under the lock on queueHolder.data, so
        // concurrent registrations share one queue; flushListeners runs after the lock is
        // released.
        synchronized (queueHolder.data) {
            ArrayDeque arrayDeque = (ArrayDeque) queueHolder.queue;
            if (arrayDeque == null) {
                arrayDeque = new ArrayDeque();
                queueHolder.queue = arrayDeque;
            }
            arrayDeque.add(entry);
        }
        task.flushListeners();
    }
}
