package unnamed;

// Stand-in for PriorityGoalRow's GoalVariableAccessor: the variable being looked at, in its row.
public class SolverHelper
{
	public SolverVariable variable;
	public final SolverGoalRow row;

	public SolverHelper(SolverGoalRow row) { this.row = row; }

	@Override
	public String toString()
	{
		String s = "[ ";
		if (variable != null) for (int i = 0; i < 9; i++) s += variable.strengths[i] + " ";
		return s + "] " + variable;
	}
}
