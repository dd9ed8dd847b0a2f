/*
 * Presents settings rows in a RecyclerView and keeps them current. setupView builds the adapter
 * over items and subscribes to the app event bus and to shared preferences. onDetach removes both
 * subscriptions, so the two calls must be paired. Preference changes, SettingKeys.ChangedEvent and
 * reload all lead to refresh, which notifies the optional listener, updates each listed row and
 * redraws. addItem puts header and footer rows into separate containers, and only ordinary rows
 * join items, so only those get events, activity results and updates.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.R;
import com.qualezo.lib.ui.common.WrapContentLinearLayoutManager;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class PreferenceListFragment extends PanelPresenter implements SharedPreferences.OnSharedPreferenceChangeListener {
    public BaseRecyclerView recyclerView;
    public RowAdapter adapter;
    public ViewFactory headerView;
    public ViewFactory footerView;
    public final RefreshListener listener;
    public RowList items = new RowList();

    public PreferenceListFragment(Context context, ViewWrapper container, RefreshListener listener) {
        super(context);
        // rootView must already be set here, because setupView and addItem search it for the list,
        // header and footer containers.
        rootView = container;
        this.listener = listener;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Only rows that are ActivityResultHandlers get activity results; other rows never see them.
        for (BasePreference preference : items) {
            if (preference instanceof ActivityResultHandler) {
                ((ActivityResultHandler) preference).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void setupView() {
        adapter = new RowAdapter(items);
        recyclerView = (BaseRecyclerView) rootView.findViewById(android.R.id.list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));

        // The adapter is created here, so setupView must run before addItem, removeItem or
        // refresh, which all call adapter.notifyDataSetChanged.
        App.getBus().register(this, false, 0);
        AppPreferences.getInstance().prefs.registerOnSharedPreferenceChangeListener(this);
    }

    public void setFooterLayout(int layout) {
        ViewUtil.setBottomMargin(footerView.getView(), layout);
    }

    /**
     * Each bus event is sent on to every listed row that is an EventRow; other rows ignore it.
     */
    public void onEventMainThread(Object event) {
        for (BasePreference preference : items) {
            if (preference instanceof EventRow) {
                ((EventRow) preference).onEvent(event);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Changes under com.facebook keys and the "ncsn" key are ignored and do not trigger a
        // refresh.
        if (key != null && key.startsWith("com.facebook")) {
            return;
        }
        if (key != null && key.equals("ncsn")) {
            return;
        }
        this.refresh();
    }

    /**
     * The listener runs before the rows update, so it can change state that update reads.
     */
    public void refresh() {
        if (listener != null) {
            listener.onRefresh();
        }
        for (BasePreference preference : items) {
            preference.update();
        }
        adapter.notifyDataSetChanged();
    }

    public void onDetach() {
        App.getBus().unregister(this);
        AppPreferences.getInstance().prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    public void reload() {
        refresh();
    }

    public BaseRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RowList getItems() {
        return items;
    }

    /** The setting keys of the rows listed, in row order; rows without a stored setting add none. */
    public java.util.List<String> getKeys() {
        // A key shared by several rows is listed once, at its first row's position.
        java.util.List<String> keys = new java.util.ArrayList<>();
        for (BasePreference preference : items) {
            if (preference.setting instanceof PersistentValue) {
                String key = ((PersistentValue) preference.setting).getKey();
                if (key != null && !keys.contains(key)) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    public void addItem(BasePreference item) {
        if (item.isHeader()) {
            // The header container is looked up once, on the first header row, and reused after
            // that.
            if (headerView == null) {
                headerView = (ViewFactory) ViewUtil.findView(rootView, R.drawable.abc_list_selector_disabled_holo_dark);
            }
            headerView.addView(item.createView(headerView.getViewGroup()));
            // With a host present, the header's text-colour and background-colour views are passed
            // to the host's action bar delegate so they can follow its colouring.
            if (getHost() != null) {
                FragmentBuilder builder = getHost().getActionBarDelegate();
                for (Object extra : ViewUtil.findDescendants(headerView, TextColorable.class)) {
                    builder.withExtra((TextColorable) extra);
                }
                for (Object tag : ViewUtil.findDescendants(headerView, BackgroundColorTarget.class)) {
                    builder.withTag((BackgroundColorTarget) tag);
                }
            }
        }
        else if (item.isFooter()) {
            if (footerView == null) {
                // Like the header, the footer container is found lazily in rootView on the first
                // footer row.
                footerView = (ViewFactory) ViewUtil.findView(rootView, com.cung.gintext.hollow.R.id.footer);
            }
            footerView.addView(item.createView(footerView.getViewGroup()));
        }
        else {
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void removeItem(BasePreference item) {
        items.remove(item);
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(SettingKeys.ChangedEvent event) {
        this.refresh();
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
