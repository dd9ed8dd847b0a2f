package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * Theme attributes the app's custom views take their default style from.
 */
public final class ThemeAttrs {
    /** The card style of the theme (CardView's own attribute). */
    public static final int cardViewStyle = R.attr.cardViewStyle;

    private ThemeAttrs() {
    }
}
