/*
 * Runs one of five jobs, picked by kind, which each constructor fixes. The owner, input and
 * callback fields are untyped and are cast in run() to the types that the chosen constructor took,
 * so a constructor and its kind must stay paired. Kind 0 encodes an event with a backend looked up
 * by name, queues a send task and reports the outcome to a listener. Kinds 1 and 2 write a log
 * entry to the owner's store and report success or failure. Kind 3 sets up an emoji font config on
 * a given executor. Any other kind handles a media controller binder and always releases it.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.media3.session.ConnectionRequest;
import androidx.media3.session.MediaSessionService;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

public final class DispatchTask implements Runnable {
    /**
     * Values 0 to 3 have their own branch in run(); the kind 4 constructor's tasks reach the
     * default branch.
     */
    public final int kind;
    public final Object owner;
    public final Object input;
    public final Object callback;
    /**
     * Only the kind 0 constructor sets this field; it stays null for other kinds, whose branches
     * never read it.
     */
    public ScheduleListener listener; //kind 0: told of the outcome

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                final EventScheduler owner = (EventScheduler) this.owner;
                final EventRecord input = (EventRecord) this.input;
                final String name = input.name;
                final EventPayload transport = (EventPayload) this.callback;
                final Logger logger = EventScheduler.logger;
                try {
                    // The backend is looked up by name. When none is registered, the warning is
                    // logged, the event is dropped without being enqueued and the listener gets the error.
                    final TransportBackend backend = owner.backends.get(name);
                    if (backend == null) {
                        final String s = "Transport backend '" + name + "' is not registered";
                        logger.warning(s);
                        listener.onSchedule(new IllegalArgumentException(s));
                    } else {
                        // The backend is cast to DefaultBackend, so a registered backend of
                        // another type throws ClassCastException, which the catch below reports to
                        // the listener.
                        final EventPayload encode = ((DefaultBackend) backend).encode(transport);
                        final TaskQueue executor = owner.executor;
                        // The send task carries the encoded payload rather than the original
                        // transport payload.
                        final SendTask sendTask = new SendTask(owner, input, encode, 0);
                        ((ExecutorTaskQueue) executor).enqueue(sendTask);
                        // Null means the task was handed to the queue; it says nothing about
                        // whether the send later works.
                        listener.onSchedule(null);
                    }
                } catch (Exception exc) {
                    // Any failure in lookup, encoding or enqueueing is logged and passed to the
                    // listener.
                    logger.warning("Error scheduling event " + exc.getMessage());
                    listener.onSchedule(exc);
                }
                return;
            }
            case 1: {
                final RecordWriter owner6 = (RecordWriter) this.owner;
                final LogEntry input7 = (LogEntry) this.input;
                final Map empty2 = Collections.EMPTY_MAP;
                final RecordCallback callback9 = (RecordCallback) this.callback;
                try {
                    // Only RuntimeException is caught, so an Error from the write propagates out
                    // of run() and neither callback method is called.
                    owner6.store.write(input7);
                    callback9.onSuccess(null);
                } catch (RuntimeException ex3) {
                    callback9.onFailure(ex3);
                }
                return;
            }
            case 2: {
                final RecordPublisher owner7 = (RecordPublisher) this.owner;
                final LogEntry input8 = (LogEntry) this.input;
                final Map empty3 = Collections.EMPTY_MAP;
                final RecordCallback callback10 = (RecordCallback) this.callback;
                try {
                    // Same steps as kind 1; only the owner's type differs.
                    owner7.store.write(input8);
                    callback10.onSuccess(null);
                } catch (RuntimeException ex4) {
                    callback10.onFailure(ex4);
                }
                return;
            }
            case 3: {
                final ProviderInitializer owner12 = (ProviderInitializer) this.owner;
                final InitListener input13 = (InitListener) this.input;
                final ThreadPoolExecutor callback14 = (ThreadPoolExecutor) this.callback;
                try {
                    final Context context2 = owner12.context;
                    final DefaultEmojiCompatConfig.DefaultEmojiCompatConfigFactory defaultEmojiCompatConfigFactory = new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigFactory(null);
                    // A null result, meaning no font provider config was found, becomes the
                    // exception below, which the Throwable handler reports.
                    final CompatConfig create = (FontRequestConfig) defaultEmojiCompatConfigFactory.create(context2);
                    if (create == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    final ProviderState f = (ProviderState) create.state;
                    // The executor is stored under f.lock and before register() is called, so it
                    // is already in place when the InitCallback is registered.
                    synchronized (f.lock) {
                        f.executor = callback14;
                    }
                    create.state.register(new InitCallback(input13, callback14));
                } catch (final Throwable t) {
                    input13.onInitFailure(t);
                    callback14.shutdown();
                }
                return;
            }
            default: {
                final MediaSessionService.MediaSessionServiceStub owner16 = (MediaSessionService.MediaSessionServiceStub) this.owner;
                final ControllerBinder input17 = (ControllerBinder) this.input;
                final SessionHandle callback18 = (SessionHandle) this.callback;
                // The binder is removed from pendingControllers before anything else, whether or not the
                // session is added.
                owner16.pendingControllers.remove(input17);
                try {
                    // When the reference yields null, nothing is added, but the finally block
                    // still releases the binder.
                    final MediaSessionService mediaSessionService2 = owner16.serviceReference.get();
                    if (mediaSessionService2 != null) {
                        final SessionEntry entry = new SessionEntry(callback18, new ControllerInfoHolder(input17));
                        try {
                            mediaSessionService2.d(entry);
                        } catch (final Exception exception) {
                            // A failure from the service call is logged and swallowed, so
                            // release() below still runs and run() returns normally.
                            ThemeUtils.logError("MSessionService", "Failed to add a session to session service", exception);
                        }
                    }
                } finally {
                    try {
                        input17.release();
                    } catch (RemoteException ex6) {
                        // ignored
                    }
                }
                return;
            }
        }
    }

    public DispatchTask(final ProviderInitializer owner, final InitListener input, final ThreadPoolExecutor callback) {
        this.kind = 3;
        this.owner = owner;
        this.input = input;
        this.callback = callback;
    }

    public DispatchTask(final MediaSessionService.MediaSessionServiceStub owner, final ControllerBinder input, final SessionHandle callback, final ConnectionRequest connectionRequest, final boolean b) {
        // Kind 4 has no case of its own; run() handles it in the default branch.
        this.kind = 4;
        this.owner = owner;
        this.input = input;
        this.callback = callback;
    }

    /**
     * The listener is stored apart from callback, which here holds the EventPayload that gets
     * encoded.
     */
    public DispatchTask(final EventScheduler owner, final EventRecord input, final ScheduleListener listener, final EventPayload callback) {
        this.kind = 0;
        this.owner = owner;
        this.input = input;
        this.callback = callback;
        this.listener = listener;
    }

    public DispatchTask(final RecordPublisher owner, final LogEntry input, final RecordCallback callback) {
        this.kind = 2;
        final Map empty = Collections.EMPTY_MAP;
        this.owner = owner;
        this.input = input;
        this.callback = callback;
    }

    public DispatchTask(final RecordWriter owner, final LogEntry input, final RecordCallback callback) {
        this.kind = 1;
        final Map empty = Collections.EMPTY_MAP;
        this.owner = owner;
        this.input = input;
        this.callback = callback;
    }
}
