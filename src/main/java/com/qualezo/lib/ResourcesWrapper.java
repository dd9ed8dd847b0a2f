package com.qualezo.lib;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Resources that swap the light colours listed in {@link DarkColorMap} for their dark variants while
 * the configuration is in night mode. Everything else comes from the wrapped resources.
 */
public class ResourcesWrapper extends Resources {
    public static final DarkColorMap darkColors = new DarkColorMap(3);

    public final Resources wrapped;

    @SuppressWarnings("deprecation")
    public ResourcesWrapper(Resources wrapped) {
        super(wrapped.getAssets(), wrapped.getDisplayMetrics(), wrapped.getConfiguration());
        this.wrapped = wrapped;
    }

    /** The dark variant of a colour id while in night mode, else the id itself. */
    public int mapColor(int id) {
        int night = wrapped.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (night != Configuration.UI_MODE_NIGHT_YES) {
            return id;
        }
        int dark = darkColors.get(id);
        return dark != 0 ? dark : id;
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        return wrapped.getColor(mapColor(id), theme);
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getColor(int id) throws NotFoundException {
        return wrapped.getColor(mapColor(id));
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
        return wrapped.getColorStateList(mapColor(id), theme);
    }
}
