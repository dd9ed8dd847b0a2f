/*
 * Records a constraint widget's position and size and, for each anchor, its connection: target,
 * margin, strength and connection type. restore refreshes the same entries from a widget, matching
 * anchors by type.
 */
package com.qualezo.lib;

import java.util.ArrayList;

public class SnapshotState
{
    public static class EntrySnapshot
    {
        public ConstraintAnchor anchor;
        public ConstraintAnchor target;
        public int margin;
        public ConstraintAnchor.Strength strength;
        public int connectionType;

        /**
         * Copies the anchor's field values at this moment, so later reassignment of those fields
         * does not show in the entry.
         */
        public EntrySnapshot(ConstraintAnchor anchor)
        {
            this.anchor = anchor;
            target = anchor.target;
            margin = anchor.getMargin();
            strength = anchor.strength;
            connectionType = anchor.connectionType;
        }
    }

    public int left;
    public int top;
    public int depth;
    public int size;

    public ArrayList<EntrySnapshot> entries = new ArrayList<EntrySnapshot>();

    public SnapshotState(ConstraintWidget constraintWidget)
    {
        left = constraintWidget.x;
        top = constraintWidget.y;
        // depth holds the width and size holds the height.
        depth = constraintWidget.getWidth();
        size = constraintWidget.getHeight();
        ArrayList<ConstraintAnchor> anchors = constraintWidget.getAnchors();
        int entryCount = anchors.size();
        // One entry per anchor, in the order getAnchors returns them.
        for (int i = 0; i < entryCount; i++)
        {
            ConstraintAnchor anchor = anchors.get(i);
            entries.add(new EntrySnapshot(anchor));
        }
    }

    /**
     * Re-reads the given widget's values, and looks up each entry's anchor again on that widget by
     * type.
     */
    public void restore(ConstraintWidget constraintWidget)
    {
        left = constraintWidget.x;
        top = constraintWidget.y;
        depth = constraintWidget.getWidth();
        size = constraintWidget.getHeight();
        // The entry count is fixed at construction; restore never adds or drops entries, even if
        // the widget has different anchors.
        int entryCount = entries.size();
        for (int i = 0; i < entryCount; i++)
        {
            EntrySnapshot entry = entries.get(i);
            // refresh anchors
            entry.anchor = constraintWidget.getAnchor(entry.anchor.type);

            if (entry.anchor != null)
            {
                entry.target = entry.anchor.target;
                entry.margin = entry.anchor.getMargin();
                entry.strength = entry.anchor.getStrength();
                entry.connectionType = entry.anchor.getConnectionType();
            }
            else
            {
                // An anchor type the widget lacks becomes an unconnected entry: no target, margin
                // 0, STRONG strength and connection type 0.
                entry.target = null;
                entry.margin = 0;
                entry.strength = ConstraintAnchor.Strength.STRONG;
                entry.connectionType = 0;
            }
        }
    }
}
