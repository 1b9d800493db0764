package unnamed;

import java.util.ArrayList;

// Stand-in for a Play services API connection: the client and the calls queued for it.
public final class ApiConnection {
	public final ApiClient client;
	public final ArrayList<Runnable> pending = new ArrayList<>();

	public ApiConnection(ApiClient client) {
		this.client = client;
	}

	/** Runs the queued calls in order. */
	public void process() {
		ArrayList<Runnable> calls;
		synchronized (pending) {
			calls = new ArrayList<>(pending);
			pending.clear();
		}
		for (Runnable r : calls) r.run();
	}
}
