package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * The "remove diacritics" choices as SmsMessageManager reads them: 0 keeps the text, 1 always
 * strips accents, 2 strips them only when that makes the message need fewer SMS parts.
 */
public final class DiacriticsOptionMap extends LabeledOptionMap<Integer> {
    public DiacriticsOptionMap() {
        put(0, R.string.settings_remove_diacritics_never);
        put(1, R.string.settings_remove_diacritics_always);
        put(2, R.string.settings_remove_diacritics_when_shorter);
    }
}
