package unnamed;

// Stand-in for protobuf's message-info factories: kind 0 the generated-message one, other kinds
// the empty one. No generated messages are built here, so neither has an adapter.
public final class InfoFactory implements TypeAdapterProvider {
	public static final InfoFactory generated = new InfoFactory(0);
	public final int kind;

	public InfoFactory(int kind) {
		this.kind = kind;
	}

	@Override
	public boolean hasAdapter(Class<?> messageClass) {
		return false;
	}

	@Override
	public ProtoInfo getAdapter(Class<?> messageClass) {
		throw new IllegalStateException("Unsupported message type: " + messageClass.getName());
	}
}
