package unnamed;

// Stand-in for datatransport's EventInternal: an event's bytes.
public final class EventPayload {
	public final byte[] payload;

	public EventPayload(byte[] payload) {
		this.payload = payload;
	}
}
