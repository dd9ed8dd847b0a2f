package com.qualezo.lib;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.settings.sections.notificationstyle.ChooseVibratePatternActivity;

import java.util.List;

/**
 * The vibrate pattern row: says whether a standard pattern (negative ids) or one of the user's own
 * is chosen, and opens {@link ChooseVibratePatternActivity} for the same recipients.
 */
public class ActionHintPreference extends SettingsItemBase {
    public final RecipientList contacts;
    public final BooleanSetting<Long> setting;

    public ActionHintPreference(ThemedActivity screen, RecipientList contacts, List<PersistentValue<Long>> vibratePattern) {
        super(screen);
        this.contacts = contacts;
        this.setting = new BooleanSetting<>(vibratePattern);
        setTitle(R.string.notificationstyle_prompt_vibrate_pattern);
        intent = ChooseVibratePatternActivity.createIntent(screen, contacts);
    }

    @Override
    public void updateSummary() {
        if (setting.hasConflict()) {
            summary = getString(R.string.settings_conflict);
        } else {
            Long pattern = setting.get();
            summary = getString(pattern == null || pattern < 0
                    ? R.string.notificationstyle_prompt_vibrate_pattern_standard
                    : R.string.notificationstyle_prompt_vibrate_pattern_custom);
        }
    }
}
