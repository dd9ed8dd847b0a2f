package com.qualezo.lib;

import java.util.ArrayList;

public class Guideline extends ConstraintWidget {
    public float ka = -1.0f;
    public int la = -1;
    public int ma = -1;
    public ConstraintAnchor na = this.u;
    public int oa = 0;
    public boolean pa = false;

    /**
     * Starts with na as the only entry in C and in every slot of B.
     */
    public Guideline() {
        this.C.clear();
        this.C.add(this.na);
        int length = this.B.length;
        for (int i = 0; i < length; i++) {
            this.B[i] = this.na;
        }
    }

    @Override
    public ConstraintAnchor a(ConstraintAnchor.Type anchorType) {
        switch (anchorType.ordinal()) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
            case 3:
                if (this.oa == 1) {
                    return this.na;
                }
                break;
            case 2:
            case 4:
                if (this.oa == 0) {
                    return this.na;
                }
                break;
            default:
                break;
        }
        throw new AssertionError(anchorType.name());
    }

    @Override
    public ArrayList<ConstraintAnchor> b() {
        return this.C;
    }

    @Override
    public void c(LinearSolver linearSolver) {
        // The solved value of na goes into J when oa is 1, and into K otherwise. The other one is
        // set to 0.
        if (this.E != null) {
            int b = linearSolver.getObjectVariableValue(this.na);
            if (this.oa == 1) {
                this.J = b;
                this.K = 0;
                f(this.E.f());
                i(0);
                return;
            }
            this.J = 0;
            this.K = b;
            i(this.E.m());
            f(0);
        }
    }

    public void setOrientation(int i) {
        // Does nothing if the value is unchanged. Otherwise na is switched to t or u before C and
        // B are rebuilt, so both end up holding the new anchor.
        if (this.oa != i) {
            this.oa = i;
            this.C.clear();
            if (this.oa == 1) {
                this.na = this.t;
            } else {
                this.na = this.u;
            }
            this.C.add(this.na);
            int length = this.B.length;
            for (int i2 = 0; i2 < length; i2++) {
                this.B[i2] = this.na;
            }
        }
    }

    @Override
    public void a(LinearSolver linearSolver) {
        ConstraintWidgetContainer constraintWidgetContainer = (ConstraintWidgetContainer) this.E;
        if (constraintWidgetContainer == null) {
            return;
        }
        ConstraintAnchor constraintAnchor = constraintWidgetContainer.a(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor constraintAnchor2 = constraintWidgetContainer.a(ConstraintAnchor.Type.RIGHT);
        boolean parentWrapContent = this.E != null && this.E.D[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        // The defaults use LEFT/RIGHT and D[0]. When oa is 0, TOP/BOTTOM and D[1] are used
        // instead.
        if (this.oa == 0) {
            constraintAnchor = constraintWidgetContainer.a(ConstraintAnchor.Type.TOP);
            constraintAnchor2 = constraintWidgetContainer.a(ConstraintAnchor.Type.BOTTOM);
            parentWrapContent = this.E != null && this.E.D[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        }
        // At most one rule applies: la first, then ma, then ka. A value of -1 means unset.
        if (this.la != -1) {
            SolverVariable guideVariable = linearSolver.createObjectVariable(this.na);
            linearSolver.addEquality(guideVariable, linearSolver.createObjectVariable(constraintAnchor), this.la, 6);
            if (parentWrapContent) {
                // When D is WRAP_CONTENT, the end anchor is kept at or beyond the guide with the
                // weaker strength 5.
                linearSolver.addGreaterThan(linearSolver.createObjectVariable(constraintAnchor2), guideVariable, 0, 5);
            }
        } else if (this.ma != -1) {
            SolverVariable guideVariable = linearSolver.createObjectVariable(this.na);
            SolverVariable endVariable = linearSolver.createObjectVariable(constraintAnchor2);
            // Puts the guide ma before the end anchor.
            linearSolver.addEquality(guideVariable, endVariable, -this.ma, 6);
            if (parentWrapContent) {
                linearSolver.addGreaterThan(guideVariable, linearSolver.createObjectVariable(constraintAnchor), 0, 5);
                linearSolver.addGreaterThan(endVariable, guideVariable, 0, 5);
            }
        } else if (this.ka != -1.0f) {
            SolverVariable guideVariable = linearSolver.createObjectVariable(this.na);
            SolverVariable beginVariable = linearSolver.createObjectVariable(constraintAnchor);
            SolverVariable endVariable = linearSolver.createObjectVariable(constraintAnchor2);
            float f = this.ka;
            boolean relaxed = this.pa;
            LinearRow linearRow = linearSolver.createRow();
            if (relaxed) {
                linearRow.addError(linearSolver, 0);
            }
            // The row says guide = (1 - ka) * begin + ka * end. For example, begin 0, end 200 and
            // ka 0.25 give 50.
            linearRow.variables.put(guideVariable, -1.0f);
            linearRow.variables.put(beginVariable, 1.0f - f);
            linearRow.variables.put(endVariable, f);
            linearSolver.addConstraint(linearRow);
        }
    }

    @Override
    public void a(int i) {
        // Follows the same la, ma, ka priority as the solver version. The ka rule applies only
        // when g() or k() on E reports FIXED.
        if (this.E != null) {
            if (this.oa == 1) {
                this.u.a_3.a(1, this.E.u.a_3, 0);
                this.w.a_3.a(1, this.E.u.a_3, 0);
                if (this.la != -1) {
                    this.t.a_3.a(1, this.E.t.a_3, this.la);
                    this.v.a_3.a(1, this.E.t.a_3, this.la);
                } else if (this.ma != -1) {
                    this.t.a_3.a(1, this.E.v.a_3, -this.ma);
                    this.v.a_3.a(1, this.E.v.a_3, -this.ma);
                } else if (this.ka != -1.0f && this.E.g() == ConstraintWidget.DimensionBehaviour.FIXED) {
                    // The cast truncates. For example, F = 333 and ka = 0.5 give 166.
                    int i2 = (int) (this.E.F * this.ka);
                    this.t.a_3.a(1, this.E.t.a_3, i2);
                    this.v.a_3.a(1, this.E.t.a_3, i2);
                }
            } else {
                this.t.a_3.a(1, this.E.t.a_3, 0);
                this.v.a_3.a(1, this.E.t.a_3, 0);
                if (this.la != -1) {
                    this.u.a_3.a(1, this.E.u.a_3, this.la);
                    this.w.a_3.a(1, this.E.u.a_3, this.la);
                } else if (this.ma != -1) {
                    this.u.a_3.a(1, this.E.w.a_3, -this.ma);
                    this.w.a_3.a(1, this.E.w.a_3, -this.ma);
                } else if (this.ka != -1.0f && this.E.k() == ConstraintWidget.DimensionBehaviour.FIXED) {
                    int i3 = (int) (this.E.G * this.ka);
                    this.u.a_3.a(1, this.E.u.a_3, i3);
                    this.w.a_3.a(1, this.E.u.a_3, i3);
                }
            }
        }
    }

    @Override
    public boolean a() {
        return true;
    }
}
