package unnamed;

import java.util.Comparator;

// Stand-in for the constraint solver's variable order (merged comparator): by id.
public class VariableComparator implements Comparator
{
	public final int kind;

	public VariableComparator(int kind) { this.kind = kind; }

	@Override
	public int compare(Object a, Object b) { return ((SolverVariable) a).id - ((SolverVariable) b).id; }
}
