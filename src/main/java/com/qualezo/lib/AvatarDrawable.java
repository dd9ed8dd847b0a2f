package com.qualezo.lib;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Stacks drawables over each other in the same bounds, first at the bottom: a placeholder under a
 * photo, or a ripple over a background. Code that swapped a drawable for one of these can tell it
 * by its type.
 */
public class AvatarDrawable extends LayerDrawable {

    public AvatarDrawable(Drawable... layers) {
        super(layers);
    }
}
