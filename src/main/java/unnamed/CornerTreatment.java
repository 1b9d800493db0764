package unnamed;

// Stand-in for material's CornerTreatment: how a shape's corner is drawn.
public abstract class CornerTreatment
{
}
