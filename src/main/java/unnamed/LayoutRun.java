package unnamed;

// Stand-in for constraint layout's analyzer WidgetRun: a widget's span on one axis.
public class LayoutRun
{
	public final DependencyPoint startNode = new DependencyPoint(this);
	public final DependencyPoint endNode = new DependencyPoint(this);
	public int dimension;

	public long getDimension() { return dimension; }
}
