package com.qualezo.lib;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cung.gintext.hollow.R;

/** Opens the system's page for this app: permissions, default apps, storage and notifications. */
public class AdvancedSettingsItem extends SettingsItemBase {
    public AdvancedSettingsItem(PreferenceScreen screen) {
        super(screen);
        setTitle(R.string.settings_advanced_title);
        setSummary(R.string.settings_advanced_summary);
        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + screen.getPackageName()));
    }
}
