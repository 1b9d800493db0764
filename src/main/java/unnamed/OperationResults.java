package unnamed;

// Stand-in for billing's fixed results.
public final class OperationResults {
	public static final OperationResult SERVICE_DISCONNECTED = new OperationResult(-1, "Service connection is disconnected.");
	public static final OperationResult SERVICE_ERROR = new OperationResult(6, "An internal error occurred.");
}
