package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

/** Chooses what tapping a message notification does; OK saves it for the records edited. */
public class PreferenceSaver extends ValueSelectorDialog<String> {
    public PreferenceSaver() {
        super(SettingKeys.Keys.gesture, NotificationStylePreference.formatter);
    }

    /** Opens the chooser over the settings screen. */
    public final void save(ThemedActivity screen) {
        show(screen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.notificationstyle_prompt_tapnotification);
    }
}
