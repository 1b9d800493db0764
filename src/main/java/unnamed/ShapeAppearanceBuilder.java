/*
 * Collects four corner treatments, four CornerSize values and four edge treatments, then copies
 * them into a new ShapeAppearance in build. The no-argument constructor fills every slot with
 * DefaultCornerTreatment, zero-size AbsoluteCornerSize or a plain EdgeTreatment. The int
 * constructor leaves all twelve fields null. setCornerSizes replaces only the four sizes, and
 * build copies references, so shapes share these objects with the builder.
 */
package unnamed;

/**
 * A builder of {@link ShapeAppearance} objects.
 */
public final class ShapeAppearanceBuilder
{

	/**
	 * These fields are public and unchecked, so any of them can be set to null directly, and build
	 * passes null through unchanged.
	 */
	public CornerTreatment topLeftCorner;
	public CornerTreatment topRightCorner;
	public CornerTreatment bottomRightCorner;
	public CornerTreatment bottomLeftCorner;

	public CornerSize topEdge;
	public CornerSize rightEdge;
	public CornerSize bottomEdge;
	public CornerSize leftEdge;

	public EdgeTreatment topLeftTreatment;
	public EdgeTreatment topRightTreatment;
	public EdgeTreatment bottomRightTreatment;
	public EdgeTreatment bottomLeftTreatment;

	public ShapeAppearanceBuilder() {
		topLeftCorner = new DefaultCornerTreatment();
		topRightCorner = new DefaultCornerTreatment();
		bottomRightCorner = new DefaultCornerTreatment();
		bottomLeftCorner = new DefaultCornerTreatment();

		topEdge = new AbsoluteCornerSize(0F);
		rightEdge = new AbsoluteCornerSize(0F);
		bottomEdge = new AbsoluteCornerSize(0F);
		leftEdge = new AbsoluteCornerSize(0F);

		topLeftTreatment = new EdgeTreatment();
		topRightTreatment = new EdgeTreatment();
		bottomRightTreatment = new EdgeTreatment();
		bottomLeftTreatment = new EdgeTreatment();
	}

	/** Creates a builder with every field left unset. */
	public ShapeAppearanceBuilder(final int unused)
	{
	}

	/**
	 * Sets the same size on all four corners.
	 */
	public final void setCornerSizes(final float cornerSize)
	{
		// Only the sizes change. The corner and edge treatments stay as they
		// were.
		topEdge = new AbsoluteCornerSize(cornerSize);
		// Each side gets its own AbsoluteCornerSize object, so the four sizes are never the same
		// instance.
		rightEdge = new AbsoluteCornerSize(cornerSize);
		bottomEdge = new AbsoluteCornerSize(cornerSize);
		leftEdge = new AbsoluteCornerSize(cornerSize);
	}

	public static void checkCornerType(final CornerTreatment treatment)
	{
		if(treatment instanceof DefaultCornerTreatment)
		{
			((DefaultCornerTreatment)treatment).getClass();
		}
		else if(treatment instanceof CutCornerTreatment)
		{
			((CutCornerTreatment)treatment).getClass();
		}
	}

	/**
	 * Each call creates a fresh ShapeAppearance, so one builder can produce several shapes, and
	 * later field assignments affect only shapes built afterwards.
	 */
	public final ShapeAppearance build()
	{
		final ShapeAppearance shape = new ShapeAppearance(0);
		shape.topLeftCorner = topLeftCorner;
		shape.topRightCorner = topRightCorner;
		shape.bottomRightCorner = bottomRightCorner;
		shape.bottomLeftCorner = bottomLeftCorner;
		shape.topEdge = topEdge;
		shape.rightEdge = rightEdge;
		shape.bottomEdge = bottomEdge;
		shape.leftEdge = leftEdge;
		shape.topLeftTreatment = topLeftTreatment;
		shape.topRightTreatment = topRightTreatment;
		shape.bottomRightTreatment = bottomRightTreatment;
		shape.bottomLeftTreatment = bottomLeftTreatment;
		return shape;
	}

}
