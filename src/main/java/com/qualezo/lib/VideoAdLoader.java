package com.qualezo.lib;

import com.mopub.network.AdLoader;

/** Loader of a rewarded video ad unit; the rewarded-video manager keeps one per ad unit. */
public class VideoAdLoader extends AdLoader {
    public final String adUnitId;

    public VideoAdLoader(String adUnitId, AdLoader.Listener listener) {
        super(listener);
        this.adUnitId = adUnitId;
    }
}
