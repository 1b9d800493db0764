package unnamed;

// Stand-in for the enum type named in ProtoMessageData's message info.
public enum ProtoEnumType
{
	UNKNOWN
}
