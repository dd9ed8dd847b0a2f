package com.qualezo.lib;

/**
 * What the rows of one linear system share: the table of its variables by id.
 */
public class ResolutionContext {
    public SolverVariable[] indexedVariables = new SolverVariable[32];
}
