/*
 * Fills an option map with the four dark-theme choices, each paired with its label resource. The
 * nested Helpers.putAndNext calls run innermost first, so the off option is added before the
 * others and black is put last.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public final class DarkThemeOptions extends LabeledOptionMap<Integer> {
    public DarkThemeOptions() {
        put(Helpers.putAndNext(R.string.settings_dark_theme_dark, this,
                Helpers.putAndNext(R.string.settings_dark_theme_light_and_auto_dark, this,
                Helpers.putAndNext(R.string.settings_dark_theme_off, this, Integer.valueOf(0), 3), 1), 2),
                R.string.settings_dark_theme_black);
    }
}
