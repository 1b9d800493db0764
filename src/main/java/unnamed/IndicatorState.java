package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for a merged material progress base: the indeterminate animator delegate (the drawable
 * it drives and its indicator segments) and, under the same name, a receiver base built from a
 * context wrapper and a filter.
 */
public class IndicatorState
{
	public Object drawable;
	public final ArrayList segments = new ArrayList();
	public ContextWrapper2 context;
	public FilterSpec filter;

	public IndicatorState(int segmentCount)
	{
	}

	public IndicatorState(ContextWrapper2 context, FilterSpec filter)
	{
		this.context = context;
		this.filter = filter;
	}
}
