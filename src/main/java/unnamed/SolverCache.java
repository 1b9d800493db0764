package unnamed;

// Stand-in for the constraint solver's Cache, shared by its rows.
public class SolverCache
{
}
