package unnamed;

// Stand-in for material's RoundedCornerTreatment, the default corner.
public class DefaultCornerTreatment extends CornerTreatment
{
}
