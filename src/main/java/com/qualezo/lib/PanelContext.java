package com.qualezo.lib;

import android.content.ContextWrapper;

/**
 * The context handed to the pages of a screen (the gallery's pages): the screen's activity, so a
 * page can reach it through its context.
 */
public class PanelContext extends ContextWrapper {
    public final ThemedActivity activity;

    public PanelContext(ThemedActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public ThemedActivity getActivity() {
        return activity;
    }
}
