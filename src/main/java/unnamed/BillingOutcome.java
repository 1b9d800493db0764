package unnamed;

/**
 * Stands in for Play billing's BillingResult: a response code and its message.
 */
public final class BillingOutcome
{
	public final int responseCode;
	public final String debugMessage;

	public BillingOutcome(int responseCode, String debugMessage)
	{
		this.responseCode = responseCode;
		this.debugMessage = debugMessage;
	}

	public int getResponseCode()
	{
		return responseCode;
	}

	public String getDebugMessage()
	{
		return debugMessage;
	}
}
