/*
 * Settings row for notification repeats. Tapping it opens a RepeatsPreference dialog, and update
 * builds the summary from a BooleanSetting over the given values.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

import java.util.List;

public class NotificationRepeatsItem extends BasePreference<BooleanSetting<Integer>> implements ResultListener2 {
    public NotificationRepeatsItem(PreferenceScreen screen, List<PersistentValue<Integer>> vals) {
        super(screen, new BooleanSetting<>(vals));

        setTitle(R.string.notification_prompt_repeats);
        setListener((ResultListener2) this);
    }

    @Override
    public void onResult(BasePreference basePreference) {
        RepeatsPreference repeatsPreference = new RepeatsPreference();
        repeatsPreference.show(activity);
    }

    public static final LabeledOptionMap<Integer> formatter = new RepeatCountOptions();

    @Override
    public void update() {
        CharSequence sequence;
        // Conflicting values show the conflict text; otherwise any non-zero value wraps the
        // formatted label in the combine string.
        if (setting.hasConflict()) {
            sequence = getText(R.string.settings_conflict);
        }
        else {
            sequence = formatter.getLabel(activity, setting);
            if (setting.get() != 0) {
                sequence = activity.getString(R.string.notificationstyle_combine, sequence);
            }
        }
        summary = sequence;
    }
}
