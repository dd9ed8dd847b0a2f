package com.qualezo.lib;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

/**
 * A context with its own theme, whose resources go through {@link ResourcesWrapper} so colours
 * follow the dark theme, and whose layout inflater is a {@link TypefaceLayoutInflater}, so text
 * views get the app's font.
 */
public class ThemeContextWrapper extends ContextThemeWrapper {
    public Resources resources;
    public LayoutInflater inflater;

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

    @Override
    public Object getSystemService(String name) {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
            return super.getSystemService(name);
        }
        if (inflater == null) {
            inflater = new TypefaceLayoutInflater((LayoutInflater) super.getSystemService(name), this,
                    new TypefaceApplier(AdConfig.getInstance().layoutResId));
        }
        return inflater;
    }
}
