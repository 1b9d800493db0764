package unnamed;

/**
 * A registration of a pending task: its key and the node whose owner map holds it.
 */
public final class RegistryNode
{
	public final Object owner;   //For the entry: the node holding the map; for that node: the Map.
	public final Object key;     //A TaskKey.

	public RegistryNode(Object owner, Object key)
	{
		this.owner = owner;
		this.key = key;
	}
}
