package unnamed;

// Stand-in for the constraint solver's SolverVariable: its id, goal strengths and the rows it is in.
public class SolverVariable
{
	public int id = -1;
	public final float[] strengths = new float[9];
	public boolean inGoal;
	public SolverRow[] rows = new SolverRow[16];
	public int rowCount;

	public void addToRow(SolverRow row)
	{
		for (int i = 0; i < rowCount; i++) if (rows[i] == row) return;
		if (rowCount >= rows.length) rows = java.util.Arrays.copyOf(rows, rows.length * 2);
		rows[rowCount++] = row;
	}
}
