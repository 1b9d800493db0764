package unnamed;

//Stand-in for Guava RegularImmutableMap's storage: keys and values flat (key 2n, value 2n+1).
public class PairStore
{
	public Object[] data;
	public int size;   //Pairs held.

	public PairStore(Object[] data, int size)
	{
		this.data = data;
		this.size = size;
	}
}
