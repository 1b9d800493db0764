package unnamed;

// Stand-in for material's DrawingDelegate.ActiveIndicator: one drawn stretch of a progress indicator.
public class Segment
{
	public float startFraction;
	public float endFraction;
	public int color;
}
