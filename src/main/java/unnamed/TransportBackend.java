package unnamed;

// Stand-in for datatransport's TransportBackend.
public interface TransportBackend {
	EventPayload encode(EventPayload event);
}
