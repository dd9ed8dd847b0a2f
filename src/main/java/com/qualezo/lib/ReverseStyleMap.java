package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * The heads-up style choices (stored "0" Android's own, "1" in-app, "2" none) with their labels,
 * listed in the reverse order of {@link HeadsUpStyleMap}: none first.
 */
public final class ReverseStyleMap extends LabeledOptionMap<String> {
    public ReverseStyleMap() {
        put("2", R.string.notificationstyle_headsup_style_value_none);
        put("1", R.string.notificationstyle_headsup_style_value_textra);
        put("0", R.string.notificationstyle_headsup_style_value_android);
    }
}
