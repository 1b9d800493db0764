package unnamed;

// Stand-in for protobuf's RawMessageInfo: a message's default instance and its encoded layout.
public final class ProtoInfo {
	public final Object defaultInstance;
	public final String info;
	public final Object[] objects;

	public ProtoInfo(Object defaultInstance, String info, Object[] objects) {
		this.defaultInstance = defaultInstance;
		this.info = info;
		this.objects = objects;
	}
}
