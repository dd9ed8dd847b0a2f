package com.qualezo.lib;

/**
 * The direct resolution of a container's widgets, run before the linear system: a widget of fixed
 * size connected on one side only is placed from its target, and its other edge from its size.
 */
public final class Analyzer {
    /** flags[2]: a match-constraint child came out smaller than its largest size. */
    public static final boolean[] flags = new boolean[3];

    private Analyzer() {
    }

    /** Makes the widget's edge nodes wait on their targets, when optimization bit 1 is on. */
    public static void applyFlags(int optimizationFlags, ConstraintWidget widget) {
        widget.optimizerMeasurable = false;
        widget.needsSolve = false;
        if ((optimizationFlags & 1) == 0) {
            return;
        }
        boolean horizontal = resolveAxis(widget.left, widget.right, widget.getWidth(), widget.dimensionBehaviours[0]);
        boolean vertical = resolveAxis(widget.top, widget.bottom, widget.getHeight(), widget.dimensionBehaviours[1]);
        widget.optimizerMeasurable = horizontal && vertical;
        widget.needsSolve = widget.optimizerMeasurable;
    }

    public static boolean resolveAxis(ConstraintAnchor begin, ConstraintAnchor end, int size,
                                      ConstraintWidget.DimensionBehaviour behaviour) {
        if (behaviour != ConstraintWidget.DimensionBehaviour.FIXED || (begin.target != null && end.target != null)) {
            return false;
        }
        if (end.target == null) {
            // Unconnected, the end still follows the begin once something places it.
            if (begin.target != null) {
                begin.solver.dependsOn(1, begin.target.solver, begin.getMargin());
            }
            end.solver.dependsOn(1, begin.solver, size);
            return begin.target != null;
        }
        end.solver.dependsOn(1, end.target.solver, -end.getMargin());
        begin.solver.dependsOn(1, end.solver, -size);
        return true;
    }

    /**
     * A child that fills its parent on an axis is placed there at once, inside its margins, unless
     * the parent wraps its content.
     */
    public static void measure(ConstraintContainer container, LinearSolver system, ConstraintWidget widget) {
        ConstraintWidget.DimensionBehaviour fill = ConstraintWidget.DimensionBehaviour.MATCH_PARENT;
        ConstraintWidget.DimensionBehaviour wrap = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        if (widget.dimensionBehaviours[0] == fill && container.dimensionBehaviours[0] != wrap) {
            int l = widget.left.margin;
            int r = container.getWidth() - widget.right.margin;
            system.addEquality(system.createObjectVariable(widget.left), l);
            system.addEquality(system.createObjectVariable(widget.right), r);
            widget.setHorizontalDimension(l, r);
        }
        if (widget.dimensionBehaviours[1] == fill && container.dimensionBehaviours[1] != wrap) {
            int t = widget.top.margin;
            int b = container.getHeight() - widget.bottom.margin;
            system.addEquality(system.createObjectVariable(widget.top), t);
            system.addEquality(system.createObjectVariable(widget.bottom), b);
            widget.setVerticalDimension(t, b);
        }
    }
}
