package unnamed;

// Stand-in for the generated builder of ProtoMessage and ProtoMessageData.
public final class ProtoBuilder extends ProtoMessageBase
{
	public ProtoBuilder(GeneratedMessageBase defaultInstance) { super(defaultInstance); }
}
