package com.qualezo.lib;

import android.content.res.Resources;

/** The screen's density, as the icon cache keys its scaled icons by it. */
public final class ScreenInfo {
    /** Pixels per density-independent pixel. */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    private ScreenInfo() {
    }
}
