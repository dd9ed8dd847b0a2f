/*
 * Font choices for the settings screen, keyed by string id, each pairing a label string resource
 * with a loaded typeface.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public final class FontOptions extends LabeledOptionMap<String>
{
    public FontOptions() {
        // Insertion order is kept by the underlying LinkedHashMap, so the choices appear as "0",
        // "2", "1"; indexOfKey("1") therefore returns 2.
        put("0", new FontChoice(R.string.settings_font_textra_font,
                TypefaceManager.getInstance().loadTypeface("fonts/Roboto-Light.ttf")));
        put("2", new FontChoice(R.string.settings_font_gilroy_font,
                TypefaceManager.getInstance().loadTypeface("fonts/Gilroy-Regular.ttf")));
        put("1", new FontChoice(R.string.settings_font_system_font,
                TypefaceManager.getInstance().loadTypeface((String) null)));
    }
}
