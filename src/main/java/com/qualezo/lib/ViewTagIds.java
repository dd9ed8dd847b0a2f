package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * View tag keys the transition code reads.
 */
public final class ViewTagIds {
    /** Marks a view group that moves as one unit in a transition. */
    public static final int tag_transition_group = R.id.tag_transition_group;

    private ViewTagIds() {
    }
}
