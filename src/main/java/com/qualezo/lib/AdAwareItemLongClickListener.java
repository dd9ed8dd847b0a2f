/*
 * Wraps a long-click listener for a list whose adapter mixes ads into its rows. Long presses on ad
 * rows are consumed here. Other presses reach the wrapped listener, with the row position
 * translated through getOriginalPosition.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.AdapterView;

import com.mopub.nativeads.MoPubAdAdapter;

public class AdAwareItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final MoPubAdAdapter adapter;
    public final AdapterView.OnItemLongClickListener listener;

    public AdAwareItemLongClickListener(MoPubAdAdapter adapter, AdapterView.OnItemLongClickListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Don't forward the click event on if the item corresponds to an ad
        return adapter.isAd(position) || listener.onItemLongClick(adapterView, view, MoPubAdAdapter.b(adapter).getOriginalPosition(position), id);
    }
}
