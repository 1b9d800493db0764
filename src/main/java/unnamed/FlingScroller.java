package unnamed;

/**
 * Stands in for the auto-scroll helper's ramp (appcompat AutoScrollHelper's scroller). getValueAt
 * rises from 0 to 0.5 while scrolling runs and on to 1 after stopTime, so the speed factor
 * 4p(1-p) the list scroller applies ramps up, holds and ramps down.
 */
public final class FlingScroller
{
	public long startTime;
	public long lastDeltaTime;
	public long stopTime = -1L;
	public float stopValue;
	public int rampUpDuration = 500;
	public int rampDownDuration = 500;
	public float targetVelocity;

	public float getValueAt(long now)
	{
		if (now < startTime) return 0.0f;
		if (stopTime < 0L || now < stopTime)
			return 0.5f * Math.min(1.0f, (now - startTime) / (float) rampUpDuration);
		return 1.0f - stopValue + stopValue * Math.min(1.0f, (now - stopTime) / (float) rampDownDuration);
	}
}
