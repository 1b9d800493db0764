package unnamed;

// Stand-in for protobuf-lite's GeneratedMessageLite.Builder: a copy of the default message that
// the setters change, handed out by build().
public abstract class ProtoMessageBase
{
	public final GeneratedMessageBase defaultInstance;
	public GeneratedMessageBase instance;

	public ProtoMessageBase(GeneratedMessageBase defaultInstance)
	{
		this.defaultInstance = defaultInstance;
		this.instance = (GeneratedMessageBase) defaultInstance.dynamicMethod(4);
	}

	public GeneratedMessageBase build() { return instance; }
}
