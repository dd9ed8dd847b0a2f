/*
 * A list fragment that shows GIFs in pages. onActivityCreated connects a GifAdapter and a
 * GifPaginator to the PagedListView, and both share the GIF cache directory; the adapter also gets
 * a WeakListenerList. refreshGifs, loadMore and search each reset the adapter before giving the
 * paginator its next step. A tap sends the item to the host's GifSelectListener and cancels any
 * load in progress, and onStop cancels loads as well.
 */
package com.qualezo.lib.ui.common.plus.giphy.gifs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActivityWrapper;
import com.qualezo.lib.ChangeEvent;
import com.qualezo.lib.GifAdapter;
import com.qualezo.lib.GifPaginator;
import com.qualezo.lib.GifSelectListener;
import com.qualezo.lib.PagedListView;
import com.qualezo.lib.WeakListenerList;
import com.qualezo.lib.ui.common.plus.giphy.GiphyActivity;

import java.io.File;

public class GiphyGifsListFragment extends ActivityWrapper implements AdapterView.OnItemClickListener {
    public GifSelectListener listener;
    public GifAdapter adapter;
    public GifPaginator pageLoader;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.giphy_giflistfragment, viewGroup, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement GifSelectListener.
        listener = (GifSelectListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (isActivityFinishing()) {
            return;
        }
        // Created here and handed only to the adapter.
        WeakListenerList listeners = new WeakListenerList();
        PagedListView listView = (PagedListView) getListView();
        listView.setOnItemClickListener(this);
        File cacheDir = GiphyActivity.getGifCacheDir(getActivity());
        adapter = new GifAdapter(getActivity(), cacheDir, listeners);
        listView.setAdapter(adapter);
        // Because createPageLoader is public and separate, a subclass can override it to return a
        // different paginator.
        pageLoader = createPageLoader(adapter, listView, cacheDir);
        listView.setPageLoader(pageLoader);
    }

    public GifPaginator createPageLoader(GifAdapter gifAdapter, PagedListView pagedListView, File file) {
        return new GifPaginator(gifAdapter, pagedListView, file);
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChangeEvent item = adapter.getItem(position);
        // Null items are skipped, but the load is still cancelled below.
        if (item != null) {
            listener.onGifSelected(item);
        }
        cancelLoad();
    }

    public void refreshGifs() {
        adapter.reset();
        pageLoader.showEmpty();
    }

    public void loadMore() {
        adapter.reset();
        pageLoader.showSpinner();
    }

    public void cancelLoad() {
        // pageLoader stays null until onActivityCreated completes, and stays null for good if the
        // activity was finishing then.
        if (pageLoader == null) {
            return;
        }
        pageLoader.cancelLoad();
    }

    public void search(String str) {
        adapter.reset();
        pageLoader.search(str);
    }
}
