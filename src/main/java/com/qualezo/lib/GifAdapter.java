package com.qualezo.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.plus.giphy.gifs.GifListRowLayout;

import java.io.File;

/**
 * Rows of a GIF result list. One row at a time is "active" and animates; the others show a dimmed
 * still frame. Rows listen on {@link #listeners} for the active item.
 */
public class GifAdapter extends GrowingListViewAdapter<ChangeEvent> {
    public final LayoutInflater inflater;
    public final File cacheDir;
    public final WeakListenerList listeners;
    /** Position of the animating row, or -1. */
    public int activePosition = -1;

    public GifAdapter(Context context, File cacheDir, WeakListenerList listeners) {
        this.inflater = LayoutInflater.from(context);
        this.cacheDir = cacheDir;
        this.listeners = listeners;
    }

    /** Makes the row at the position the animating one and tells every row. */
    public void activate(int position) {
        if (position < 0 || position >= items.size() || position == activePosition) {
            return;
        }
        activePosition = position;
        listeners.notifyListeners(items.get(position));
    }

    /** Stops the animating row and forgets it; the items stay. */
    public void reset() {
        activePosition = -1;
        listeners.notifyListeners(null);
    }

    @Override
    public void clear() {
        activePosition = -1;
        super.clear();
    }

    @Override
    public ChangeEvent getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GifListRowLayout row = (GifListRowLayout) (convertView != null ? convertView
                : inflater.inflate(R.layout.giphy_giflistfragment_row, parent, false));
        listeners.addListener(row);
        ChangeEvent event = items.get(position);
        // The first frame of the downloaded GIF serves as the still preview.
        if (event.previewFile == null) {
            event.previewFile = event.file;
        }
        // The first row animates until the user scrolls to another one.
        if (activePosition == -1 && position == 0) {
            activePosition = 0;
        }
        row.bind(event, position == activePosition, cacheDir);
        return row;
    }
}
