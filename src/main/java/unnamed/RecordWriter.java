package unnamed;

import java.util.ArrayList;

// Stand-in for the owner of a record store (DispatchTask kind 1).
public final class RecordWriter {
	public final Store store;

	public RecordWriter(Store store) {
		this.store = store;
	}

	/** Where records go. */
	public interface Store {
		void write(LogEntry entry);
	}

	/** A store that keeps its records in memory. */
	public static final class MemoryStore implements Store {
		public final ArrayList<LogEntry> entries = new ArrayList<>();

		@Override
		public synchronized void write(LogEntry entry) {
			entries.add(entry);
		}
	}
}
