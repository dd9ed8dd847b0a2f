package com.qualezo.lib;

import java.util.ArrayList;

/**
 * Records a widget's position, depth and size, and one entry per anchor, when constructed.
 */
public class SnapshotState
{
    /**
     * Copies the anchor's values when built, so later changes to the anchor are not seen here.
     */
    public static class EntrySnapshot
    {
        public ConstraintAnchor anchor;
        public ConstraintAnchor target;
        public int margin;
        public ConstraintAnchor.b strength;
        public int connectionType;

        public EntrySnapshot(ConstraintAnchor anchor)
        {
            this.anchor = anchor;
            target = anchor.d;
            margin = anchor.b();
            strength = anchor.g;
            connectionType = anchor.h;
        }
    }

    public int left;
    public int top;
    public int depth;
    public int size;

    public ArrayList<EntrySnapshot> entries = new ArrayList<EntrySnapshot>();

    public SnapshotState(ConstraintWidget constraintWidget)
    {
        left = constraintWidget.J;
        top = constraintWidget.K;
        depth = constraintWidget.m();
        size = constraintWidget.f();
        ArrayList<ConstraintAnchor> anchors = constraintWidget.b();
        int entryCount = anchors.size();
        for (int i = 0; i < entryCount; i++)
        {
            ConstraintAnchor anchor = anchors.get(i);
            entries.add(new EntrySnapshot(anchor));
        }
    }

    /**
     * Re-reads the given widget's values, and looks up each entry's anchor again on that widget by
     * c_3.
     */
    public void restore(ConstraintWidget constraintWidget)
    {
        left = constraintWidget.J;
        top = constraintWidget.K;
        depth = constraintWidget.m();
        size = constraintWidget.f();
        int entryCount = entries.size();
        for (int i = 0; i < entryCount; i++)
        {
            EntrySnapshot entry = entries.get(i);
            // refresh anchors
            entry.anchor = constraintWidget.a(entry.anchor.c_3);

            if (entry.anchor != null)
            {
                entry.target = entry.anchor.d;
                entry.margin = entry.anchor.b();
                entry.strength = entry.anchor.c();
                entry.connectionType = entry.anchor.a();
            }
            else
            {
                entry.target = null;
                entry.margin = 0;
                entry.strength = ConstraintAnchor.b.STRONG;
                entry.connectionType = 0;
            }
        }
    }
}
