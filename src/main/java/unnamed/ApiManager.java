package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for Play services' API manager: the handler of each connected client, by key.
 */
public final class ApiManager
{
	public final Map<ApiKey, ClientHandler> clients = new ConcurrentHashMap<ApiKey, ClientHandler>();
}
