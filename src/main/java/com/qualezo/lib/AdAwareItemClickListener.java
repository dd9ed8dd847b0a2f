/*
 * Wraps a list item-click listener so that taps on MoPub ad rows reach no one and taps on other
 * rows reach the delegate with the position translated.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.AdapterView;

import com.mopub.nativeads.MoPubAdAdapter;

public class AdAwareItemClickListener implements AdapterView.OnItemClickListener {
    public final MoPubAdAdapter adapter;
    public final AdapterView.OnItemClickListener delegate;

    public AdAwareItemClickListener(MoPubAdAdapter adapter,
                                    AdapterView.OnItemClickListener delegate) {
        this.adapter = adapter;
        this.delegate = delegate;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Ad rows get no delegate call. For other rows, the position is converted with
        // getOriginalPosition and the id is passed through unchanged.
        if (MoPubAdAdapter.b(adapter).isAd(position)) {
            // It's a MoPub ad row
        } else {
            // Not an ad
            delegate.onItemClick(parent, view, MoPubAdAdapter.b(adapter).getOriginalPosition(position), id);
        }
    }
}
