package unnamed;

// Stand-in for material's EdgeTreatment: a plain straight edge.
public class EdgeTreatment
{
}
