package unnamed;

// Stand-in for datatransport's generated ObjectEncoder for the registry itself: one shared instance in the registry.
public final class RegistryAdapter
{
	public static final RegistryAdapter INSTANCE = new RegistryAdapter();
}
