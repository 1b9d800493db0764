package unnamed;

// Stand-in for material's ShapeAppearanceModel: the corners and edges ShapeAppearanceBuilder sets.
public final class ShapeAppearance
{
	public CornerTreatment topLeftCorner, topRightCorner, bottomRightCorner, bottomLeftCorner;
	public CornerSize topEdge, rightEdge, bottomEdge, leftEdge;
	public EdgeTreatment topLeftTreatment, topRightTreatment, bottomRightTreatment, bottomLeftTreatment;

	public ShapeAppearance(int unused)
	{
	}
}
