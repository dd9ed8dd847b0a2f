/*
 * Places constraint widgets from their anchors and keeps per-axis bookkeeping for that work.
 * collectConnected walks anchors and child slots depth first to gather every widget reachable from
 * a start widget. solveWidget positions one widget by first solving, through recursion, the
 * widgets its anchors point at and then reading their edges. Axis type 0 selects the horizontal
 * lists and sets, 1 the vertical ones.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConstraintSolver
{
    public List<ConstraintWidget> mWidgets;
    public int mHorizontalIndex = -1;
    public int mVerticalIndex = -1;
    public boolean mIsRtl = false;
    /**
     * Built from the two index fields as initialized above, so it starts as {-1, -1}; later writes
     * to those fields leave it unchanged.
     */
    public final int[] mIndices = {mHorizontalIndex, mVerticalIndex};
    public List<ConstraintWidget> mHorizontalChains = new ArrayList<ConstraintWidget>();
    public List<ConstraintWidget> mVerticalChains = new ArrayList<ConstraintWidget>();
    public HashSet<ConstraintWidget> mHorizontalVisited = new HashSet<ConstraintWidget>();
    public HashSet<ConstraintWidget> mVerticalVisited = new HashSet<ConstraintWidget>();
    public List<ConstraintWidget> mHorizontalRoots = new ArrayList<ConstraintWidget>();
    public List<ConstraintWidget> mVerticalRoots = new ArrayList<ConstraintWidget>();
    /** A group the container passes over. */
    public boolean skipped = false;

    public ConstraintSolver(List<ConstraintWidget> widgets)
    {
        mWidgets = widgets;
    }

    public ConstraintSolver(List<ConstraintWidget> widgets, boolean isRtl)
    {
        mWidgets = widgets;
        mIsRtl = isRtl;
    }

    /**
     * Type 0 gives the horizontal list, 1 the vertical one, anything else null; getVisited below
     * follows the same rule.
     */
    public List<ConstraintWidget> getChains(int type)
    {
        switch (type)
        {
        case 0:
            return mHorizontalChains;
        case 1:
            return mVerticalChains;
        }
        return null;
    }

    public Set<ConstraintWidget> getVisited(int type)
    {
        switch (type)
        {
        case 0:
            return mHorizontalVisited;
        case 1:
            return mVerticalVisited;
        }
        return null;
    }

    /**
     * Types other than 0 and 1 are ignored.
     */
    public void markVisited(ConstraintWidget widget, int type)
    {
        switch (type)
        {
        case 0:
            mHorizontalVisited.add(widget);
            break;
        case 1:
            mVerticalVisited.add(widget);
            break;
        }
    }

    /**
     * Uses the widget's own visited flag, not the solver's visited sets. The flag is only set
     * here, so widgets stay marked after the call and a later call skips them unless the flag is
     * cleared first. A fixed widget is added, but its children and anchors are not followed.
     */
    public final void collectConnected(ArrayList<ConstraintWidget> list, ConstraintWidget widget)
    {
        if (widget.visited)
            return;

        list.add(widget);
        widget.visited = true;

        if (widget.isFixed())
            return;

        if (widget instanceof ChildSlots)
        {
            ChildSlots vg = (ChildSlots) widget;
            int numChildren = vg.size;
            // Only the first size entries of slots are visited.
            for (int i = 0; i < numChildren; i++)
                collectConnected(list, vg.slots[i]);
        }

        int linkCount = widget.anchors.length;
        for (int i = 0; i < linkCount; i++)
        {
            ConstraintAnchor target = widget.anchors[i].target;
            if (target == null)
                continue;

            // Anchors that point at the widget's parent are not followed, so the walk does not
            // step to the container through them.
            if (target.owner != widget.parent)
                collectConnected(list, target.owner);
        }
    }

    /**
     * Does nothing when needsSolve is false or the widget is fixed; such widgets keep their
     * current position, which the widgets anchored to them then read.
     */
    public final void solveWidget(ConstraintWidget lastTarget)
    {
        if (!lastTarget.needsSolve)
            return;

        if (lastTarget.isFixed())
            return;

        // solved is set on entry so mutually anchored widgets do not recurse; needsSolve is left as it is.
        lastTarget.solved = true;

        // The left anchor's target wins; the right anchor's target is used only when left has
        // none.
        boolean horizontalType = lastTarget.left.target != null;
        ConstraintAnchor target = null;
        if (horizontalType)
        {
            target = lastTarget.left.target;
        }
        else
        {
            target = lastTarget.right.target;
        }

        int coord = 0;
        if (target != null)
        {
            if (!target.owner.solved)
                solveWidget(target.owner);

            // A target on a RIGHT edge yields the owner's x plus width, on a LEFT edge the owner's
            // x; any other anchor type, or no target, leaves coord at 0.
            if (target.type == ConstraintAnchor.AnchorType.RIGHT)
                coord = target.owner.x + target.owner.getWidth();
            else if (target.type == ConstraintAnchor.AnchorType.LEFT)
                coord = target.owner.x;
        }

        int endCoord = 0;
        // Worked example: a left anchor on a RIGHT edge with owner x 100 and width 50, margin 8
        // and own width 40 gives coord 150, endCoord 142 and a span of 102 to 142. A right anchor
        // on a LEFT edge at x 10 with margin 5 and width 40 gives endCoord 55 and a span of 15 to
        // 55.
        if (horizontalType)
        {
            endCoord = coord - lastTarget.left.getMargin();
        }
        else
        {
            endCoord = coord + lastTarget.right.getMargin() + lastTarget.getWidth();
        }

        lastTarget.setHorizontalDimension(endCoord - lastTarget.getWidth(), endCoord);

        // A baseline target takes precedence over the top and bottom anchors for vertical
        // placement.
        if (lastTarget.baseline.target != null)
        {
            target = lastTarget.baseline.target;
            if (!target.owner.solved)
                solveWidget(target.owner);

            // Places the top so both pivot points line up: owner y 20, owner pivotOffset 12 and
            // own pivotOffset 10 give top 22, so both pivots sit at 32.
            coord = target.owner.y + target.owner.pivotOffset - lastTarget.pivotOffset;
            endCoord = coord + lastTarget.getHeight();

            lastTarget.setVerticalDimension(endCoord - lastTarget.getHeight(), endCoord);
        }
        else
        {
            // Same rule as horizontally: the top anchor's target wins, else the bottom's; BOTTOM
            // edges read y plus height and TOP edges read y.
            boolean verticalType = lastTarget.top.target != null;
            target = null;
            if (verticalType)
            {
                target = lastTarget.top.target;
            }
            else
            {
                target = lastTarget.bottom.target;
            }

            // without a usable vertical target coord is 0 and the widget is placed from 0
            coord = 0;
            if (target != null)
            {
                if (!target.owner.solved)
                    solveWidget(target.owner);

                if (target.type == ConstraintAnchor.AnchorType.BOTTOM)
                    coord = target.owner.y + target.owner.getHeight();
                else if (target.type == ConstraintAnchor.AnchorType.TOP)
                    coord = target.owner.y;
            }

            endCoord = 0;
            if (verticalType)
            {
                endCoord = coord - lastTarget.top.getMargin();
            }
            else
            {
                endCoord = coord + lastTarget.bottom.getMargin() + lastTarget.getHeight();
            }

            lastTarget.setVerticalDimension(endCoord - lastTarget.getHeight(), endCoord);
        }
    }
}
