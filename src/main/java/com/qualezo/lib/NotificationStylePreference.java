/*
 * Preference that edits several stored string options as one setting, titled with the
 * notification-style tap prompt. Its summary shows a conflict message when the setting reports a
 * conflict, and the screen is saved whenever a choice comes back.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

import java.util.List;

public class NotificationStylePreference extends BasePreference<BooleanSetting<String>> implements ResultListener2 {
    public static final LabeledOptionMap<String> formatter = new DefaultFormatter();

    public NotificationStylePreference(PreferenceScreen preferenceScreen_, List<PersistentValue<String>> allOptions_) {
        super(preferenceScreen_, new BooleanSetting<>(allOptions_));
        setTitleRes(R.string.notificationstyle_prompt_tapnotification);
        // Registering itself means onResult runs after each result and saves the whole screen.
        setResultListener((ResultListener2) this);
    }

    @Override
    public void updateSummary() {
        summary = setting.hasConflict() ? getString(R.string.settings_conflict) : formatter.getLabel(screen, setting);
    }

    @Override
    public void onResult(BasePreference preference) {
        new PreferenceSaver().save(screen);
    }
}
