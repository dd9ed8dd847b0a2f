/*
 * A single-choice dialog for the heads-up notification style used while the screen is locked,
 * backed by the headsUpStyleWhenLocked setting and the shared default labels. A click checks the
 * row by its adapter id, redraws the list, and may redirect to a permission page.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

public class NotificationStyleListFragment extends ValueSelectorDialog<String> {

    public NotificationStyleListFragment() {
        super(SettingKeys.Setting.headsUpStyleWhenLocked, ListItemPreference.defaultLabels);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.notificationstyle_headsup_style_when_locked_prompt);
        setMessageResource(R.string.notificationstyle_headsup_style_when_locked_blurb);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        listView.setItemChecked((int) id, true);
        listAdapter.notifyDataSetChanged();
        // Choosing the enabled mode without permission to draw over other apps launches
        // PageLauncher's page and dismisses this dialog.
        if (getSelectedValue().equals(ChoicePreference2.modeEnabled)
                && !App.app.haveDrawOverOtherAppsPermission(getActivity())) {

            new PageLauncher().launch(getThemedActivity());
            dismiss();
        }
    }
}
