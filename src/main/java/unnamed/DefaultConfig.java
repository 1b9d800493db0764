package unnamed;

// Stand-in for firebase-encoders' default encoder config: the fallback that refuses types it
// has no adapter for (the encoding of such a value fails).
public class DefaultConfig
{
	public static final ConfigHolder FALLBACK = new ConfigHolder();
}
