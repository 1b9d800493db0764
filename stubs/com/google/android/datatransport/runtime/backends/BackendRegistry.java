// Stand-in for Google's datatransport backend registry (named as its caller names it). No
// transport backend is shipped here, so every lookup finds none and the event is dropped.
package com.google.android.datatransport.runtime.backends;

import unnamed.TransportBackend;

public class BackendRegistry
{
	public TransportBackend get(String name)
	{
		return null;
	}
}
