package com.qualezo.lib;

import android.content.Context;

/**
 * An ad unit: its id, the settings it was made with, and the format and media it shows.
 */
public abstract class BaseAdUnit {
    public final Context context;
    public final String adUnitId;
    public final WebConfig config;

    public BaseAdUnit(Context context, String adUnitId, WebConfig config) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.config = config;
    }

    public abstract AdFormat2 getAdFormat();

    public abstract AdMediaType getMediaType();
}
