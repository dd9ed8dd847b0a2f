package com.qualezo.lib;

import java.util.ArrayList;

/**
 * A chain on one axis: widgets linked to each other both ways, from the head (the first, whose
 * begin is no chain link) to the last. Its gaps are spread evenly.
 */
public class WidgetRun {
    public final int orientation;
    public final boolean wrap;
    public final ArrayList<ConstraintWidget> widgets = new ArrayList<>();

    public WidgetRun(ConstraintWidget head, int orientation, boolean wrap) {
        this.orientation = orientation;
        this.wrap = wrap;
        ConstraintWidget widget = head;
        while (widget != null && !widgets.contains(widget)) {
            widgets.add(widget);
            ConstraintAnchor end = end(widget);
            widget = ConstraintWidget.isChainLink(end) ? end.target.owner : null;
        }
    }

    public ConstraintAnchor begin(ConstraintWidget widget) {
        return orientation == 0 ? widget.left : widget.top;
    }

    public ConstraintAnchor end(ConstraintWidget widget) {
        return orientation == 0 ? widget.right : widget.bottom;
    }

    /**
     * Asks, at strength 2, that each gap equal the next: the gap before the head (when the head
     * is connected), those between the widgets, and the one after the last (when connected).
     * A gap is the distance between two edges less both margins.
     */
    public void applyTo(LinearSolver system) {
        ArrayList<ConstraintAnchor[]> gaps = new ArrayList<>();
        ConstraintAnchor first = begin(widgets.get(0));
        if (first.target != null) {
            gaps.add(new ConstraintAnchor[] {first.target, first});
        }
        for (int i = 1; i < widgets.size(); i++) {
            gaps.add(new ConstraintAnchor[] {end(widgets.get(i - 1)), begin(widgets.get(i))});
        }
        ConstraintAnchor last = end(widgets.get(widgets.size() - 1));
        if (last.target != null) {
            gaps.add(new ConstraintAnchor[] {last, last.target});
        }
        for (int i = 1; i < gaps.size(); i++) {
            ConstraintAnchor[] a = gaps.get(i - 1);
            ConstraintAnchor[] b = gaps.get(i);
            LinearRow row = system.createRow();
            row.constant = margin(b) - margin(a);
            row.variables.addOrUpdateVariable(system.createObjectVariable(a[1]), 1.0f, true);
            row.variables.addOrUpdateVariable(system.createObjectVariable(a[0]), -1.0f, true);
            row.variables.addOrUpdateVariable(system.createObjectVariable(b[1]), -1.0f, true);
            row.variables.addOrUpdateVariable(system.createObjectVariable(b[0]), 1.0f, true);
            row.createRowError(system, 2);
            system.addConstraint(row);
        }
    }

    /** The margins on both sides of a gap; the parent's own anchors add none. */
    public int margin(ConstraintAnchor[] gap) {
        int m = 0;
        for (ConstraintAnchor anchor : gap) {
            if (anchor.owner != null && widgets.contains(anchor.owner)) {
                m += anchor.getMargin();
            }
        }
        return m;
    }
}
