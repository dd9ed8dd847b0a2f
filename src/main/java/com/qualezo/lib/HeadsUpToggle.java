package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * Row for the heads-up style while the phone is unlocked (Android's, the app's own popup, or
 * none), for the screen's recipients; a tap opens {@link HeadsUpWhenUnlockedPicker}.
 */
public class HeadsUpToggle extends BasePreference<BooleanSetting<String>> implements ResultListener2 {

    public HeadsUpToggle(PreferenceScreen screen, RecordList records) {
        super(screen, new BooleanSetting<>(records.getMatchingFields(SettingKeys.Keys.headsUpStyle)));
        setTitle(R.string.notificationstyle_headsup_style_when_unlocked_prompt);
        setResultListener(this);
    }

    @Override
    public void onResult(BasePreference preference) {
        new HeadsUpWhenUnlockedPicker().show(context);
    }

    @Override
    public void updateSummary() {
        summary = setting.hasConflict() ? getString(R.string.settings_conflict)
                : ChoicePreference2.toStringConverter.getLabel(context, setting);
    }
}
