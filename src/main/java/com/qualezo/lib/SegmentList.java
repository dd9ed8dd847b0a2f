/*
 * Null-free list of message parts. It has helpers to gather the parts of several items, copy the
 * list in reverse, and split the parts into groups around non-text parts.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SegmentList extends ArrayList<AttachmentData> {

    public SegmentList() {
    }

    public SegmentList(int size) {
        super(size);
    }

    public static SegmentList flatten(MessageList conversations) {
        SegmentList parts = new SegmentList();
        for (Item c : conversations) {
            // ArrayList.addAll doesn't go through add, so nulls inside an item's parts are kept
            // here.
            parts.addAll(c.parts);
        }
        return parts;
    }

    public static SegmentList of(AttachmentData part) {
        SegmentList list = new SegmentList(1);
        list.add(part);
        return list;
    }

    @Override
    public boolean isEmpty() {
        return this.size() == 0;
    }

    @Override
    public boolean add(AttachmentData object) {
        // Nulls are dropped and reported as not added.
        if (object == null) return false;
        return super.add(object);
    }

    public SegmentList reversed() {
        SegmentList r = new SegmentList(this.size());
        r.addAll(this);
        Collections.reverse(r);
        return r;
    }

    /**
     * When the first part is text, each non-text part closes a group, so [T1, A, T2, B] gives
     * [[T1, A], [T2, B]]. Otherwise each non-text part opens a group, so [A, T1, B, T2] gives [[A,
     * T1], [B, T2]].
     */
    public List<SegmentList> split() {
        List<SegmentList> r = new ArrayList<>();
        if (this.size() == 0) return new ArrayList<>();

        boolean textFirst = this.get(0).isText();
        // textStarted never changes after this line, so the first part alone picks the grouping
        // mode for the whole list.
        boolean textStarted = !textFirst;
        int i = 0;
        do {
            AttachmentData s = this.get(i);
            if (s.isText()) {
                // Only reached for the first part when textFirst holds; otherwise a non-text part
                // has already opened a group.
                if (r.size() == 0) r.add(new SegmentList());
                r.get(r.size() - 1).add(s);
            }
            else {
                if (textStarted) r.add(new SegmentList());
                r.get(r.size() - 1).add(s);
                // The new empty group collects the text that follows; if nothing follows, it is
                // removed below.
                if (textFirst) r.add(new SegmentList());
            }
            i++;
        }
        while (i < this.size());

        // If the last group is empty, remove it
        if (r.size() > 0 && r.get(r.size() - 1).size() == 0) {
            // For example, [T1, A] yields [[T1, A], []] in the loop and [[T1, A]] after this step.
            r.remove(r.size() - 1);
        }

        // A last group that ends with text is folded into the one before it
        if (r.size() >= 2 && textFirst) {
            // For example, [T1, A, T2, B, T3] yields [[T1, A], [T2, B], [T3]], and folding gives
            // [[T1, A], [T2, B, T3]].
            SegmentList l = r.get(r.size() - 1);
            if (l.size() > 0 && l.get(l.size() - 1).isText()) {
                r.remove(r.size() - 1);
                r.get(r.size() - 1).addAll(l);
            }
        }

        return r;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this) + "[" + this.size() + " parts]";
    }
}
