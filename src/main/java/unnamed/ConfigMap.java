/*
 * Wraps a HashMap tagged with an integer type; replaceAll swaps the whole contents under the
 * object's lock, and toString prints the entries only when type is 0.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ConfigMap
{
	public final int type;
	public final HashMap map;
	public ConfigMap(final int type)
	{
		this.type = type;
		switch(this.type)
		{
		case 1: this.map = new HashMap<>(); break;
		case 2: this.map = new HashMap<>(); break;
		default: this.map = new HashMap<>(); break;
		}
	}

	public synchronized void replaceAll(final Map map)
	{
		this.map.clear();
		this.map.putAll(map);
	}

	@Override
	public String toString()
	{
		switch(this.type)
		{
		case 0: return this.map.toString();
		}
		return super.toString();
	}
}
