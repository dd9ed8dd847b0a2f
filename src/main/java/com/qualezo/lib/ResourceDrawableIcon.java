/*
 * Supplies a drawable for a named notification icon, resolving the name through
 * NotificationIconPref each time createDrawable is called with a context.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceDrawableIcon extends DrawableProvider {
    public String iconName;

    public ResourceDrawableIcon(String iconName) {
        this.iconName = iconName;
    }

    @Override
    public Drawable createDrawable(Context context) {
        return NotificationIconPref.getIconDrawable(context, iconName);
    }
}
