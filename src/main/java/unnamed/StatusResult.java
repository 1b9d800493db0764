package unnamed;

import com.google.android.gms.common.api.Status;

// Stand-in for Play services' Result base: a call's outcome, carried as its Status.
public class StatusResult extends Exception
{
	public final Status status;

	public StatusResult(Status status)
	{
		super(status == null ? null : status.code + ": " + status.message);
		this.status = status;
	}

	public Status getStatus() { return status; }
}
