package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

//Stand-in for Guava ImmutableMap.Builder: collects entries in order, then gives a read-only map.
public final class MapBuilder
{
	final LinkedHashMap map;

	public MapBuilder(int expectedSize)
	{
		map = new LinkedHashMap(expectedSize);
	}

	public MapBuilder put(Object key, Object value)
	{
		if (key == null || value == null) throw new NullPointerException();
		map.put(key, value);
		return this;
	}

	public Map build()
	{
		return Collections.unmodifiableMap(new LinkedHashMap(map));
	}
}
