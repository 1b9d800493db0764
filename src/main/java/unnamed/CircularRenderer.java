package unnamed;

// Stand-in for material's CircularDrawingDelegate (its track wraps round, so gaps are drawn at both ends).
public abstract class CircularRenderer extends IndicatorRenderer
{
	public CircularRenderer(ProgressIndicatorSpec spec) { super(spec); }
}
