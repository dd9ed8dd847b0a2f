/*
 * A settings row for the heads-up notification style when the screen is locked. Choosing the row
 * opens the notification style list. The summary shows conflict text when the backing setting has
 * a conflict, and otherwise the label that defaultLabels gives for the current value.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class ListItemPreference
        extends BasePreference<BooleanSetting<String>>
        implements ResultListener2 {

    public static final LabeledOptionMap<String> defaultLabels = ChoicePreference2.fromStringConverter;

    public ListItemPreference(PreferenceScreen screen, RecordList recordList) {
        super(screen, new BooleanSetting<>(recordList.getMatchingFields(SettingKeys.Setting.headsUpStyleWhenLocked)));
        setTitle(R.string.notificationstyle_headsup_style_when_locked_prompt);
        // Registers itself as the listener, so a selection on this row reaches onResult below.
        setListener((ResultListener2) this);
    }

    @Override
    public void onResult(BasePreference preference) {
        NotificationStyleListFragment fragment = new NotificationStyleListFragment();
        fragment.show(context);
    }

    @Override
    public void updateSummary() {
        // The conflict check comes first; the label lookup runs only when the setting has no
        // conflict.
        summary = setting.hasConflict() ? getString(R.string.settings_conflict) : defaultLabels.getLabel(context, setting);
    }
}
