package unnamed;

import java.util.Set;

/**
 * Stands in for a Play services API client.
 */
public interface ApiClient
{
	boolean requiresSignIn();
	Set getScopes();
	void getRemoteService(AccountAccessor account, Set scopes);
	void disconnect(String reason);
}
