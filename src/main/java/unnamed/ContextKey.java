package unnamed;

//Stand-in for kotlin CoroutineContext.Key: identifies one element of a context.
public interface ContextKey
{
}
