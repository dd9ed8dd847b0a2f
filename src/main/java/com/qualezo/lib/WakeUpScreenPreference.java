/*
 * Settings row for the wake-up-screen option, backed by a BooleanSetting over the given persistent
 * values. When those values disagree, the summary shows the conflict text; otherwise it shows the
 * formatter's label. Selecting the row opens a WakeUpScreenSetting dialog.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

import java.util.List;

public class WakeUpScreenPreference extends BasePreference<BooleanSetting<String>> implements ResultListener2 {
    public static final LabeledOptionMap<String> summaryFormatter = new WakeUpScreenValueMap();

    public WakeUpScreenPreference(PreferenceScreen preferenceScreen, List<PersistentValue<String>> values) {
        super(preferenceScreen, new BooleanSetting<>(values));
        setTitleResource(R.string.notificationstyle_prompt_wakeUpScreen);
        // Registering itself is what routes the row's result to onResult below.
        addResultListener((ResultListener2) this);
    }

    @Override
    public void updateSummary() {
        if (value.hasConflict()) {
            summary = getString(R.string.settings_conflict);
        } else {
            summary = summaryFormatter.getLabel(context, value);
        }
    }

    @Override
    public void onResult(BasePreference preference) {
        new WakeUpScreenSetting().show(this.context);
    }
}
