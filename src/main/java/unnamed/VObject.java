package unnamed;

// Stand-in for VectorDrawableCompat's VObject: a node of a vector drawable's tree.
public abstract class VObject
{
}
