package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** Whether conversations use the compact style: tighter bubbles and margins (not in split screen). */
public class ConversationStylePreference extends BaseSwitchPreference {
    public ConversationStylePreference(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().compactModePref);
        setTitleRes(R.string.settings_compact_conversation_title);
        setSummaryRes(R.string.settings_compact_conversation_summary);
    }
}
