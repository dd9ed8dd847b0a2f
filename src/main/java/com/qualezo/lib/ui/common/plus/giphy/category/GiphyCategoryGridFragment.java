/*
 * Shows the GIFs of one category in a grid, loading them on a background CategoryQueryThread and
 * passing taps to the host activity, which must implement OnGifSelectedListener because onAttach
 * casts it. onActivityCreated creates the handler, grid and adapter, so loadCategory only works
 * after it has run. Each loadCategory cancels the previous load, empties the adapter and starts a
 * new thread, which calls back onResult or onError. onStop cancels any running load and nothing
 * restarts it.
 */
package com.qualezo.lib.ui.common.plus.giphy.category;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.BaseFragment;
import com.qualezo.lib.CategoryQueryThread;
import com.qualezo.lib.ErrorDialog;
import com.qualezo.lib.GiphyCategoryAdapter;
import com.qualezo.lib.GiphyItem;
import com.qualezo.lib.ui.common.base.BaseGridView;
import com.qualezo.lib.ui.common.plus.giphy.GiphyActivity;

import java.io.File;
import java.util.List;

public class GiphyCategoryGridFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, CategoryQueryThread.CategoryCallback {
    /**
     * Set in onAttach from the host activity and called on every grid tap.
     */
    public OnGifSelectedListener listener;
    public Handler handler;
    public BaseGridView gridView;
    public GiphyCategoryAdapter adapter;
    public File cacheDir;
    public String category;
    /**
     * Matched against GiphyItem.name when results arrive so the grid can scroll to it; null skips
     * the scroll.
     */
    public String selectedGifId;
    /**
     * Most recently started thread; it is not cleared when it finishes, so cancelLoading may act
     * on a thread that is already done.
     */
    public CategoryQueryThread loader;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.giphy_categorygrid, viewGroup, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement OnGifSelectedListener.
        listener = (OnGifSelectedListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returning here leaves handler, gridView and adapter null, so any later call that uses
        // them needs a host that was not finishing.
        if (isHostFinishing()) {
            return;
        }
        // Created on the thread running onActivityCreated and handed to every CategoryQueryThread
        // this fragment starts.
        handler = new Handler();
        View view = getView();
        gridView = (BaseGridView) view.findViewById(R.id.grid);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setOnItemClickListener(this);
        cacheDir = GiphyActivity.getGifCacheDir(getActivity());
        adapter = new GiphyCategoryAdapter(getActivity(), cacheDir);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes adapter.items directly, so it must match the list the adapter last
        // reported.
        listener.onGifSelected(adapter.items.get(position));
    }

    @Override
    public void onResult(List<GiphyItem> list) {
        adapter.items.clear();
        adapter.items.addAll(list);
        // Evicting the thumbnails keeps cells from showing bitmaps cached for the previous list.
        adapter.bitmapCache.evictAll();
        adapter.notifyDataSetChanged();
        if (selectedGifId != null) {
            // scroll to the entry whose name matches the remembered selection
            int idx = -1;
            // The first match wins: if the remembered name matches the item at index 3,
            // setSelection(3) is called; with no match the scroll position is left unchanged.
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).name.equals(selectedGifId)) {
                    idx = i;
                    break;
                }
            }
            if (idx != -1) {
                gridView.setSelection(idx);
            }
        }
    }

    @Override
    public void onError() {
        Context context = getActivity();
        ErrorDialog errorDialog = new ErrorDialog(context);
        errorDialog.setMessage(getActivity().getText(R.string.giphy_giflistfragment_loadingFailed));
        errorDialog.duration = 1;
        errorDialog.show();
    }

    public void loadCategory(String category, String selectedGifId) {
        // Cancelling first keeps results from the old thread from refilling the grid after it is
        // reset for the new category.
        cancelLoading();

        adapter.items.clear();
        adapter.bitmapCache.evictAll();
        adapter.notifyDataSetChanged();
        this.category = category;
        this.selectedGifId = selectedGifId;
        loader = new CategoryQueryThread(this, handler, cacheDir, category);
        loader.start();
    }

    public String getCategory() {
        return category;
    }

    public int getGifCount() {
        return adapter.items.size();
    }

    public void cancelLoading() {
        if (loader != null) {
            // interrupt asks the thread to stop, and cancelAll on its poster drops callbacks it
            // may already have queued.
            loader.interrupt();
            loader.handlerPoster.cancelAll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The load is not resumed later, so a caller returning to this fragment has to call
        // loadCategory again.
        cancelLoading();
    }

    public interface OnGifSelectedListener {
        void onGifSelected(GiphyItem gif);
    }
}
