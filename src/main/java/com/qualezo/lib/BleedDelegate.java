package com.qualezo.lib;

import android.graphics.Paint;

import java.util.EnumSet;
import java.util.Set;

/**
 * Lets a view paint its background colour past its own edges, out to the screen edge, in the
 * chosen directions. The view does the drawing with the paint held here.
 */
public class BleedDelegate {

    public final ViewWrapper view;
    public final Set<SwipeDirection> directions = EnumSet.noneOf(SwipeDirection.class);
    public final Paint paint = new Paint();

    public BleedDelegate(ViewWrapper view) {
        this.view = view;
    }

    /** Adds a direction to bleed in and redraws the view. */
    public void setDirection(SwipeDirection direction) {
        if (directions.add(direction)) {
            view.invalidate();
        }
    }
}
