package unnamed;

// Stand-in for the record that DispatchTask kinds 1 and 2 write to a store.
public final class LogEntry {
	public final Object value;

	public LogEntry(Object value) {
		this.value = value;
	}
}
