/*
 * A goal row for a linear solver that keeps its variables in rows[0..size). Each variable carries
 * nine strength values, compared from index 8 downward. pickPivot picks a pivot among the
 * non-excluded variables, and updateFromRow substitutes another row's definition into this goal.
 * addVariable and removeVariable keep each variable's inGoal flag, which updateFromRow checks, in
 * step with membership. helper is shared scratch: every method points helper.variable at the
 * variable in hand before reading through it.
 */
package unnamed;

import java.util.Arrays;

public final class SolverGoalRow extends SolverRow {
    public SolverVariable[] rows;
    public SolverVariable[] sortedRows;
    /**
     * Only the first size entries of rows are live; slots past it can hold leftover references.
     */
    public int size;
    public SolverHelper helper;

    /**
     * Returns the variable whose strength vector is smallest, comparing from index 8 down, among
     * those whose highest non-zero strength is negative; it returns null when none qualifies. A
     * first candidate with strengths index 8 = 0 and index 7 = -2 is accepted, and a later one
     * with index 8 = -1 replaces it because -1 < 0 at the top index. A later candidate that beats
     * a negative-led pick is itself negative-led, so the negativity check is needed only for the
     * first pick. A variable whose strengths are all zero is never chosen.
     */
    @Override
    public final SolverVariable pickPivot(boolean[] excluded) {
        int arraypos = -1;
        int i1;
        for (i1 = 0; i1 < this.size; i1++) {
            SolverVariable thisVariable = this.rows[i1];
            if (!excluded[thisVariable.id]) {
                SolverHelper helper2 = this.helper;
                helper2.variable = thisVariable;
                if (arraypos == -1) {
                    // Accepted only when the highest non-zero strength is negative
                    boolean negative = false;
                    for (int i = 8; i >= 0; i--) {
                        float value = helper2.variable.strengths[i];
                        if (value > 0.0F) {
                            break;
                        }
                        if (value < 0.0F) {
                            negative = true;
                            break;
                        }
                    }
                    if (negative) {
                        arraypos = i1;
                    }
                } else {
                    SolverVariable[] solverVarArr = this.rows;
                    SolverVariable solverVar2 = solverVarArr[arraypos];
                    // Accepted only when the first differing strength is smaller than the current pick's
                    boolean smaller = false;
                    for (int i2 = 8; i2 >= 0; i2--) {
                        float value2 = solverVar2.strengths[i2];
                        float value3 = helper2.variable.strengths[i2];
                        if (value3 == value2) {
                        } else {
                            if (value3 < value2) {
                                smaller = true;
                            }
                            break;
                        }
                    }
                    if (smaller) {
                        arraypos = i1;
                    }
                }
            }
        }
        if (arraypos == -1) {
            return null;
        }
        return this.rows[arraypos];
    }

    /**
     * Returns without change when the row defines no variable. Otherwise, for each variable in the
     * row with coefficient f2, it scales the defining variable's strengths by f2. If the variable
     * is already in the goal, the scaled strengths are added to its own, and it is removed once
     * all nine are near zero. If it is not yet in the goal, the scaled strengths overwrite its own
     * and it is added. Afterwards the substituted variable is removed from this goal.
     */
    @Override
    public final void updateFromRow(SolverRow solverRow, boolean flag) {
        float f;
        SolverVariable solverVariable = solverRow.variable;
        if (solverVariable == null) {
            return;
        }
        float[] arr = solverVariable.strengths;
        RowVariables rowVariables = solverRow.variables;
        int count = rowVariables.size();
        for (int arraypos = 0; arraypos < count; arraypos++) {
            SolverVariable arrayval = rowVariables.variableAt(arraypos);
            float f2 = rowVariables.valueAt(arraypos);
            SolverHelper helper = this.helper;
            helper.variable = arrayval;
            if (arrayval.inGoal) {
                boolean b2 = true;
                for (int i2 = 0; i2 < 9; i2++) {
                    float[] strengths = helper.variable.strengths;
                    // Example: arr[8] = 2 with f2 = 0.5 adds 1 to index 8; a sum such as 3e-5
                    // falls under 1e-4 and is snapped to exactly 0.
                    strengths[i2] = strengths[i2] + (arr[i2] * f2);
                    if (Math.abs(helper.variable.strengths[i2]) < 1.0E-4f) {
                        helper.variable.strengths[i2] = 0.0f;
                    } else {
                        b2 = false;
                    }
                }
                if (b2) {
                    helper.row.removeVariable(helper.variable);
                }
            } else {
                for (int i4 = 0; i4 < 9; i4++) {
                    if (arr[i4] != 0.0f) {
                        f = arr[i4] * f2;
                        if (Math.abs(f) < 1.0E-4f) {
                            f = 0.0f;
                        }
                    } else {
                        f = 0.0f;
                    }
                    helper.variable.strengths[i4] = f;
                }
                addVariable(arrayval);
            }
            this.constantValue += solverRow.constantValue * f2;
        }
        removeVariable(solverVariable);
    }

    /**
     * Appends the variable, doubling rows when it is full, then marks it inGoal and registers this
     * row with it through addToRow.
     */
    public final void addVariable(SolverVariable solverVariable) {
        int i1 = this.size + 1;
        SolverVariable[] current = this.rows;
        if (i1 > current.length) {
            this.rows = Arrays.copyOf(current, current.length * 2);
            SolverVariable[] solverVarArr = this.rows;
            this.sortedRows = Arrays.copyOf(solverVarArr, solverVarArr.length * 2);
        }
        SolverVariable[] current2 = this.rows;
        int arraypos = this.size;
        current2[arraypos] = solverVariable;
        int i3 = arraypos + 1;
        this.size = i3;
        if (i3 > 1 && current2[i3 - 1].id > solverVariable.id) {
            for (int i4 = 0; i4 < this.size; i4++) {
                this.sortedRows[i4] = this.rows[i4];
            }
            Arrays.sort(this.sortedRows, 0, this.size, new VariableComparator(5));
            for (int i5 = 0; i5 < this.size; i5++) {
                this.rows[i5] = this.sortedRows[i5];
            }
        }
        solverVariable.inGoal = true;
        solverVariable.addToRow(this);
    }

    /**
     * Removes the first match by shifting later entries left, so rows [a, b, c] without b become
     * [a, c] with size 2. A variable not found leaves size and its inGoal flag unchanged.
     */
    public final void removeVariable(SolverVariable solverVariable) {
        for (int i1 = 0; i1 < this.size; i1++) {
            if (this.rows[i1] == solverVariable) {
                while (true) {
                    int i4 = this.size;
                    if (i1 >= i4 - 1) {
                        this.size = i4 - 1;
                        solverVariable.inGoal = false;
                        return;
                    }
                    SolverVariable[] current = this.rows;
                    current[i1] = current[i1 + 1];
                    i1++;
                }
            }
        }
    }

    /**
     * Prints the constant and then each variable, formatted through helper after pointing helper
     * at it.
     */
    @Override
    public final String toString() {
        SolverHelper helper = this.helper;
        String arraypos = " goal -> (" + this.constantValue + ") : ";
        for (int i1 = 0; i1 < this.size; i1++) {
            helper.variable = this.rows[i1];
            arraypos += helper + " ";
        }
        return arraypos;
    }

    public SolverGoalRow(SolverCache eventBus) {
        super(eventBus);
    }
}
