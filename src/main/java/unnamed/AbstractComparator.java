package unnamed;

import java.util.Comparator;

//Stand-in for Guava Ordering: a comparator base (the int is the merged class's kind, unused here).
public abstract class AbstractComparator implements Comparator
{
	public AbstractComparator(int kind)
	{
	}

	@Override
	public abstract int compare(Object left, Object right);
}
