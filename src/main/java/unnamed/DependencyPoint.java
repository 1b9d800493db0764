package unnamed;

import java.util.ArrayList;

// Stand-in for constraint layout's analyzer DependencyNode: a run's start or end, the nodes that
// follow it, and its margin.
public class DependencyPoint implements DependencyTarget
{
	public final LayoutRun run;
	public final ArrayList dependents = new ArrayList();
	public int margin;

	public DependencyPoint(LayoutRun run) { this.run = run; }
}
