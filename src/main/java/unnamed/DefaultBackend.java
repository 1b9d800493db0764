package unnamed;

// Stand-in for datatransport's default (cct) backend. Nothing is sent from this build, so an
// event is passed on unchanged.
public final class DefaultBackend implements TransportBackend {
	@Override
	public EventPayload encode(EventPayload event) {
		return event;
	}
}
