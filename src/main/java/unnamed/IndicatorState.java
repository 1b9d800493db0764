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
	public final ArrayList<Segment> segments = new ArrayList<>();
	public SpecialEffectsOperation context;
	public FilterSpec filter;

	public IndicatorState(int segmentCount)
	{
		for (int i = 0; i < segmentCount; i++) segments.add(new Segment());
	}

	//The animator delegate's hooks; the drawable resets the state while hidden and starts it when shown
	public void startAnimator() { }
	public void cancelAnimator() { }
	public void invalidateSpec() { }
	public void setCompleteCallback(CompleteCallback callback) { }
	public void finishAfterCurrentCycle() { }
	public void clearCompleteCallback() { }
	public void reset() { cancelAnimator(); }
	public void start() { startAnimator(); }

	public IndicatorState(SpecialEffectsOperation context, FilterSpec filter)
	{
		this.context = context;
		this.filter = filter;
	}
}
