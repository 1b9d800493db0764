package unnamed;

// Stand-in for protobuf-lite's generated enum verifier of a message field (Internal.EnumVerifier).
public final class ProtoFieldInfo
{
	public static final ProtoFieldInfo INSTANCE = new ProtoFieldInfo();

	public boolean isInRange(int number) { return number >= 0; }
}
