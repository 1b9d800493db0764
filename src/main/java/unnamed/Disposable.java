package unnamed;

/**
 * A script object that frees its resources when the app releases all objects.
 */
public interface Disposable
{
	void dispose();
}
