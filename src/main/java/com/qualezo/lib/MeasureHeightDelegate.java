package com.qualezo.lib;

import android.view.View;

/** Decides which view is stretched to the full height offered when it is measured. */
public interface MeasureHeightDelegate {
    /** Whether the view should take all the height its parent offers. */
    boolean fillsHeight(View view);
}
