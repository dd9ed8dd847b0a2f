/*
 * Adds forwarding of the hotspot, hotspot bounds, outline and dirty bounds to the delegate. The
 * hotspot drives touch feedback such as ripples, and the outline drives shadows and clipping.
 * Without a delegate, hotspot calls do nothing and the outline is left unchanged.
 */
package com.qualezo.lib;

import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Rect;

/** {@link TintDrawable} on API 21 and later: it also passes on the hotspot and outline. */
public class TintDrawableApi21 extends TintDrawable {

    public TintDrawableApi21(TintDrawableState state, Resources res) {
        super(state, res);
    }

    @Override
    public void setHotspot(float x, float y) {
        if (delegate != null) {
            delegate.setHotspot(x, y);
        }
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        if (delegate != null) {
            delegate.setHotspotBounds(left, top, right, bottom);
        }
    }

    @Override
    public void getOutline(Outline outline) {
        if (delegate != null) {
            delegate.getOutline(outline);
        }
    }

    @Override
    public Rect getDirtyBounds() {
        // A delegate may draw beyond its bounds; with no delegate, the area falls back to this
        // drawable's own bounds.
        return delegate != null ? delegate.getDirtyBounds() : super.getDirtyBounds();
    }
}
