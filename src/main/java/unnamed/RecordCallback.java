package unnamed;

// Stand-in for the success/failure callback of a record write (DispatchTask kinds 1 and 2).
public interface RecordCallback {
	void onSuccess(Object result);

	void onFailure(Exception error);
}
