package unnamed;

/**
 * Stand-in for the billing library's subscription update parameters.
 */
public final class UpdateParams
{
	public boolean enabled;
}
