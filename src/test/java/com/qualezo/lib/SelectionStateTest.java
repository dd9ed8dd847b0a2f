/*
 * Checks that two AdapterCallback instances can save their selections into one Bundle and each
 * restore only its own. One callback uses the default tag and the other the tag "SU". Both save
 * into the same bundle, and fresh callbacks with matching tags restore from it and report the
 * selected item ids.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The conversation list and its search save their selections into one state bundle
 * (ConversationListActivity.onSaveInstanceState); the search's tag keeps them apart.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionStateTest {

    /** Five rows whose ids are ten times their position. */
    static final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 5;
        }

        @Override
        public long getItemId(int position) {
            // Ids are position × 10, so positions 1, 3 and 4 give ids 10, 30 and 40.
            return position * 10L;
        }
    }

    @Test
    public void listAndSearchSelectionsShareOneBundle() {
        // One RecyclerView serves all four callbacks; only the tag tells their saved state apart.
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        AdapterCallback list = new AdapterCallback(view, new Rows());
        AdapterCallback search = new AdapterCallback(view, new Rows());
        // Without a different tag, both callbacks would write under the same keys and the second
        // save would overwrite the first.
        search.tag = "SU";
        list.setSelected(1, true);
        search.setSelected(3, true);
        search.setSelected(4, true);

        Bundle state = new Bundle();
        search.saveState(state);
        // The list saves after the search, so the search's entries must survive a later save into
        // the same bundle.
        list.saveState(state);

        AdapterCallback restoredList = new AdapterCallback(view, new Rows());
        AdapterCallback restoredSearch = new AdapterCallback(view, new Rows());
        restoredSearch.tag = "SU";
        restoredList.restoreState(state);
        // The restore order is the reverse of the save order, so neither callback's state can
        // depend on which one saved last.
        restoredSearch.restoreState(state);
        assertEquals(Arrays.asList(10L), restoredList.getSelectedIds());
        // Selections at positions 3 and 4 come back as ids 30 and 40, in position order.
        assertEquals(Arrays.asList(30L, 40L), restoredSearch.getSelectedIds());
    }
}
