package unnamed;

// Stand-in for material's CutCornerTreatment.
public class CutCornerTreatment extends CornerTreatment
{
}
