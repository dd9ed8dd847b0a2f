package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** Whether the send button turns into a voice memo button while there is nothing to send. */
public class ExtrasPreference extends BaseSwitchPreference {
    public ExtrasPreference(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().enableVoiceMemosPref);
        setTitleRes(R.string.settings_voice_memos_title);
        setSummaryRes(R.string.settings_voice_memos_summary);
    }
}
