/*
 * Builds the About screen: a general category with optional translation credits and a translate
 * entry, then privacy policy and license rows, followed by a debug category holding the message
 * log and debug preferences. refreshItems passes the message log's logs to the debug preferences,
 * so it depends on onCreate having created both.
 */
package com.qualezo.lib.ui.settings.sections.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AboutDebugPrefs;
import com.qualezo.lib.AboutLicensePref;
import com.qualezo.lib.AppInfo;
import com.qualezo.lib.BasePreference;
import com.qualezo.lib.MsgLogPreference;
import com.qualezo.lib.PreferenceScreen;
import com.qualezo.lib.PrivacySettingItem;
import com.qualezo.lib.SettingsCategoryPreference;
import com.qualezo.lib.TranslateSettingsItem;
import com.qualezo.lib.TranslationCreditsPreference;

public class SettingsAboutActivity extends PreferenceScreen {
    public AboutDebugPrefs aboutDebugPrefs;
    public MsgLogPreference msgLogPreference;

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingsAboutActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.settings_about_title);

        addPreference(new SettingsCategoryPreference(this, R.string.settings_general_category, false));

        // Credits are shown only when the trimmed translated summary differs from the untranslated
        // placeholder text.
        String translationCredits = getString(R.string.settings_translation_credits_summary).trim();
        if (!TextUtils.equals(translationCredits, "Replace this text with your name, see the context for details.")) {
            addPreference(new TranslationCreditsPreference(this, translationCredits));
        }
        // The translate entry is added for any non-English locale; the comparison ignores case.
        if (!"en".equalsIgnoreCase(getResources().getConfiguration().locale.getLanguage())) {
            addPreference(new TranslateSettingsItem(this));
        }
        addPreference(new PrivacySettingItem(this, AppInfo.getPrivacyPolicyUrl()));
        addPreference(new AboutLicensePref(this));

        addPreference(new SettingsCategoryPreference(this, R.string.settings_debug_category, true));
        addPreference((BasePreference) (msgLogPreference = new MsgLogPreference(this)));
        addPreference(aboutDebugPrefs = new AboutDebugPrefs(this));
    }

    @Override
    public void refreshItems() {
        // Runs on each refresh, so the debug preferences receive the logs as they are at that
        // moment.
        aboutDebugPrefs.setLogs(msgLogPreference.getLogs());
    }
}
