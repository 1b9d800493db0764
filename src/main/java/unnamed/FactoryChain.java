package unnamed;

// Stand-in for protobuf's CompositeMessageInfoFactory: the first factory that knows a class answers.
public final class FactoryChain implements TypeAdapterProvider {
	public final TypeAdapterProvider[] factories;

	public FactoryChain(TypeAdapterProvider[] factories) {
		this.factories = factories;
	}

	@Override
	public boolean hasAdapter(Class<?> messageClass) {
		for (TypeAdapterProvider f : factories)
			if (f != null && f.hasAdapter(messageClass)) return true;
		return false;
	}

	@Override
	public ProtoInfo getAdapter(Class<?> messageClass) {
		for (TypeAdapterProvider f : factories)
			if (f != null && f.hasAdapter(messageClass)) return f.getAdapter(messageClass);
		throw new UnsupportedOperationException("No factory is available for message type: " + messageClass.getName());
	}
}
