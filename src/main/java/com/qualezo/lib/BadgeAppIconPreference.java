/*
 * Settings switch for app-icon badges: each change flips the stored preference, then refreshes the
 * badges or clears them to match.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class BadgeAppIconPreference extends BaseSwitchPreference {

    public BadgeAppIconPreference(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().badgeAppIconPref);
        setTitleRes(R.string.settings_badge_app_icon_title);
        setSummaryRes(R.string.settings_badge_app_icon_summary);
    }

    @Override
    public void onValueChanged(BasePreference preference) {
        // Toggling first means isEnabled below reads the new value.
        pref.toggle();
        if (pref.isEnabled()) {
            UnreadBadgeManager.getInstance().updateBadges();
        } else {
            UnreadBadgeManager.getInstance().clearBadge();
        }
    }
}
