/*
 * Linear row that adds solver variables with coefficients that grow with their strength.
 */
package com.qualezo.lib;

public class ExponentScaler extends LinearRow {
    public ExponentScaler(ResolutionContext defaultGoal) {
        super(defaultGoal);
    }

    @Override
    public void updateFromSolver(SolverVariable i) {
        float factor = 1.0f;
        int amount = i.strength;
        if (amount != 1) {
            if (amount == 2) {
                factor = 1000.0f;
            } else if (amount == 3) {
                factor = 1000000.0f;
            } else if (amount == 4) {
                factor = 1.0E9f;
            } else if (amount == 5) {
                factor = 1.0E12f;
            }
        }
        variables.addVariable(i, factor);
        i.usageInRowCount--;
    }
}
