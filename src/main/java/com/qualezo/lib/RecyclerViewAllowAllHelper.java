/*
 * An item policy that permits every item; the recycler view argument is ignored.
 */
package com.qualezo.lib;

import com.qualezo.lib.ui.common.base.BaseRecyclerView;

public class RecyclerViewAllowAllHelper implements RecyclerAdapter.ItemPolicy {
    public RecyclerViewAllowAllHelper(BaseRecyclerView recyclerView) {

    }

    @Override
    public boolean isAllowed() {
        return true;
    }
}
