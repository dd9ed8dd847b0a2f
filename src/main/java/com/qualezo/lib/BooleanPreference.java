/*
 * Boolean preference whose reads and writes both pass through the NotificationChannels singleton
 * with the given SettingKeys. set hands it a callback that performs the parent's write, and get
 * hands it the parent's stored value to return or replace.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class BooleanPreference extends BooleanPref2 {

    public final SettingKeys settingKeys;

    public BooleanPreference(String str, boolean bool, SharedPreferences sharedPreferences, SettingKeys settingKeys) {
        super(str, bool, sharedPreferences);
        this.settingKeys = settingKeys;
    }

    @Override
    public void set(Boolean value) {
        NotificationChannels.getInstance().setSetting(this, value, () -> super.set(value), settingKeys);
    }

    @Override
    public Boolean get() {
        return (Boolean) NotificationChannels.getInstance().getSetting(this, super.get(), settingKeys);
    }
}
