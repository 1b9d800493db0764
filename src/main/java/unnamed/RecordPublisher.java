package unnamed;

// Stand-in for the second owner of a record store (DispatchTask kind 2).
public final class RecordPublisher {
	public final RecordWriter.Store store;

	public RecordPublisher(RecordWriter.Store store) {
		this.store = store;
	}
}
