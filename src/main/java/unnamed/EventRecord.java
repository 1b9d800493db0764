package unnamed;

// Stand-in for datatransport's TransportContext: names the backend an event goes to.
public final class EventRecord {
	public final String name;

	public EventRecord(String name) {
		this.name = name;
	}
}
