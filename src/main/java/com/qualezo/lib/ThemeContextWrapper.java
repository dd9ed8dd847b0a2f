package com.qualezo.lib;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

/**
 * A context with its own theme, whose resources go through {@link ResourcesWrapper} so colours
 * follow the dark theme.
 */
public class ThemeContextWrapper extends ContextThemeWrapper {
    public Resources resources;

    public ThemeContextWrapper(Context base) {
        super(base, 0);
    }

    @Override
    public Resources getResources() {
        if (resources == null) {
            Resources base = super.getResources();
            resources = base instanceof ResourcesWrapper ? base : new ResourcesWrapper(base);
        }
        return resources;
    }
}
