package unnamed;

// Stand-in for VectorDrawableCompat's VPath: path data, and its fill type (0 winding).
public abstract class VPath extends VObject
{
	public PathNode[] nodes;
	public String pathName;
	public int fillType;

	public VPath()
	{
	}

	public VPath(VPath copy)
	{
		pathName = copy.pathName;
		fillType = copy.fillType;
		nodes = PathNode.deepCopy(copy.nodes);
	}
}
