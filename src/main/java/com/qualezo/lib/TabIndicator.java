package com.qualezo.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows which of a row of text tabs is picked: the picked tab is selected and bold. */
public class TabIndicator {
    public final Context context;
    public TextView selected;

    public TabIndicator(Context context) {
        this.context = context;
    }

    public void select(TextView tab) {
        if (selected == tab) {
            return;
        }
        if (selected != null) {
            selected.setSelected(false);
            selected.setTypeface(Typeface.DEFAULT);
        }
        selected = tab;
        if (tab != null) {
            tab.setSelected(true);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /** The strip holding the tabs, and the tabs in it. */
    public ViewGroup container;
    public TextView[] tabs;

    /** Takes the tabs of a strip; none is picked until {@link #select} is called. */
    public void setTabs(ViewGroup container, TextView[] tabs) {
        this.container = container;
        this.tabs = tabs;
        selected = null;
        for (TextView tab : tabs) {
            tab.setSelected(false);
            tab.setTypeface(Typeface.DEFAULT);
        }
    }
}
