/*
 * Keeps paired pixel and dip copies of four rectangles: screen size, parent bounds, maximum size
 * and current bounds. Each setter fills the pixel rectangle from an origin and size and at once
 * converts it into the matching dip rectangle, so the two stay in step. The getters return the
 * stored Rect objects themselves, so a caller that changes one changes the helper's state.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Rect;

import com.mopub.common.util.Dips;

public class DipRectHelper {

    public final Context context;
    public final float density;
    public final Rect screenSizeRaw;
    public final Rect screenSizeDips;
    public final Rect parentRaw;
    public final Rect parentDips;
    public final Rect maxSizeRaw;
    public final Rect maxSizeDips;
    public final Rect currentRaw;
    public final Rect currentDips;

    public DipRectHelper(Context context, float density) {
        // Stores the application context, not the passed context itself.
        this.context = context.getApplicationContext();
        this.density = density;
        this.screenSizeRaw = new Rect();
        this.screenSizeDips = new Rect();
        this.maxSizeRaw = new Rect();
        this.maxSizeDips = new Rect();
        this.parentRaw = new Rect();
        this.parentDips = new Rect();
        this.currentRaw = new Rect();
        this.currentDips = new Rect();
    }

    public final void convertToDips(Rect rect, Rect dips) {
        // Each edge is converted on its own with Dips.pixelsToIntDips against the stored context;
        // the density field takes no part here.
        dips.set(Dips.pixelsToIntDips(rect.left, this.context),
                Dips.pixelsToIntDips(rect.top, this.context),
                Dips.pixelsToIntDips(rect.right, this.context),
                Dips.pixelsToIntDips(rect.bottom, this.context));
    }

    public void setCurrentBounds(int x, int y, int width, int height) {
        // Right and bottom are origin plus size. For example, (10, 20, 300, 250) gives a pixel
        // rect of 10, 20, 310, 270.
        this.currentRaw.set(x, y, x + width, y + height);
        convertToDips(this.currentRaw, this.currentDips);
    }

    public void setMaxBounds(int x, int y, int width, int height) {
        this.maxSizeRaw.set(x, y, x + width, y + height);
        convertToDips(this.maxSizeRaw, this.maxSizeDips);
    }

    public Rect getMaxSizeRaw() {
        return this.maxSizeRaw;
    }

    public Rect getMaxSizeDips() {
        return this.maxSizeDips;
    }

    public Rect getScreenSizeDips() {
        return this.screenSizeDips;
    }

    public float getDensity() {
        return this.density;
    }

    public Rect getCurrentRaw() {
        return this.currentRaw;
    }

    public Rect getCurrentDips() {
        return this.currentDips;
    }

    public void setScreenSize(int width, int height) {
        // Screen size always starts at the origin 0, 0.
        this.screenSizeRaw.set(0, 0, width, height);
        convertToDips(this.screenSizeRaw, this.screenSizeDips);
    }

    public void setParentBounds(int x, int y, int width, int height) {
        this.parentRaw.set(x, y, x + width, y + height);
        convertToDips(this.parentRaw, this.parentDips);
    }

    public Rect getParentDips() {
        return this.parentDips;
    }
}
