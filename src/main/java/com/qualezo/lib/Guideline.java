/*
 * Constraint widget with one active anchor, na, which is the top anchor when oa is 0 and the left
 * anchor when oa is 1. That anchor is the only entry in the anchor list and fills every anchors
 * slot. Its position is set relative to the parent by la (an offset from the start side), ma (an
 * offset back from the end side) or ka (a fraction of the span), tried in that order, where -1
 * means unset. addToSolver turns this into solver equations and layout turns it into direct
 * dependencies. updateFromSolver copies the solved value into x or y and stretches the widget
 * across the parent.
 */
package com.qualezo.lib;

import java.util.ArrayList;

public class Guideline extends ConstraintWidget {
    /**
     * Fraction of the parent's span between the start and end anchors; -1 means unset, and it is
     * only used when la and ma are both -1.
     */
    public float ka = -1.0f;
    /**
     * Offset from the parent's left or top; when not -1 it takes priority over ma and ka.
     */
    public int la = -1;
    /**
     * Offset back from the parent's right or bottom, used only when la is -1.
     */
    public int ma = -1;
    public ConstraintAnchor na = this.top;
    /**
     * Selects which anchor na is: 0 for top and 1 for left. Change it only through setOrientation,
     * so that na and the anchor tables stay in step.
     */
    public int oa = 0;
    /**
     * When true, the ka row built in addToSolver gets an error term from createRowError.
     */
    public boolean pa = false;

    /**
     * Starts with na as the only entry in anchorList and in every slot of anchors.
     */
    public Guideline() {
        this.anchorList.clear();
        this.anchorList.add(this.na);
        int length = this.anchors.length;
        for (int i = 0; i < length; i++) {
            this.anchors[i] = this.na;
        }
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.AnchorType anchorType) {
        // Ordinals 1 and 3 return na only when oa is 1, and ordinals 2 and 4 only when oa is 0;
        // ordinals 0 and 5 to 8 return null. A matching ordinal with the other orientation, or any
        // other ordinal, falls through to the AssertionError.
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
    public ArrayList<ConstraintAnchor> getAnchors() {
        // Returns the live list, which holds only na.
        return this.anchorList;
    }

    @Override
    public void updateFromSolver(LinearSolver linearSolver) {
        // The solved value of na goes into x when oa is 1, and into y otherwise. The other one is
        // set to 0.
        if (this.parent != null) {
            // b is the solved position of the active anchor.
            int b = linearSolver.getObjectVariableValue(this.na);
            if (this.oa == 1) {
                this.x = b;
                this.y = 0;
                setHeight(this.parent.getHeight());
                setWidth(0);
                return;
            }
            this.x = 0;
            this.y = b;
            setWidth(this.parent.getWidth());
            setHeight(0);
        }
    }

    public void setOrientation(int i) {
        // Does nothing if the value is unchanged. Otherwise na is switched to left or top before
        // anchorList and anchors are rebuilt, so both end up holding the new anchor.
        if (this.oa != i) {
            this.oa = i;
            this.anchorList.clear();
            if (this.oa == 1) {
                this.na = this.left;
            } else {
                this.na = this.top;
            }
            this.anchorList.add(this.na);
            int length = this.anchors.length;
            for (int index = 0; index < length; index++) {
                this.anchors[index] = this.na;
            }
        }
    }

    @Override
    public void addToSolver(LinearSolver linearSolver) {
        // The cast requires any parent to be a ConstraintContainer. With no parent, no constraints
        // are added.
        ConstraintContainer constraintWidgetContainer = (ConstraintContainer) this.parent;
        if (constraintWidgetContainer == null) {
            return;
        }
        ConstraintAnchor constraintAnchor = constraintWidgetContainer.getAnchor(ConstraintAnchor.AnchorType.LEFT);
        ConstraintAnchor endAnchor = constraintWidgetContainer.getAnchor(ConstraintAnchor.AnchorType.RIGHT);
        boolean parentWrapContent = this.parent != null && this.parent.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        // The defaults use LEFT/RIGHT and dimensionBehaviours[0]. When oa is 0, TOP/BOTTOM and [1] are used
        // instead.
        if (this.oa == 0) {
            constraintAnchor = constraintWidgetContainer.getAnchor(ConstraintAnchor.AnchorType.TOP);
            endAnchor = constraintWidgetContainer.getAnchor(ConstraintAnchor.AnchorType.BOTTOM);
            parentWrapContent = this.parent != null && this.parent.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        }
        if (this.la != -1) {
            SolverVariable guideVariable = linearSolver.createObjectVariable(this.na);
            // Strength 6 pins the guide at la past the start anchor; for example, la 40 puts it at
            // start + 40.
            linearSolver.addEquality(guideVariable, linearSolver.createObjectVariable(constraintAnchor), this.la, 6);
            if (parentWrapContent) {
                // When the parent wraps its content, the end anchor is kept at or beyond the guide with the
                // weaker strength 5.
                linearSolver.addGreaterThan(linearSolver.createObjectVariable(endAnchor), guideVariable, 0, 5);
            }
        } else if (this.ma != -1) {
            SolverVariable guideVariable = linearSolver.createObjectVariable(this.na);
            SolverVariable endVariable = linearSolver.createObjectVariable(endAnchor);
            // The guide equals end minus ma; for example, end 500 and ma 40 give 460.
            linearSolver.addEquality(guideVariable, endVariable, -this.ma, 6);
            if (parentWrapContent) {
                // With a wrap-content parent, the guide is kept at or after the start anchor and
                // at or before the end anchor, both at strength 5.
                linearSolver.addGreaterThan(guideVariable, linearSolver.createObjectVariable(constraintAnchor), 0, 5);
                linearSolver.addGreaterThan(endVariable, guideVariable, 0, 5);
            }
        } else if (this.ka != -1.0f) {
            SolverVariable guideVariable = linearSolver.createObjectVariable(this.na);
            SolverVariable beginVariable = linearSolver.createObjectVariable(constraintAnchor);
            SolverVariable endVariable = linearSolver.createObjectVariable(endAnchor);
            float f = this.ka;
            boolean relaxed = this.pa;
            LinearRow linearRow = linearSolver.createRow();
            if (relaxed) {
                linearRow.createRowError(linearSolver, 0);
            }
            // Coefficients -1, 1 - ka and ka make the row hold guide = (1 - ka) * begin + ka *
            // end. For example, begin 0, end 400 and ka 0.25 give 100.
            linearRow.variables.addVariable(guideVariable, -1.0f);
            linearRow.variables.addVariable(beginVariable, 1.0f - f);
            linearRow.variables.addVariable(endVariable, f);
            linearSolver.addConstraint(linearRow);
        }
    }

    @Override
    public void layout(int i) {
        // Follows the same la, ma, ka priority as the solver version. The ka rule applies only
        // when the parent's size on that axis is FIXED.
        if (this.parent != null) {
            if (this.oa == 1) {
                // For oa 1, top and bottom follow the parent's top at offset 0, and only left and
                // right take the chosen offset.
                this.top.solver.dependsOn(1, this.parent.top.solver, 0);
                this.bottom.solver.dependsOn(1, this.parent.top.solver, 0);
                if (this.la != -1) {
                    this.left.solver.dependsOn(1, this.parent.left.solver, this.la);
                    this.right.solver.dependsOn(1, this.parent.left.solver, this.la);
                } else if (this.ma != -1) {
                    // Negated so that the guide sits ma before the parent's right; for example, ma
                    // 30 gives right - 30.
                    this.left.solver.dependsOn(1, this.parent.right.solver, -this.ma);
                    this.right.solver.dependsOn(1, this.parent.right.solver, -this.ma);
                } else if (this.ka != -1.0f && this.parent.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
                    // The cast truncates. For example, width 333 and ka = 0.5 give 166.
                    int offset = (int) (this.parent.width * this.ka);
                    this.left.solver.dependsOn(1, this.parent.left.solver, offset);
                    this.right.solver.dependsOn(1, this.parent.left.solver, offset);
                }
            } else {
                this.left.solver.dependsOn(1, this.parent.left.solver, 0);
                this.right.solver.dependsOn(1, this.parent.left.solver, 0);
                if (this.la != -1) {
                    this.top.solver.dependsOn(1, this.parent.top.solver, this.la);
                    this.bottom.solver.dependsOn(1, this.parent.top.solver, this.la);
                } else if (this.ma != -1) {
                    this.top.solver.dependsOn(1, this.parent.bottom.solver, -this.ma);
                    this.bottom.solver.dependsOn(1, this.parent.bottom.solver, -this.ma);
                } else if (this.ka != -1.0f && this.parent.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
                    // Same truncation as the oa 1 case, using the parent's height. If that axis is
                    // not FIXED, no position is set here.
                    int offset = (int) (this.parent.height * this.ka);
                    this.top.solver.dependsOn(1, this.parent.top.solver, offset);
                    this.bottom.solver.dependsOn(1, this.parent.top.solver, offset);
                }
            }
        }
    }

    @Override
    public boolean allowedInBarrier() {
        // Always reports true, so this widget is accepted in a barrier.
        return true;
    }
}
