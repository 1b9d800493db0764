// Stand-in for Google Play services' ConnectionResult: the outcome of a connection attempt.
// Play services are not present here, so nothing produces a successful one.
package com.google.android.gms.common;

public class ConnectionResult
{
	public static final int SUCCESS = 0;
	public final int errorCode;

	public ConnectionResult(int errorCode)
	{
		this.errorCode = errorCode;
	}

	public boolean isSuccess()
	{
		return errorCode == SUCCESS;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
