package com.qualezo.lib;

import java.util.ArrayList;

/**
 * A widget that holds child widgets; their x and y are relative to it.
 */
public class WidgetContainer extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    /** Lays out the nested containers among the children. */
    public void layoutChildren() {
        for (int i = 0; i < children.size(); i++) {
            ConstraintWidget child = children.get(i);
            if (child instanceof WidgetContainer) {
                ((WidgetContainer) child).layoutChildren();
            }
        }
    }

    /**
     * Writes the final positions back into the anchors' variables of this container and of every
     * widget below it, so reading a variable gives the laid-out edge.
     */
    public void updateSolverVariables() {
        setVariables(this);
        for (int i = 0; i < children.size(); i++) {
            ConstraintWidget child = children.get(i);
            if (child instanceof WidgetContainer) {
                ((WidgetContainer) child).updateSolverVariables();
            } else {
                setVariables(child);
            }
        }
    }

    public static void setVariables(ConstraintWidget widget) {
        int[] edges = {widget.x, widget.y, widget.x + widget.getWidth(), widget.y + widget.getHeight()};
        for (int i = 0; i < edges.length; i++) {
            SolverVariable variable = widget.anchors[i].solverVariable;
            if (variable != null) {
                variable.value = edges[i];
            }
        }
    }

    @Override
    public void reset() {
        children.clear();
        super.reset();
    }
}
