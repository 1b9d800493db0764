package unnamed;

// Stand-in for billing's BillingResult: a response code and its message.
public final class OperationResult {
	public final int responseCode;
	public final String debugMessage;

	public OperationResult(int responseCode, String debugMessage) {
		this.responseCode = responseCode;
		this.debugMessage = debugMessage;
	}

	@Override
	public String toString() {
		return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
	}
}
