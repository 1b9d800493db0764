package unnamed;

//Stand-in for kotlin CoroutineContext.Element: a context part found by its key.
public interface ContextElement extends ExecutionContext
{
	ContextElement get(ContextKey key);
}
