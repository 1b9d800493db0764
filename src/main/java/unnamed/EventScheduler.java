package unnamed;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import java.util.concurrent.Executors;
import java.util.logging.Logger;

// Stand-in for datatransport's DefaultScheduler: finds an event's backend and queues its send.
public final class EventScheduler {
	public static final Logger logger = Logger.getLogger("TransportRuntime");
	public final BackendRegistry backends = new BackendRegistry();
	public final TaskQueue executor = new ExecutorTaskQueue(Executors.newSingleThreadExecutor());
}
