/*
 * Keeps the item views of a CoverFlow. clear() first detaches each held view with
 * removeDetachedView and then empties the list. Other removal methods are inherited unchanged and
 * do not detach.
 */
package com.qualezo.lib;

import com.qualezo.lib.ui.common.widgets.coverflow.CoverFlow;

import java.util.ArrayList;

public class CoverFlowItemList extends ArrayList<CachedFrameLayout> {
    public CoverFlow coverFlow;

    public CoverFlowItemList(CoverFlow coverFlow) {
        this.coverFlow = coverFlow;
    }

    @Override
    public void clear() {
        for (CachedFrameLayout view : this) {
            coverFlow.removeDetachedView(view, false);
        }
        super.clear();
    }
}
