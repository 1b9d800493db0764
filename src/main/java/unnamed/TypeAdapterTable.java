package unnamed;

import java.util.HashMap;

// Stand-in for firebase-encoders' ProtobufDataEncoderContext config: object adapters by type,
// value adapters by type, the fallback, and its kind.
public class TypeAdapterTable
{
	public final HashMap objectAdapters;
	public final HashMap valueAdapters;
	public final ConfigHolder fallback;
	public final int kind;

	public TypeAdapterTable(HashMap objectAdapters, HashMap valueAdapters, ConfigHolder fallback, int kind)
	{
		this.objectAdapters = objectAdapters;
		this.valueAdapters = valueAdapters;
		this.fallback = fallback;
		this.kind = kind;
	}
}
