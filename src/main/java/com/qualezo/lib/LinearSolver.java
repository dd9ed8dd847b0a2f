package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The linear system that rows are built in: it numbers the variables it creates and keeps them in
 * the shared table, so a row can find a variable by id. Each added row means 0 = constant + the sum
 * of coefficient times variable; slack and error variables are never negative, the others are
 * free. minimizeGoal finds the values that keep every row and make the goal (the error variables,
 * weighted by strength) smallest.
 */
public class LinearSolver {

    /** A row that follows the system's variables as they are solved. */
    public interface RowUpdatable {
        void updateFromSolver(SolverVariable variable);
    }

    /** Strength of a row that must hold; weaker ones (1 to 5) may give way through error variables. */
    public static final int STRENGTH_FIXED = 6;

    public final ResolutionContext cache = new ResolutionContext();
    public int variablesCount = 0;
    public final ArrayList<LinearRow> rows = new ArrayList<>();
    /** Sum of the error variables, each weighted by its strength. */
    public LinearRow goal = new ExponentScaler(cache);
    /** Set by the container when the widgets' positions were first resolved directly. */
    public boolean graphOptimized = false;

    /**
     * A new error variable of the given strength, named by the prefix. The goal counts it.
     */
    public SolverVariable createErrorVariable(int strength, String prefix) {
        SolverVariable variable = register(new SolverVariable(SolverVariable.Type.ERROR, prefix));
        variable.strength = strength;
        goal.updateFromSolver(variable);
        return variable;
    }

    public SolverVariable createSlackVariable() {
        return register(new SolverVariable(SolverVariable.Type.SLACK, "s"));
    }

    /** The anchor's variable, entered in this system on first use. */
    public SolverVariable createObjectVariable(ConstraintAnchor anchor) {
        if (anchor.solverVariable == null) {
            anchor.resolve(cache);
        }
        SolverVariable variable = anchor.solverVariable;
        if (variable.id == -1) {
            variable.type = SolverVariable.Type.UNRESTRICTED;
            register(variable);
        }
        return variable;
    }

    public final SolverVariable register(SolverVariable variable) {
        variable.id = ++variablesCount;
        if (variable.id >= cache.indexedVariables.length) {
            cache.indexedVariables = Arrays.copyOf(cache.indexedVariables, cache.indexedVariables.length * 2);
        }
        cache.indexedVariables[variable.id] = variable;
        return variable;
    }

    /** The anchor's solved position, rounded. */
    public int getObjectVariableValue(ConstraintAnchor anchor) {
        SolverVariable variable = anchor.solverVariable;
        return variable == null ? 0 : (int) (variable.value + 0.5f);
    }

    public LinearRow createRow() {
        return new LinearRow(cache);
    }

    public void addConstraint(LinearRow row) {
        rows.add(row);
    }

    /** a = b + margin; below STRENGTH_FIXED it may give way through two error variables. */
    public void addEquality(SolverVariable a, SolverVariable b, int margin, int strength) {
        LinearRow row = createRow();
        row.constant = margin;
        row.variables.addVariable(a, -1.0f);
        row.variables.addVariable(b, 1.0f);
        if (strength != STRENGTH_FIXED) {
            row.createRowError(this, strength);
        }
        addConstraint(row);
    }

    /** Pins the variable to the value; it counts as resolved. */
    public void addEquality(SolverVariable a, int value) {
        LinearRow row = createRow();
        row.constant = -value;
        row.variables.addVariable(a, 1.0f);
        a.resolved = true;
        a.value = value;
        addConstraint(row);
    }

    /** a >= b + margin; below STRENGTH_FIXED it may give way through an error variable. */
    public void addGreaterThan(SolverVariable a, SolverVariable b, int margin, int strength) {
        LinearRow row = createRow();
        SolverVariable slack = createSlackVariable();
        row.createRowEquals(a, b, slack, margin);
        if (strength != STRENGTH_FIXED) {
            row.variables.addVariable(createErrorVariable(strength, "e"), -row.variables.getVariableValue(slack));
        }
        addConstraint(row);
    }

    /** Values when every variable is pinned: each takes the value of its pinning row. */
    public void computeValues() {
        for (LinearRow row : rows) {
            if (row.variables.count == 1) {
                SolverVariable variable = row.variables.variableAt(0);
                variable.value = -row.constant / row.variables.valueAt(0);
            }
        }
    }

    /** Drops every row and variable, so the next pass builds the system anew. */
    public void reset() {
        for (int i = 1; i <= variablesCount; i++) {
            if (cache.indexedVariables[i] != null) {
                cache.indexedVariables[i].reset();
            }
        }
        Arrays.fill(cache.indexedVariables, null);
        variablesCount = 0;
        rows.clear();
        goal = new ExponentScaler(cache);
    }

    /**
     * Solves the rows for the smallest goal by the two-phase simplex method, and stores each
     * variable's value. A free variable is split into a positive and a negative part. When the
     * rows that must hold contradict each other, the values come closest to them.
     */
    public void minimizeGoal(LinearRow goal) {
        int n = variablesCount;
        int[] pos = new int[n + 1];
        int[] neg = new int[n + 1];
        int cols = 0;
        for (int id = 1; id <= n; id++) {
            pos[id] = cols++;
            neg[id] = cache.indexedVariables[id].type == SolverVariable.Type.UNRESTRICTED ? cols++ : -1;
        }
        int m = rows.size();
        int width = cols + m + 1;
        double[][] t = new double[m][width];
        int[] basis = new int[m];
        for (int i = 0; i < m; i++) {
            LinkedVariableRow row = rows.get(i).variables;
            double rhs = -rows.get(i).constant;
            double sign = rhs < 0 ? -1 : 1;
            for (int k = 0; k < row.count; k++) {
                SolverVariable v = row.variableAt(k);
                double a = sign * row.valueAt(k);
                t[i][pos[v.id]] += a;
                if (neg[v.id] >= 0) {
                    t[i][neg[v.id]] -= a;
                }
            }
            t[i][cols + i] = 1;
            t[i][width - 1] = sign * rhs;
            basis[i] = cols + i;
        }
        double[] cost = new double[width - 1];
        for (int i = 0; i < m; i++) {
            cost[cols + i] = 1;
        }
        simplex(t, basis, cost, width - 1);
        // Artificial variables left in the basis at zero are swapped for a real column.
        for (int i = 0; i < m; i++) {
            if (basis[i] >= cols && Math.abs(t[i][width - 1]) <= 1e-9) {
                for (int j = 0; j < cols; j++) {
                    if (Math.abs(t[i][j]) > 1e-9) {
                        pivot(t, basis, i, j);
                        break;
                    }
                }
            }
        }
        cost = new double[width - 1];
        LinkedVariableRow g = goal.variables;
        for (int k = 0; k < g.count; k++) {
            SolverVariable v = g.variableAt(k);
            cost[pos[v.id]] = g.valueAt(k);
            if (neg[v.id] >= 0) {
                cost[neg[v.id]] = -g.valueAt(k);
            }
        }
        simplex(t, basis, cost, cols);
        double[] x = new double[width - 1];
        for (int i = 0; i < m; i++) {
            x[basis[i]] = t[i][width - 1];
        }
        for (int id = 1; id <= n; id++) {
            cache.indexedVariables[id].value = (float) (x[pos[id]] - (neg[id] >= 0 ? x[neg[id]] : 0));
        }
    }

    /** Minimises cost over the first enterable columns (Bland's rule, so it cannot cycle). */
    public static void simplex(double[][] t, int[] basis, double[] cost, int enterable) {
        int m = t.length;
        int rhs = cost.length;
        for (int iteration = 0; iteration < 50 * (rhs + m + 1); iteration++) {
            int enter = -1;
            for (int j = 0; j < enterable && enter < 0; j++) {
                double reduced = cost[j];
                for (int i = 0; i < m; i++) {
                    reduced -= cost[basis[i]] * t[i][j];
                }
                if (reduced < -1e-7) {
                    enter = j;
                }
            }
            if (enter < 0) {
                return;
            }
            int leave = -1;
            double best = Double.MAX_VALUE;
            for (int i = 0; i < m; i++) {
                if (t[i][enter] > 1e-9) {
                    double ratio = t[i][rhs] / t[i][enter];
                    if (leave < 0 || ratio < best - 1e-12 || (Math.abs(ratio - best) <= 1e-12 && basis[i] < basis[leave])) {
                        best = ratio;
                        leave = i;
                    }
                }
            }
            if (leave < 0) {
                return;
            }
            pivot(t, basis, leave, enter);
        }
    }

    public static void pivot(double[][] t, int[] basis, int row, int col) {
        double[] p = t[row];
        double d = p[col];
        for (int j = 0; j < p.length; j++) {
            p[j] /= d;
        }
        for (int i = 0; i < t.length; i++) {
            double f = t[i][col];
            if (i != row && f != 0) {
                for (int j = 0; j < p.length; j++) {
                    t[i][j] -= f * p[j];
                }
            }
        }
        basis[row] = col;
    }
}
