package com.qualezo.lib;

import java.util.List;

/**
 * The notification icon row for releases before Android 5, which keep their icon under its own
 * key (legacyNotificationIcon); it shows and picks the icon as {@link NotificationIconPreference}
 * does.
 */
public class NotificationIconLegacyPreference extends NotificationIconPreference {
    public NotificationIconLegacyPreference(PreferenceScreen screen, List<PersistentValue<String>> legacyIcon) {
        super(screen, legacyIcon);
    }
}
