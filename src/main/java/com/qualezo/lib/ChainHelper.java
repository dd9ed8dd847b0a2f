/*
 * Groups the child widgets held in slots into a chain along one side picked by chainStyle (0 left,
 * 1 top, 2 right, 3 bottom) and links their anchors either through direct solver variables or
 * through linear-solver rows. layout records each eligible child's anchor on that side in
 * chainElements and makes it feed this helper's head anchor. distributeChain later reads those
 * anchors once each is resolved and pushes the extreme value to the head and a paired anchor, so
 * layout has to run first. addToSolver builds the matching rows for the linear solver, and
 * resetSolver clears the direct variables and the recorded list.
 */
package com.qualezo.lib;

import java.util.ArrayList;

public class ChainHelper extends ChildSlots {
    /**
     * Selects the chained side: 0 left, 1 top, 2 right, 3 bottom. Any other value makes layout,
     * distributeChain and addToSolver stop early; addToSolver stops only after creating its anchor
     * variables.
     */
    public int chainStyle = 0;

    /**
     * Filled by layout with the side anchors of the children that pass the visibility filter, in
     * slot order; read by distributeChain and emptied by resetSolver.
     */
    public ArrayList<SolverVar> chainElements = new ArrayList<>(4);
    /**
     * When true, children are chained whatever isVisible returns; when false, only visible
     * children are chained.
     */
    public boolean allowInvisible = true;

    @Override
    public void layout(int direction) {
        // Works only under a parent with optimization 2 enabled. With no parent, or without that
        // optimization, nothing is set up and chainElements keeps its earlier contents. A non-null
        // parent that is not a ConstraintContainer makes the cast throw.
        if (parent == null) {
            return;
        } else if (!((ConstraintContainer) parent).hasOptimization(2)) {
            return;
        }

        SolverVar first = null;
        switch (chainStyle) {
            case 0:
                first = left.solver;
                break;
            case 1:
                first = top.solver;
                break;
            case 2:
                first = right.solver;
                break;
            case 3:
                first = bottom.solver;
                break;
            default:
                return;
        }
        first.type = 5;

        // The side anchors not used as the head are applied with no target and offset 0: right and
        // bottom for styles 0 and 1, left and top for styles 2 and 3.
        if (chainStyle == 0 || chainStyle == 1) {
            right.solver.apply(null, 0);
            bottom.solver.apply(null, 0);
        } else {
            left.solver.apply(null, 0);
            top.solver.apply(null, 0);
        }

        // Cleared before refilling so a second layout pass does not append the same anchors again.
        chainElements.clear();
        for (int i = 0; i < size; i++) {
            ConstraintWidget c = slots[i];
            if (allowInvisible || c.isVisible()) {
                SolverVar chainEnd = null;
                switch (chainStyle) {
                    case 0:
                        chainEnd = c.left.solver;
                        break;
                    case 1:
                        chainEnd = c.top.solver;
                        break;
                    case 2:
                        chainEnd = c.right.solver;
                        break;
                    case 3:
                        chainEnd = c.bottom.solver;
                        break;
                }
                if (chainEnd != null) {
                    // Each child's anchor on this side now feeds the head
                    chainElements.add(chainEnd);
                    chainEnd.children.add(first);
                }
            }
        }
    }

    @Override
    public void resetSolver() {
        // Resets the direct solver variable of the first six anchors, then drops the recorded
        // chain, so distributeChain has nothing to resolve until layout runs again.
        for (int i = 0; i < 6; i++) {
            anchors[i].solver.reset();
        }
        chainElements.clear();
    }

    /**
     * Waits until every recorded anchor has state 1; if any has not, it returns without touching
     * the head, so it can be called again later. Styles 0 and 2 take the smallest value, starting
     * from Float.MAX_VALUE; styles 1 and 3 take the largest, starting from 0, so only values above
     * 0 count. With an empty list the head gets the starting value and a null next. Example: style
     * 0 with values 40, 12, 30 gives 12 and the next of the anchor holding 12.
     */
    public void distributeChain() {
        SolverVar head;
        float bestVal;
        switch (chainStyle) {
            case 0:
                head = left.solver;
                bestVal = Float.MAX_VALUE;
                break;
            case 1:
                head = top.solver;
                bestVal = 0f;
                break;
            case 2:
                head = right.solver;
                bestVal = Float.MAX_VALUE;
                break;
            case 3:
                head = bottom.solver;
                bestVal = 0f;
                break;
            default:
                return;
        }

        int numElements = chainElements.size();
        SolverVar chainEnd = null;
        float value = bestVal;
        for (int i = 0; i < numElements; i++) {
            SolverVar v = chainElements.get(i);
            if (v.state != 1) {
                return;
            }
            if (chainStyle == 0 || chainStyle == 2) {
                // Strict comparison keeps the first of equal values, so ties resolve to the
                // earliest child in slot order.
                if (v.value < value) {
                    value = v.value;
                    chainEnd = v.next;
                }
            } else {
                if (v.value > value) {
                    value = v.value;
                    chainEnd = v.next;
                }
            }
        }

        // Resolve the head to the extreme value and pass it on to the paired anchor
        head.next = chainEnd;
        head.value = value;
        head.apply();
        // The head's result is also applied to a second anchor of this helper: style 0 feeds top,
        // 1 feeds left, 2 feeds bottom and 3 feeds right.
        switch (chainStyle) {
            case 0:
                top.solver.apply(chainEnd, value);
                break;
            case 1:
                left.solver.apply(chainEnd, value);
                break;
            case 2:
                bottom.solver.apply(chainEnd, value);
                break;
            case 3:
                right.solver.apply(chainEnd, value);
                break;
        }
    }

    @Override
    public void addToSolver(LinearSolver system) {
        // Puts the four side anchors into anchors[0..3] in left, top, right, bottom order, so
        // anchors[chainStyle] is the chained side. A solver variable is then created for every
        // entry in anchors.
        anchors[0] = left;
        anchors[2] = right;
        anchors[1] = top;
        anchors[3] = bottom;

        for (int i = 0; i < anchors.length; i++) {
            anchors[i].solverVariable = system.createObjectVariable(anchors[i]);
        }

        if (chainStyle < 0 || chainStyle >= 4) {
            return;
        }

        // Every child's row starts from this helper's own chained-side variable; listEnd is not
        // advanced inside the loop.
        ConstraintAnchor listEnd = anchors[chainStyle];
        boolean matchingConstraintsChain = false;
        // Looks for a match-constraint child along the chain's axis, using horizontal behaviour
        // for styles 0 and 1 and vertical behaviour for 2 and 3. The first such child that passes
        // the visibility filter ends the scan.
        for (int i = 0; i < size; i++) {
            ConstraintWidget child = slots[i];
            if (!allowInvisible && !child.isVisible()) {
                continue; // Skip non-visible child
            }

            if (((chainStyle == 0 || chainStyle == 1) &&
                    child.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) ||
                    ((chainStyle == 2 || chainStyle == 3) &&
                            child.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)) {
                matchingConstraintsChain = true;
                break;
            }
        }
        // When the parent wraps content on the same axis, match-constraint handling is turned off
        // whatever the children are.
        boolean wrapContent = (chainStyle == 0 || chainStyle == 1)
                ? parent.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                : parent.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        if (wrapContent) {
            matchingConstraintsChain = false;
        }
        for (int i = 0; i < size; i++) {
            ConstraintWidget child = slots[i];
            if (!allowInvisible && !child.isVisible()) {
                continue; // Skip non-visible child
            }

            // The child's side anchor gets a fresh object variable, replacing any it held, and
            // this variable becomes the row's end point.
            SolverVariable nextTarget = system.createObjectVariable(child.anchors[chainStyle]);
            child.anchors[chainStyle].solverVariable = nextTarget;

            if (chainStyle == 0 || chainStyle == 2) {
                SolverVariable begin = listEnd.solverVariable;

                SolverVariable end = nextTarget;
                LinearRow row = system.createRow();
                SolverVariable slack = system.createSlackVariable();
                slack.value = 0;
                row.createRowEquals(begin, end, slack, 0);
                // For a match-constraint chain the row also gets an error variable, created with
                // 1. Its coefficient is the slack's coefficient negated and truncated toward zero
                // by the int cast: a coefficient of 1.0 gives -1, and 0.5 gives 0.
                if (matchingConstraintsChain) {
                    int slackFilled = (int) (row.variables.getVariableValue(slack) * -1);
                    SolverVariable error = system.createErrorVariable(1, null);
                    row.variables.addVariable(error, slackFilled);
                }
                system.addConstraint(row);
            } else {
                SolverVariable begin = listEnd.solverVariable;
                SolverVariable end = nextTarget;
                LinearRow row = system.createRow();
                SolverVariable slack = system.createSlackVariable();
                slack.value = 0;
                row.createRowEquals(begin, end, slack, 0);
                if (matchingConstraintsChain) {
                    int slackFilled = (int) (row.variables.getVariableValue(slack) * -1);
                    SolverVariable error = system.createErrorVariable(1, null);
                    row.variables.addVariable(error, slackFilled);
                }
                system.addConstraint(row);
            }
        }

        // Equates this helper's two paired anchors with strength 6. Unless the chain matches
        // constraints, it also ties one of them to a parent anchor with strength 5: style 0 ties
        // left to the parent's top, 1 ties left to the parent's left, 2 ties right to the parent's
        // bottom and 3 ties right to the parent's right.
        switch (chainStyle) {
            case 0:
                system.addEquality(top.solverVariable, left.solverVariable, 0, 6);
                if (!matchingConstraintsChain) {
                    system.addEquality(left.solverVariable, parent.top.solverVariable, 0, 5);
                }
                break;
            case 1:
                system.addEquality(left.solverVariable, top.solverVariable, 0, 6);
                if (!matchingConstraintsChain) {
                    system.addEquality(left.solverVariable, parent.left.solverVariable, 0, 5);
                }
                break;
            case 2:
                system.addEquality(bottom.solverVariable, right.solverVariable, 0, 6);
                if (!matchingConstraintsChain) {
                    system.addEquality(right.solverVariable, parent.bottom.solverVariable, 0, 5);
                }
                break;
            case 3:
                system.addEquality(right.solverVariable, bottom.solverVariable, 0, 6);
                if (!matchingConstraintsChain) {
                    system.addEquality(right.solverVariable, parent.right.solverVariable, 0, 5);
                }
                break;
        }
    }

    /**
     * Reports visible unconditionally, regardless of its children's visibility.
     */
    @Override
    public boolean isVisible() {
        return true;
    }
}
