package unnamed;

/**
 * Stands in for the fragment transition's end signal: told once a view's exit transition is over.
 */
public interface TransitionEnder
{
	void finish();
}
