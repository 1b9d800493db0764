// Stand-in for Google Play services' Status: a status code, its message and the PendingIntent (i)
// that could resolve it.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class Status
{
	public final int code;
	public final String message;
	public final PendingIntent i;

	public Status(int code, String message, PendingIntent resolution)
	{
		this.code = code;
		this.message = message;
		this.i = resolution;
	}
}
