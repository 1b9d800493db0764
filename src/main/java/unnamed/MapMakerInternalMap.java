package unnamed;

// Stand-in for Guava's MapMakerInternalMap: a hash table split into separately locked segments.
public class MapMakerInternalMap
{
	public ConcurrentSegment[] segments = new ConcurrentSegment[0];
	public int segmentShift;
	public int segmentMask;

	public ConcurrentSegment segmentFor(int hash)
	{
		return segments[(hash >>> segmentShift) & segmentMask];
	}
}
