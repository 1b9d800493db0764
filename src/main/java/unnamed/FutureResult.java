package unnamed;

/**
 * Receives the value a background call produced, on the thread it was posted to.
 */
public interface FutureResult
{
	void accept(Object value);
}
