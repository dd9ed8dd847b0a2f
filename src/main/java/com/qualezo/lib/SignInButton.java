package com.qualezo.lib;

import android.content.Context;
import android.widget.Button;

public final class SignInButton extends Button {
    /**
     * Returns the value that corresponds to the given color scheme.
     *
     * @param colorScheme The color scheme to map, 0, 1 or 2.
     * @param dark Value for color scheme 0.
     * @param light Value for color scheme 1.
     * @param icon Value for color scheme 2.
     */
    public static int colorForScheme(int colorScheme, int dark, int light, int icon) {
        // Schemes 0, 1 and 2 map to dark, light and icon. Any other value throws
        // IllegalStateException, e.g. 3 gives "Unknown color scheme: 3".
        if (colorScheme != 0) {
            if (colorScheme != 1) {
                if (colorScheme == 2) {
                    return icon;
                }
                int i = colorScheme;
                StringBuilder stringBuilder = new StringBuilder(33);
                stringBuilder.append("Unknown color scheme: ");
                stringBuilder.append(i);
                throw new IllegalStateException(stringBuilder.toString());
            }
            return light;
        }
        return dark;
    }

    public SignInButton(Context context) {
        // The third argument is the default style attribute passed to Button.
        super(context, null, 16842824);
    }
}
