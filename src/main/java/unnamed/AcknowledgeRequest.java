package unnamed;

//Stand-in for billing AcknowledgePurchaseParams: the token of the purchase to acknowledge.
public final class AcknowledgeRequest
{
	public final String purchaseToken;

	public AcknowledgeRequest(String purchaseToken)
	{
		this.purchaseToken = purchaseToken;
	}
}
