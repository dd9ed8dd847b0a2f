package com.qualezo.lib;

import java.util.ArrayList;

/**
 * A variable of the linear system. id indexes it in the system's variable table; the rows that
 * hold it are kept so the solver can reach them, and usageInRowCount counts them.
 */
public class SolverVariable {

    public enum Type {
        UNRESTRICTED,
        CONSTANT,
        SLACK,
        ERROR,
        UNKNOWN
    }

    public int id = -1;
    public String name;
    public Type type;
    /** Weight of an error variable, 1 (weakest) to 5. */
    public int strength = 0;
    public int usageInRowCount = 0;
    /** The solved value. */
    public float value;
    /** Set when a row pins the value, before any solving. */
    public boolean resolved;
    public final ArrayList<LinearRow> rows = new ArrayList<>();

    public SolverVariable(Type type, String prefix) {
        this.type = type;
        this.name = prefix;
    }

    public final void addToRow(LinearRow row) {
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public final void removeFromRow(LinearRow row) {
        rows.remove(row);
    }

    /** Back to a fresh unnumbered variable of the same type. */
    public void reset() {
        id = -1;
        name = null;
        strength = 0;
        usageInRowCount = 0;
        value = 0;
        resolved = false;
        rows.clear();
    }
}
