package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Guava MapMakerInternalMap: a concurrent map made by a MapMaker (BufferPool) with
 * an entry helper; keys are held as a ConcurrentHashMap holds them.
 */
public final class CustomConcurrentMap extends ConcurrentHashMap
{
	public final BufferPool maker;
	public final Object entryHelper;

	public CustomConcurrentMap(BufferPool maker, Object entryHelper)
	{
		super(16, 0.75f, 4);
		this.maker = maker;
		this.entryHelper = entryHelper;
	}
}
