/*
 * Reopens the search panel when the activity is restored with search showing. The panel's views
 * come from the activity's first layer.
 */
package com.qualezo.lib;

import android.os.Bundle;

public class SearchScreenController extends SearchPanelHolder {
    public ConversationListActivity activity;
    // Only set while the search panel restores itself
    public Bundle savedSearchState;
    public SearchListFragment searchHelper;

    public SearchScreenController(ConversationListActivity conversationListActivity) {
        this.activity = conversationListActivity;
    }

    public void restoreSearchState(Bundle bundle) {
        if (bundle != null && bundle.getBoolean("search screen")) {
            this.savedSearchState = bundle;
            // savedSearchState holds the bundle only for the duration of this call, so panel code
            // can read it while showing. It is cleared right after.
            getOrCreatePanel().show(false);
            this.savedSearchState = null;
        }
    }

    public final ViewFactory getSearchView() {
        return this.activity.getLayer1();
    }
}
