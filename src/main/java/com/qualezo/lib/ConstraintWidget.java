package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A box laid out by a ConstraintContainer. Its edges (and baseline) are anchors that connect to
 * other widgets' anchors; on each axis its size is fixed, wraps its content, fills what its
 * connections leave (MATCH_CONSTRAINT) or fills its parent. x and y are relative to the parent.
 */
public class ConstraintWidget {

    public enum DimensionBehaviour {
        FIXED,
        WRAP_CONTENT,
        MATCH_CONSTRAINT,
        MATCH_PARENT
    }

    public static final int GONE = 8;

    public ConstraintAnchor left = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.LEFT);
    public ConstraintAnchor top = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.TOP);
    public ConstraintAnchor right = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.RIGHT);
    public ConstraintAnchor bottom = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.BOTTOM);
    public ConstraintAnchor baseline = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.BASELINE);
    public ConstraintAnchor center = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.CENTER);
    /** Left, top, right, bottom, baseline, center. */
    public ConstraintAnchor[] anchors = {left, top, right, bottom, baseline, center};
    public ArrayList<ConstraintAnchor> anchorList = new ArrayList<>(Arrays.asList(anchors));
    public DimensionBehaviour[] dimensionBehaviours = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    public ConstraintWidget parent;
    public int x;
    public int y;
    public int width;
    public int height;
    public int minWidth;
    public int minHeight;
    /** The largest size a MATCH_CONSTRAINT axis may take. */
    public int matchConstraintMaxWidth;
    public int matchConstraintMaxHeight;
    /** Distance of the baseline from the top; 0 when the widget has none. */
    public int pivotOffset;
    /** 0 visible, 4 invisible, 8 (GONE) takes no room. */
    public int visibility;
    public String debugName;
    /** Marks of ConstraintSolver's walks. */
    public boolean visited;
    public boolean solved;
    public boolean needsSolve;
    /** Set by Analyzer when the direct resolution can place the widget without the system. */
    public boolean optimizerMeasurable;

    public int getWidth() {
        return visibility == GONE ? 0 : width;
    }

    public int getHeight() {
        return visibility == GONE ? 0 : height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHorizontalDimension(int left, int right) {
        x = left;
        width = right - left;
    }

    public void setVerticalDimension(int top, int bottom) {
        y = top;
        height = bottom - top;
    }

    public boolean hasBaseline() {
        return pivotOffset > 0;
    }

    public boolean isVisible() {
        return visibility == 0;
    }

    /** Placed by the direct resolution on both axes. */
    public boolean isFixed() {
        return left.solver.state == 1 && top.solver.state == 1;
    }

    public boolean allowedInBarrier() {
        return visibility != GONE;
    }

    public DimensionBehaviour getHorizontalDimensionBehaviour() {
        return dimensionBehaviours[0];
    }

    public DimensionBehaviour getVerticalDimensionBehaviour() {
        return dimensionBehaviours[1];
    }

    public void setHorizontalBehaviour(DimensionBehaviour behaviour) {
        dimensionBehaviours[0] = behaviour;
    }

    public void setVerticalBehaviour(DimensionBehaviour behaviour) {
        dimensionBehaviours[1] = behaviour;
    }

    /** The anchor of that type, or null for one the widget has none of. */
    public ConstraintAnchor getAnchor(ConstraintAnchor.AnchorType type) {
        switch (type) {
            case LEFT:
                return left;
            case TOP:
                return top;
            case RIGHT:
                return right;
            case BOTTOM:
                return bottom;
            case BASELINE:
                return baseline;
            case CENTER:
                return center;
            default:
                return null;
        }
    }

    public ArrayList<ConstraintAnchor> getAnchors() {
        return anchorList;
    }

    /** Disconnects every anchor and clears position, size and parent. */
    public void reset() {
        for (ConstraintAnchor anchor : anchorList) {
            anchor.reset();
        }
        parent = null;
        x = 0;
        y = 0;
        width = 0;
        height = 0;
        pivotOffset = 0;
        dimensionBehaviours[0] = DimensionBehaviour.FIXED;
        dimensionBehaviours[1] = DimensionBehaviour.FIXED;
    }

    /** Clears the direct resolution and the walk marks before a new layout. */
    public void resetSolver() {
        visited = false;
        solved = false;
        for (ConstraintAnchor anchor : anchors) {
            anchor.solver.reset();
        }
    }

    /** Gives every anchor a fresh variable of the cache. */
    public void resetAnchorsFrom(ResolutionContext cache) {
        for (ConstraintAnchor anchor : anchorList) {
            anchor.resolve(cache);
        }
    }

    public void propagateFlags(int flags) {
        layout(flags);
    }

    /** Sets up the direct resolution of this widget for the container's optimization flags. */
    public void layout(int flags) {
        Analyzer.applyFlags(flags, this);
    }

    /** Pins each anchor that the direct resolution placed (in the container's coordinates). */
    public void buildSolver(LinearSolver system) {
        for (ConstraintAnchor anchor : anchors) {
            if (anchor.solver.state == 1 && anchor.solver.next == null) {
                system.addEquality(system.createObjectVariable(anchor), (int) (anchor.solver.value + 0.5f));
            }
        }
    }

    /** Writes this widget's rows: its size on each axis, its connections and its baseline. */
    public void addToSolver(LinearSolver system) {
        addAxis(system, 0, left, right, width, minWidth);
        if (baseline.target != null) {
            SolverVariable base = system.createObjectVariable(baseline);
            system.addEquality(base, system.createObjectVariable(top), pivotOffset, LinearSolver.STRENGTH_FIXED);
            system.addEquality(base, system.createObjectVariable(baseline.target), baseline.getMargin(),
                    LinearSolver.STRENGTH_FIXED);
            system.addEquality(system.createObjectVariable(bottom), system.createObjectVariable(top), height,
                    LinearSolver.STRENGTH_FIXED);
        } else {
            addAxis(system, 1, top, bottom, height, minHeight);
            if (hasBaseline()) {
                system.addEquality(system.createObjectVariable(baseline), system.createObjectVariable(top),
                        pivotOffset, LinearSolver.STRENGTH_FIXED);
            }
        }
    }

    /** Whether the anchor's target points back at it: a link inside a chain. */
    public static boolean isChainLink(ConstraintAnchor anchor) {
        return anchor.target != null && anchor.target.target == anchor;
    }

    /**
     * One axis: the size row, then the connections. Connected on one side, the widget sits at its
     * margin from the target; on both sides it sits centred between them (or, sized by
     * MATCH_CONSTRAINT, fills the room); in a chain its links only keep their margin, and the
     * chain's head hands the chain to the container. Unconnected, it keeps its position.
     */
    public void addAxis(LinearSolver system, int orientation, ConstraintAnchor begin, ConstraintAnchor end,
                        int size, int minSize) {
        SolverVariable b = system.createObjectVariable(begin);
        SolverVariable e = system.createObjectVariable(end);
        DimensionBehaviour behaviour = dimensionBehaviours[orientation];
        if (behaviour == DimensionBehaviour.MATCH_CONSTRAINT) {
            system.addGreaterThan(e, b, minSize, LinearSolver.STRENGTH_FIXED);
        } else if (behaviour == DimensionBehaviour.WRAP_CONTENT) {
            // Grows to hold what is connected inside it, and otherwise keeps its size.
            system.addGreaterThan(e, b, size, LinearSolver.STRENGTH_FIXED);
            system.addEquality(e, b, size, 1);
        } else {
            system.addEquality(e, b, visibility == GONE ? 0 : size, LinearSolver.STRENGTH_FIXED);
        }
        boolean chain = isChainLink(begin) || isChainLink(end);
        if (chain && !isChainLink(begin) && parent instanceof ConstraintContainer) {
            ((ConstraintContainer) parent).addAnchor(this, orientation);
        }
        SolverVariable bt = begin.target == null ? null : system.createObjectVariable(begin.target);
        SolverVariable et = end.target == null ? null : system.createObjectVariable(end.target);
        if (bt != null && et != null && !chain && behaviour != DimensionBehaviour.MATCH_CONSTRAINT) {
            system.addGreaterThan(b, bt, begin.getMargin(), LinearSolver.STRENGTH_FIXED);
            system.addGreaterThan(et, e, end.getMargin(), LinearSolver.STRENGTH_FIXED);
            LinearRow row = system.createRow();
            row.createRowCentering(bt, et, b, e, (begin.getMargin() - end.getMargin()) / 2f);
            row.createRowError(system, 2);
            system.addConstraint(row);
        } else if (bt == null && et == null && begin.solver.state != 1) {
            system.addEquality(b, orientation == 0 ? x : y);
        } else {
            if (bt != null) {
                if (chain) {
                    system.addGreaterThan(b, bt, begin.getMargin(), LinearSolver.STRENGTH_FIXED);
                } else {
                    system.addEquality(b, bt, begin.getMargin(), LinearSolver.STRENGTH_FIXED);
                }
            }
            if (et != null) {
                if (chain) {
                    system.addGreaterThan(et, e, end.getMargin(), LinearSolver.STRENGTH_FIXED);
                } else {
                    system.addEquality(et, e, end.getMargin(), LinearSolver.STRENGTH_FIXED);
                }
            }
        }
        if (parent != null && parent.dimensionBehaviours[orientation] == DimensionBehaviour.WRAP_CONTENT) {
            ConstraintAnchor parentBegin = orientation == 0 ? parent.left : parent.top;
            ConstraintAnchor parentEnd = orientation == 0 ? parent.right : parent.bottom;
            system.addGreaterThan(b, system.createObjectVariable(parentBegin), 0, LinearSolver.STRENGTH_FIXED);
            system.addGreaterThan(system.createObjectVariable(parentEnd), e, 0, LinearSolver.STRENGTH_FIXED);
        }
    }

    /** Takes the solved edges as position and size. */
    public void updateFromSolver(LinearSolver system) {
        setHorizontalDimension(system.getObjectVariableValue(left), system.getObjectVariableValue(right));
        setVerticalDimension(system.getObjectVariableValue(top), system.getObjectVariableValue(bottom));
    }
}
