/*
 * Forwards item clicks from any AdapterView to a ListFragment's onListItemClick, passing position
 * and id through unchanged.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

public class ListItemClickHandler implements AdapterView.OnItemClickListener {
    public final ListFragment handler;

    public ListItemClickHandler(ListFragment holder) {
        this.handler = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast throws ClassCastException if this listener is set on an AdapterView that isn't
        // a ListView.
        this.handler.onListItemClick((ListView) parent, view, position, id);
    }
}
