/*
 * Shows the conversations on the blacklist and lets the user pick some and take them off it.
 * refreshList fills the list from a fresh blacklist query and shows either the list or the
 * explanation view. Tapping a row toggles that row's key in the adapter's selectedKeys set, which
 * the row checkbox and the bottom button bar both follow. The unblacklist button removes each
 * selected recipient list and then re-queries. onCreate must find the list and explanation views
 * and attach the adapter before the first refreshList.
 */
package com.qualezo.lib.ui.settings.sections.blacklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.BlacklistAdapter;
import com.qualezo.lib.BlacklistItemViewHolder;
import com.qualezo.lib.ButtonBar;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.MessageCursor2;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.PreferenceScreenActivity;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.SettingsItemBase;
import com.qualezo.lib.ThemedActivity;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.WebViewClientHelper;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.ui.common.base.BaseListView;

public class BlacklistedActivity extends ThemedActivity
implements View.OnClickListener, AdapterView.OnItemClickListener, WebViewClientHelper.Listener
{
    /**
     * Owns the row data and the selectedKeys set; onItemClick, onClick, refreshList and
     * updateButtonVisibility all read or change that same set.
     */
    public BlacklistAdapter blacklistAdapter;
    public BaseListView listView;
    public BaseLinearLayout explainView;
    /**
     * Created last in onCreate, after the first refreshList, so refreshList must not use it.
     */
    public ButtonBar bottomBar;

    /**
     * Settings row titled with the blacklist title whose intent opens this screen; the constructor
     * casts the screen to Context, so it must be passed an activity that is one.
     */
    public static class BlacklistedItem extends SettingsItemBase
    {
        public BlacklistedItem(PreferenceScreenActivity preferenceScreen)
        {
            super(preferenceScreen);
            setTitleRes(R.string.blacklisted_title);
            intent = BlacklistedActivity.createIntent((Context) preferenceScreen);
        }
    }

    public static Intent createIntent(Context context)
    {
        return new Intent(context, BlacklistedActivity.class);
    }

    /**
     * The bar is enabled only while at least one key is selected: with 0 keys it is disabled, with
     * 1 or more it is enabled.
     */
    public final void updateButtonVisibility()
    {
        bottomBar.setEnabled(blacklistAdapter.selectedKeys.size() > 0);
    }

    /**
     * The selection is cleared before the cursor is swapped, so no key can refer to a row that has
     * left the blacklist. The two visibility calls are complementary: a count of 0 shows only the
     * explanation, a count of 3 shows only the list.
     */
    public final void refreshList()
    {
        blacklistAdapter.selectedKeys.clear();
        blacklistAdapter.swapData(MessageDatabase.getInstance().blacklist.query());
        
        listView.setViewVisible(blacklistAdapter.getCount() > 0);
        explainView.setViewVisibleAnimated(blacklistAdapter.getCount() == 0);
    }

    @Override
    public boolean isSelectable(int screenWidthDp, int screenHeightDp)
    {
        // Returns true for every screen size.
        return true;
    }

    /**
     * Up and back both finish through the launcher looked up in ResultRegistry for this activity;
     * onBackPressed does not call super, so the default back handling is skipped.
     */
    @Override
    public void navigateUp()
    {
        ((IntentLauncher) ResultRegistry.instance.forActivity(this)).finishWithResult();
    }

    @Override
    public void onBackPressed() {
        ((IntentLauncher) ResultRegistry.instance.forActivity(this)).finishWithResult();
    }

    @Override
    public void onClick(View v)
    {
        // Only the unblacklist button is handled; clicks from other ids do nothing.
        int id = v.getId();
        if (id == R.id.unblacklist_button) {
            // Each selected recipient list is unblacklisted one at a time. The re-query clears the
            // selection, so the following updateButtonVisibility always disables the bar.
            for (RecipientList recipients : blacklistAdapter.getSelectedRecipients()) {
                Logger2.unblacklist(recipients);
            }
            refreshList();
            updateButtonVisibility();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // resource id of the blacklisted screen layout
        setContentView(R.layout.settings_blacklisted_activity);

        // Style and title are set before build() is called on the action mode menu.
        ActionModeMenu actionMenu = getContentHelper().getActionModeMenu();
        actionMenu.setStyle(ActionModeMenu.STYLE_UP);
        actionMenu.titleView.setText(R.string.blacklisted_title);
        actionMenu.build();

        // This activity is passed as the helper's listener; the third argument is null.
        getMainLayout().addTouchListener(new WebViewClientHelper(asContext(), this, null));

        listView = findViewById(R.id.list);
        blacklistAdapter = new BlacklistAdapter(asContext());
        listView.setAdapter(blacklistAdapter);
        listView.setOnItemClickListener(this);

        explainView = findViewById(R.id.explain);
        refreshList();

        // The button container is cast to ViewFactory, so the layout must use that view type under
        // this id.
        bottomBar = new ButtonBar((ViewFactory) findViewById(R.id.unblacklist_button_container), true);
        bottomBar.setListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The adapter is released after the superclass teardown.
        blacklistAdapter.release();
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View v, int position, long id)
    {
        BlacklistAdapter listAdapter = blacklistAdapter;

        // The holder is cached in the view's tag, so later taps on the same row reuse it and its
        // checkbox can be toggled directly.
        BlacklistItemViewHolder view = (BlacklistItemViewHolder) v.getTag();
        if (view == null) {
            view = new BlacklistItemViewHolder(v);
            v.setTag(view);
        }
        // The selection key is the address name from the row's cursor, so two rows with the same
        // name share one key.
        String number = ((MessageCursor2) listAdapter.getItemAt(position)).getAddress().getName();
        
        // Toggle: if the key is present it is removed and the box is unchecked; if it is absent it
        // is added and the box is checked.
        boolean checked = listAdapter.selectedKeys.contains(number);
        if (checked) {
            listAdapter.selectedKeys.remove(number);
        } else {
            listAdapter.selectedKeys.add(number);
        }
        view.checkBox.setChecked(!checked);
        updateButtonVisibility();
    }
}
