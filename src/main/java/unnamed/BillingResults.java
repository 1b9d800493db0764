package unnamed;

/**
 * Stands in for Play billing's fixed results.
 */
public final class BillingResults
{
	public static final BillingOutcome SERVICE_TIMEOUT = new BillingOutcome(-3, "Timeout communicating with service.");
}
