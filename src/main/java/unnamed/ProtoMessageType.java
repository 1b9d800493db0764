package unnamed;

// Stand-in for the nested message type named in ProtoMessageData's message info.
public final class ProtoMessageType
{
}
