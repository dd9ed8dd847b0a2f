package com.qualezo.lib;

import java.util.Arrays;

/**
 * The linear system that rows are built in: it numbers the variables it creates and keeps them in
 * the shared table, so a row can find a variable by id.
 */
public class LinearSolver {

    /** A row that follows the system's variables as they are solved. */
    public interface RowUpdatable {
        void updateFromSolver(SolverVariable variable);
    }

    public final ResolutionContext cache = new ResolutionContext();
    public int variablesCount = 0;

    /**
     * A new error variable of the given strength, named by the prefix.
     */
    public SolverVariable createErrorVariable(int strength, String prefix) {
        SolverVariable variable = new SolverVariable(SolverVariable.Type.ERROR, prefix);
        variable.id = ++variablesCount;
        variable.strength = strength;
        if (variable.id >= cache.indexedVariables.length) {
            cache.indexedVariables = Arrays.copyOf(cache.indexedVariables, cache.indexedVariables.length * 2);
        }
        cache.indexedVariables[variable.id] = variable;
        return variable;
    }
}
