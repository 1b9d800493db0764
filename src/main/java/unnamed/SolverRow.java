package unnamed;

// Stand-in for the constraint solver's ArrayRow: variable = constantValue + sum of variables.
public class SolverRow
{
	public SolverVariable variable;
	public float constantValue;
	public final RowVariables variables = new RowVariables();
	public final SolverCache cache;

	public SolverRow(SolverCache cache) { this.cache = cache; }

	public SolverVariable pickPivot(boolean[] excluded) { return null; }

	public void updateFromRow(SolverRow row, boolean removeFromDefinition) { }
}
