/*
 * Frame layout that renders with a software layer and the drawing cache enabled, and holds a
 * public cachedIndex that callers set and read.
 */
package com.qualezo.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
public class CachedFrameLayout extends FrameLayout {
    public int cachedIndex;

    public CachedFrameLayout(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setDrawingCacheEnabled(true);
    }

    public int getCachedIndex() {
        return cachedIndex;
    }
}
