package unnamed;

import com.google.android.gms.common.api.Status;

//Stand-in for Play services ResolvableApiException: a failure the user can resolve through its PendingIntent.
public class ResolvableCallException extends ApiCallException
{
	public ResolvableCallException(Status status)
	{
		super(status);
	}
}
