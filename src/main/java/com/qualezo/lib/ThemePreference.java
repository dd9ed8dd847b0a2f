/*
 * A string preference defaulting to "a" whose value keys a lookup in
 * NotificationIconPreference.summaryFormatter; getDrawable tints a resource with the theme's dark
 * gray.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

public class ThemePreference extends StringPreference {
    public ThemePreference(String key, SharedPreferences preferences) {
        super(key, "a", preferences);
    }

    public static Drawable getDrawable(int resId) {
        ThemeManager themeManager = ThemeManager.getInstance();
        return themeManager.getTintedDrawable(resId, themeManager.getTextDarkGray());
    }

    public int getColorValue() {
        // The entry that is looked up must be a ThemedIconDrawable, or the cast throws.
        return ((ThemedIconDrawable) NotificationIconPreference.summaryFormatter.get(get().toString())).iconResId;
    }
}
