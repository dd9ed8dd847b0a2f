/*
 * One equation row for a linear constraint solver, printed as variable = constant plus a sum of
 * coefficient times variable. The createRow methods fill the terms and constant for specific
 * constraint shapes and return this so calls can chain. pivot then solves the row for a chosen
 * variable, while updateFromSolver and initFrom fill terms from the solver or another row. Terms
 * live in a LinkedVariableRow whose values are linked by index arrays.
 */
package com.qualezo.lib;

public class LinearRow implements LinearSolver.RowUpdatable {
    /**
     * The variable this row is solved for, or null before pivot; toString prints 0 in its place
     * when null.
     */
    public SolverVariable variable = null;
    public float constant = 0.0f;
    public boolean used = false;
    /**
     * Holds the row's terms and is created with this row as its owner.
     */
    public final LinkedVariableRow variables;

    /**
     * Adds coefficients 0.5 for the third and fourth variables and -0.5 for the first and second,
     * and sets the constant to -f, balancing the midpoint of one pair against the other offset by
     * f; e.g. f = 10 gives constant -10.
     */
    public LinearRow createRowCentering(SolverVariable solverVariable, SolverVariable solverVariable2, SolverVariable solverVariable3, SolverVariable solverVariable4, float f) {
        this.variables.addVariable(solverVariable3, 0.5f);
        this.variables.addVariable(solverVariable4, 0.5f);
        this.variables.addVariable(solverVariable, -0.5f);
        this.variables.addVariable(solverVariable2, -0.5f);
        this.constant = -f;
        return this;
    }

    /**
     * Solves the row for the given variable: the old basic variable goes back into the terms with
     * coefficient -1, the new one is removed, and the constant and every remaining coefficient are
     * divided by the negated removed coefficient.
     */
    public void pivot(SolverVariable solverVariable) {
        SolverVariable oldVariable = this.variable;
        if (oldVariable != null) {
            this.variables.addVariable(oldVariable, -1.0f);
            this.variable = null;
        }
        // removeVariable hands back the variable's coefficient; negating it gives the divisor,
        // e.g. a coefficient of -2 gives divisor 2, so a constant of 6 becomes 3.
        float removeVariable = this.variables.removeVariable(solverVariable, true) * -1.0f;
        this.variable = solverVariable;
        // A divisor of exactly 1 would change nothing, so the division pass is skipped.
        if (removeVariable == 1.0f) {
            return;
        }
        this.constant /= removeVariable;
        LinkedVariableRow row = this.variables;
        int i = row.head;
        int steps = 0;
        // Walks the linked entries from head through nextIndices, stopping at -1 or after count
        // steps, whichever comes first.
        while (i != -1 && steps < row.count) {
            float[] fArr = row.values;
            fArr[i] = fArr[i] / removeVariable;
            i = row.nextIndices[i];
            steps++;
        }
    }

    /**
     * Adds -a + b + f·c - f·d, which balances (b - a) against f times (d - c); the constant is
     * left as it was.
     */
    public LinearRow createRowDimensionRatio(SolverVariable solverVariable, SolverVariable solverVariable2, SolverVariable solverVariable3, SolverVariable solverVariable4, float f) {
        this.variables.addVariable(solverVariable, -1.0f);
        this.variables.addVariable(solverVariable2, 1.0f);
        this.variables.addVariable(solverVariable3, f);
        this.variables.addVariable(solverVariable4, -f);
        return this;
    }

    public LinearRow(ResolutionContext resolutionContext) {
        this.variables = new LinkedVariableRow(this, resolutionContext);
    }

    /**
     * Encodes b + c - a with the margin as the constant; e.g. a margin of -8 stores constant 8 and
     * flips every sign, giving a - b - c.
     */
    public LinearRow createRowEquals(SolverVariable solverVariable, SolverVariable solverVariable2, SolverVariable solverVariable3, int i) {
        boolean negative = false;
        // A zero margin leaves the constant untouched.
        if (i != 0) {
            // a negative margin is stored as positive with the coefficients flipped
            if (i < 0) {
                i *= -1;
                negative = true;
            }
            this.constant = (float) i;
        }
        if (!negative) {
            this.variables.addVariable(solverVariable, -1.0f);
            this.variables.addVariable(solverVariable2, 1.0f);
            this.variables.addVariable(solverVariable3, 1.0f);
        } else {
            this.variables.addVariable(solverVariable, 1.0f);
            this.variables.addVariable(solverVariable2, -1.0f);
            this.variables.addVariable(solverVariable3, -1.0f);
        }
        return this;
    }

    /**
     * Same shape as createRowEquals except the third variable enters with the opposite sign; e.g.
     * margin 4 gives constant 4 with terms -a + b - c.
     */
    public LinearRow createRowLower(SolverVariable solverVariable, SolverVariable solverVariable2, SolverVariable solverVariable3, int i) {
        boolean negative = false;
        if (i != 0) {
            if (i < 0) {
                i *= -1;
                negative = true;
            }
            this.constant = (float) i;
        }
        if (!negative) {
            this.variables.addVariable(solverVariable, -1.0f);
            this.variables.addVariable(solverVariable2, 1.0f);
            this.variables.addVariable(solverVariable3, -1.0f);
        } else {
            this.variables.addVariable(solverVariable, 1.0f);
            this.variables.addVariable(solverVariable2, -1.0f);
            this.variables.addVariable(solverVariable3, 1.0f);
        }
        return this;
    }

    /**
     * Builds "var = constant ± terms": a negative first term gets a leading "- ", later terms get
     * " + " or " - ", and magnitude-1 coefficients print only the name; e.g. variable x, constant
     * 5, terms y:1 and z:-2 give "x = 5.0 + y - 2.0 z".
     */
    @Override
    public String toString() {
        String a = StringBuilders.concat("", "0");
        SolverVariable solverVariable = this.variable;
        if (solverVariable != null) {
            a = StringBuilders.newBuilder("").append(solverVariable).toString();
        }
        String text = StringBuilders.concat(a, " = ");
        boolean hasTerms = false;
        if (this.constant != 0.0f) {
            text = StringBuilders.newBuilder(text).append(this.constant).toString();
            hasTerms = true;
        }
        int i = this.variables.count;
        for (int index = 0; index < i; index++) {
            SolverVariable variableAt = this.variables.variableAt(index);
            if (variableAt != null) {
                float valueAt = this.variables.valueAt(index);
                if (valueAt != 0.0f) {
                    String name = StringBuilders.newBuilder("").append(variableAt.name).toString();
                    if (!hasTerms) {
                        if (valueAt < 0.0f) {
                            text = StringBuilders.concat(text, "- ");
                            valueAt *= -1.0f;
                        }
                    } else if (valueAt > 0.0f) {
                        text = StringBuilders.concat(text, " + ");
                    } else {
                        text = StringBuilders.concat(text, " - ");
                        valueAt *= -1.0f;
                    }
                    if (valueAt == 1.0f) {
                        text = StringBuilders.concat(text, name);
                    } else {
                        text = text + valueAt + " " + name;
                    }
                    hasTerms = true;
                }
            }
        }
        // With a zero constant and no nonzero terms, the right side prints 0.0.
        return !hasTerms ? StringBuilders.concat(text, "0.0") : text;
    }

    /**
     * Adds two new error variables that the solver creates with the given argument, tagged "ep" at
     * +1 and "em" at -1.
     */
    public LinearRow createRowError(LinearSolver linearSolver, int i) {
        this.variables.addVariable(linearSolver.createErrorVariable(i, "ep"), 1.0f);
        this.variables.addVariable(linearSolver.createErrorVariable(i, "em"), -1.0f);
        return this;
    }

    /**
     * Adds the variable with a weight picked by its strength: 1 for strength 1, then 1e3, 1e6, 1e9
     * and 1e12 for strengths 2 through 5, and 1 for any other value; e.g. strength 3 adds it with
     * coefficient 1,000,000.
     */
    @Override
    public void updateFromSolver(SolverVariable solverVariable) {
        int i = solverVariable.strength;
        float f = 1.0f;
        if (i != 1) {
            if (i == 2) {
                f = 1000.0f;
            } else if (i == 3) {
                f = 1000000.0f;
            } else if (i == 4) {
                f = 1.0E9f;
            } else if (i == 5) {
                f = 1.0E12f;
            }
        }
        this.variables.addVariable(solverVariable, f);
    }

    /**
     * Copies only from another LinearRow: it clears the basic variable and terms, then adds each
     * source term by index, without copying the constant; any other RowUpdatable is ignored.
     */
    public void initFrom(LinearSolver.RowUpdatable rowUpdatable) {
        if (rowUpdatable instanceof LinearRow) {
            LinearRow linearRow = (LinearRow) rowUpdatable;
            this.variable = null;
            this.variables.clear();
            for (int i = 0; i < linearRow.variables.count; i++) {
                this.variables.addOrUpdateVariable(linearRow.variables.variableAt(i), linearRow.variables.valueAt(i), true);
            }
        }
    }
}
