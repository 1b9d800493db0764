// Stand-in for Google Play services' GoogleApiClient: only its callback interfaces are named
// (by BaseConnectionHandler); nothing here calls them, as no Play services connect.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient
{
	public interface ConnectionCallbacks {}

	public interface OnConnectionFailedListener {}
}
