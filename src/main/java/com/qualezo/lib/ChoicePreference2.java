package com.qualezo.lib;

import android.content.SharedPreferences;
import android.os.Build;

public class ChoicePreference2 extends StringPreference {
    public static final LabeledOptionMap<String> toStringConverter = new HeadsUpStyleMap();
    public static final LabeledOptionMap<String> fromStringConverter = new ReverseStyleMap();
    /**
     * Stored values: "0" disabled, "1" enabled, "2" auto.
     */
    public static final String modeDisabled = "0";
    public static final String modeEnabled = "1";
    public static final String modeAuto = "2";
    public final SettingKeys settings;

    public ChoicePreference2(String keyResId, String defaultValue, SharedPreferences sharedPreferences, SettingKeys settings) {
        super(keyResId, defaultValue, sharedPreferences);
        this.settings = settings;
    }

    /**
     * From API 26 on, a true oreoRestricted turns the feature off; below 26, oreoRestricted is ignored.
     */
    public static boolean isNotOreoRestricted(boolean oreoRestricted) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !oreoRestricted;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Only the enabled value counts; auto and disabled both give false.
     */
    public boolean isEnabledFor(boolean oreoRestricted) {
        return modeEnabled.equals(read()) && isNotOreoRestricted(oreoRestricted);
    }

    /**
     * True only on API 21 and up while the stored mode is disabled.
     */
    public boolean isAvailable() {
        return hasLollipop() && modeDisabled.equals(read());
    }

    @Override
    public void set(String str) {
        NotificationChannels.getInstance().setSetting(this, str, () -> write(str), this.settings);
        write(str);

    }

    @Override
    public String value() {
        return get();
    }

}
