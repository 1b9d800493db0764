package unnamed;

/**
 * Stands in for Play billing's log events: one line naming the reason, the operation and the result.
 */
public final class BillingEvents
{
	public static String create(int reason, int operation, BillingOutcome result)
	{
		return "reason=" + reason + " operation=" + operation + " code=" + result.responseCode + " " + result.debugMessage;
	}
}
