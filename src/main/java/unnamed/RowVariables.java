package unnamed;

// Stand-in for the constraint solver's ArrayRowVariables: a row's variables and their factors.
public class RowVariables
{
	public SolverVariable[] vars = new SolverVariable[8];
	public float[] values = new float[8];
	public int count;

	public int size() { return count; }
	public SolverVariable variableAt(int i) { return vars[i]; }
	public float valueAt(int i) { return values[i]; }
}
