package com.qualezo.lib;

/** A row that only shows a hint text (for example how to add the first custom item). */
public class CustomHintPreference extends BasePreference<Object> {
    public CustomHintPreference(PreferenceScreen screen, int hintResId) {
        super(screen, null);
        setSummary(hintResId);
    }
}
