package unnamed;

import com.google.android.gms.common.api.Status;

//Stand-in for Play services ApiException: a call that ended with a failure status.
public class ApiCallException extends Exception
{
	public final Status status;

	public ApiCallException(Status status)
	{
		super(status.code + ": " + status.message);
		this.status = status;
	}
}
