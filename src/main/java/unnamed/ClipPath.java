package unnamed;

// Stand-in for VectorDrawableCompat's VClipPath: a path that clips what follows it in its group.
public class ClipPath extends VPath
{
	public ClipPath()
	{
	}

	public ClipPath(ClipPath copy) { super(copy); }
}
