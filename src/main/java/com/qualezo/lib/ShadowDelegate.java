/*
 * Declares the operations a delegate implements on a card-style view passed in as a
 * MarkerInterface3. initialize sets the background colors, corner radius, elevation and maximum
 * elevation in one call. After that, the getters and setters read and change each value, the
 * padding methods recompute the view's padding, and reset takes no view argument.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.res.ColorStateList;

public interface ShadowDelegate {

    void initialize(MarkerInterface3 markerInterface3, Context context, ColorStateList colorStateList, float radius,
                    float elevation, float maxElevation);

    void setBackgroundColor(MarkerInterface3 cardView, ColorStateList color);

    ColorStateList getBackgroundColor(MarkerInterface3 cardView);

    void setRadius(MarkerInterface3 cardView, float radius);

    float getRadius(MarkerInterface3 cardView);

    float getMinWidth(MarkerInterface3 cardView);

    float getMinHeight(MarkerInterface3 cardView);

    void updatePadding(MarkerInterface3 cardView);

    void setShadowPadding(MarkerInterface3 cardView);

    void setElevation(MarkerInterface3 cardView, float elevation);

    float getElevation(MarkerInterface3 cardView);

    float getMaxElevation(MarkerInterface3 cardView);

    void setShadowPadding(MarkerInterface3 cardView, float width);

    void reset();
}
