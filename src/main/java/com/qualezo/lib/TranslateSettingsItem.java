/*
 * Settings row with no backing preference. A tap opens an email draft that offers help with
 * translation and names the device's current language in English; for example, a French locale
 * yields "French".
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

import java.util.Locale;

public class TranslateSettingsItem extends BasePreference<StringPreference> implements ResultListener2 {
    public TranslateSettingsItem(PreferenceScreen preferenceScreen) {
        super(preferenceScreen, null);
        setTitle(R.string.settings_help_translate_title);
        setSummary(R.string.settings_help_translate_summary);
        setResultListener((ResultListener2) this);
    }

    @Override
    public void onResult(BasePreference preference) {
        SystemIntents.instance.composeEmail(AppInfo.instance, "Translate Textra",
                "Hi there!\n\nI'd like to help with translating Textra to "
                + this.context.getResources().getConfiguration().locale.getDisplayLanguage(Locale.ENGLISH)
                + ".\n\nPlease send me info on what to do.\n\nThanks!");
    }
}
