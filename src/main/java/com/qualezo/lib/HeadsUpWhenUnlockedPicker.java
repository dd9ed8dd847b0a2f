/*
 * A choice dialog for the heads-up style used while the device is unlocked, stored under the
 * headsUpStyle setting. Choosing the enabled mode without permission to draw over other apps opens
 * a PageLauncher page and closes the dialog.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

public class HeadsUpWhenUnlockedPicker extends ValueSelectorDialog<String> {
    public HeadsUpWhenUnlockedPicker() {
        super(SettingKeys.Keys.headsUpStyle, ChoicePreference2.toStringConverter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.notificationstyle_headsup_style_when_unlocked_prompt);
        setMessageResource(R.string.notificationstyle_headsup_style_when_unlocked_blurb);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row id, cast to int, is used as the position to check.
        listView.setItemChecked((int) id, true);
        listAdapter.notifyDataSetChanged();

        // The permission check runs only for the enabled mode; other choices just update the check
        // mark.
        if (getSelectedValue().equals(ChoicePreference2.modeEnabled) && !App.app.haveDrawOverOtherAppsPermission(getActivity())) {
            ThemedActivity activity = getThemedActivity();
            new PageLauncher().show(activity);
            dismiss();
        }
    }
}
