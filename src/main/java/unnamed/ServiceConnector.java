package unnamed;

// Stand-in for billing's service connection: the client it serves, marked done on disconnect.
public final class ServiceConnector {
	public final ServiceClient client;
	public boolean completed;

	public ServiceConnector(ServiceClient client) {
		this.client = client;
	}

	public void complete() {
		completed = true;
	}
}
