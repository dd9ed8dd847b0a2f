// Stand-in for the MoPub SDK's MoPubAdAdapter (the served MoPub SDK is not used). Wraps a list
// adapter; as no ads are placed, it shows the original items unchanged.
package com.mopub.nativeads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import java.util.List;

public class MoPubAdAdapter extends BaseAdapter {
    private final Adapter originalAdapter;
    private final MoPubStreamAdPlacer streamAdPlacer = new MoPubStreamAdPlacer();
    private int visibleRows;

    public MoPubAdAdapter(Adapter originalAdapter) {
        this.originalAdapter = originalAdapter;
    }

    /** The placer that maps list positions. */
    public static MoPubStreamAdPlacer b(MoPubAdAdapter adapter) {
        return adapter.streamAdPlacer;
    }

    /** Remembers how many rows are visible; with no ads nothing else needs updating. */
    public static void a(MoPubAdAdapter adapter, List<View> visibleViews) {
        adapter.visibleRows = visibleViews.size();
    }

    public int getVisibleRows() {
        return visibleRows;
    }

    public boolean isAd(int position) {
        return streamAdPlacer.isAd(position);
    }

    @Override
    public int getCount() {
        return originalAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return originalAdapter.getItem(streamAdPlacer.getOriginalPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return originalAdapter.getItemId(streamAdPlacer.getOriginalPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return originalAdapter.getView(streamAdPlacer.getOriginalPosition(position), convertView, parent);
    }
}
