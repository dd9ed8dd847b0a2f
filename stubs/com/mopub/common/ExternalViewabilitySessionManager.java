// Stand-in for the MoPub SDK's ExternalViewabilitySessionManager (the served MoPub SDK is not
// used). No viewability vendor is present, so a session only records its view.
package com.mopub.common;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class ExternalViewabilitySessionManager {
    private final Context context;
    private WebView webView;
    private boolean deferred;
    private View videoLayout;
    private int videoDuration;
    private final List<ExternalViewabilitySession.VideoEvent> videoEvents = new ArrayList<>();

    public ExternalViewabilitySessionManager(Context context) {
        this.context = context;
    }

    public void createDisplaySession(Context context, WebView webView, boolean isDeferred) {
        this.webView = webView;
        this.deferred = isDeferred;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isDeferred() {
        return deferred;
    }

    /** The video of the session is ready: its layout and length are recorded. */
    public void onVideoPrepared(View layout, int duration) {
        videoLayout = layout;
        videoDuration = duration;
    }

    /** Records a video event at the play position; no vendor hears it. */
    public void recordVideoEvent(ExternalViewabilitySession.VideoEvent event, int playheadMillis) {
        videoEvents.add(event);
    }
}
