package unnamed;

import java.util.Set;

/**
 * Stands in for Play services' service connection callback: one client's connection state
 * (EventRunnable kind 21 handles its result).
 */
public final class ServiceConnectionCallback
{
	public final ApiClient client;
	public final ApiManager manager;
	public final ApiKey apiKey;
	public boolean connected;
	public AccountAccessor account;
	public Set scopes;

	public ServiceConnectionCallback(ApiManager manager, ApiClient client, ApiKey apiKey)
	{
		this.manager = manager;
		this.client = client;
		this.apiKey = apiKey;
	}
}
