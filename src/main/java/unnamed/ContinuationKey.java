package unnamed;

//Stand-in for kotlin ContinuationInterceptor.Key: the key every dispatcher answers to.
public final class ContinuationKey implements ContextKey
{
	public static final ContinuationKey KEY = new ContinuationKey();
}
