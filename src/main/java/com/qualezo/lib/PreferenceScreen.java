package com.qualezo.lib;

import android.content.Context;
import android.os.Bundle;

import com.cung.gintext.hollow.R;

/**
 * A settings screen: an activity showing a list of {@link BasePreference} rows that refresh when
 * preferences change. Subclasses add their rows in onCreate and may hide or show rows in
 * {@link #updateItemsVisibility}; {@link #refreshItems} runs before every refresh.
 */
public class PreferenceScreen extends ThemedActivity implements PreferenceListFragment.RefreshListener, SettingsHost {
    public PreferenceListFragment list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_screen);
        list = new PreferenceListFragment(this, (ViewWrapper) findViewById(R.id.settings_root), this);
        list.setupView();
    }

    /** The title set with setTitle shows in the screen's toolbar. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getContentHelper().getActionMenu().title.setText(title);
    }

    /** Rows and visibility are brought up to date each time the screen shows. */
    @Override
    public void onPostResume() {
        super.onPostResume();
        list.refresh();
    }

    @Override
    public void onDestroy() {
        if (list != null) {
            list.onDetach();
        }
        super.onDestroy();
    }

    /** Runs on every refresh of the list, before the rows rebind. */
    @Override
    public void onRefresh() {
        refreshItems();
        refreshState();
        updateItemsVisibility();
    }

    /** Hook to reload what the rows show; by default each row recomputes its summary. */
    public void refreshItems() {
        for (BasePreference row : list.getItems()) {
            row.updateSummary();
        }
    }

    /** Hook for screen state that follows the rows; by default each bound row redraws its state. */
    public void refreshState() {
        for (BasePreference row : list.getItems()) {
            row.refreshState();
        }
    }

    /** Hook to show or hide rows; by default the list is rebound so row visibility takes effect. */
    public void updateItemsVisibility() {
        list.adapter.notifyDataSetChanged();
    }

    public final void addPreference(BasePreference preference) {
        list.addItem(preference);
    }

    public final void addItem(BasePreference preference) {
        addPreference(preference);
    }

    public final void addRow(BasePreference preference) {
        addPreference(preference);
    }

    public final void removePreference(BasePreference preference) {
        list.removeItem(preference);
    }

    public final void removeRow(BasePreference preference) {
        removePreference(preference);
    }

    public final RowList getRows() {
        return list.getItems();
    }

    public final void refreshList() {
        list.refresh();
    }

    public final Context asContext() {
        return this;
    }

    public final void closeScreen() {
        finish();
    }

    /** The root view that holds the list of rows. */
    @Override
    public ViewWrapper getOwner() {
        return (ViewWrapper) findViewById(R.id.settings_root);
    }

    /**
     * The recipients whose settings this screen edits; a reset names them in its change event. A
     * plain screen edits the defaults.
     */
    public RecipientList getSettingsScope() {
        return RecipientList.defaultRecipients;
    }

    public final Context getActivityContext() {
        return this;
    }

    public final RowList getPreferenceList() {
        return list.getItems();
    }

    private ButtonBar topBar;

    /**
     * The row of buttons above the settings rows (a screen puts its own buttons there, such as a
     * test button), made on first use.
     */
    public final ButtonBar getTopBar() {
        if (topBar == null) {
            android.view.ViewGroup column = (android.view.ViewGroup) findViewById(android.R.id.list).getParent();
            com.qualezo.lib.ui.common.base.BaseLinearLayout row = new com.qualezo.lib.ui.common.base.BaseLinearLayout(this, null);
            row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
            row.setGravity(android.view.Gravity.END);
            // Below the toolbar frame, the column's first view.
            column.addView(row, 1, new android.widget.LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            topBar = new ButtonBar(row, false);
        }
        return topBar;
    }
}
