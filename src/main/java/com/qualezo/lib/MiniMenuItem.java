package com.qualezo.lib;

/** Builds the button specs of a mini menu (the text selection menu). */
public final class MiniMenuItem {
    private MiniMenuItem() {
    }

    public static ButtonSpec create(int id, boolean textButton, int iconResId, int textRes, int shortTextRes, boolean alternateIcon) {
        return ButtonSpec.create(id, textButton, iconResId, textRes, shortTextRes, alternateIcon);
    }
}
