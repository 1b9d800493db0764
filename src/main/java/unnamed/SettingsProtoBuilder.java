package unnamed;

// Stand-in for SettingsProto's generated builder.
public final class SettingsProtoBuilder extends ProtoMessageBase
{
	public SettingsProtoBuilder(SettingsProto defaultInstance) { super(defaultInstance); }
}
