/*
 * Runs a JavaScript session inside a WebView by sending calls through a WebViewBridge. setWebView
 * swaps the view, and when Logger2 allows it, initSession sends the session context, then the
 * deferred ready event, and then replays pendingEvents before notifying the listener. The trigger,
 * app-state and video-event methods write straight to the bridge.
 */
package com.qualezo.lib;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

public class AvidAdSession {
    public final AvidSessionProvider adSession;
    public final ArrayList<VideoEvent> pendingEvents = new ArrayList<VideoEvent>();
    public boolean sessionReady;
    public AvidAdSession.Listener listener;
    public boolean deferredReady;
    public WebViewBridge bridge;

    public AvidAdSession(AvidSessionProvider adSession) {
        this.adSession = adSession;
        // The bridge starts without a WebView; setWebView or initSession provides one later.
        this.bridge = new WebViewBridge(null);
    }

    public void setAppState(String appState) {
        String jsCall = Logger2.jsCall("setAppState(" + JSONObject.quote(appState) + ")");
        this.bridge.loadUrl(jsCall);
    }

    public void sendTrigger(String triggerName) {
        String jsTriggerCall = Logger2.triggerCall(triggerName);
        this.bridge.loadUrl(jsTriggerCall);
    }

    public void setWebView(WebView webView) {

        WebView v = this.bridge.getWebView();
        // Passing the current view again changes nothing and does not restart the session.
        if (v == webView) {
            return;
        }

        this.bridge.setWebView(webView);
        // Cleared so the new view counts as not yet set up until initSession runs.
        this.sessionReady = false;

        if (Logger2.canStartSession()) {
            this.initSession();
        }
    }


    public final void initSession() {
        // Returns early when the bridge already reports ready, so repeated calls such as resume do
        // not resend the context.
        if (this.bridge.isReady()) {
            return;
        }

        this.sessionReady = true;

        this.bridge.setWebView(Logger2.defaultWebView);

        String sessionCall = Logger2.jsCall(
                "setAvidAdSessionContext(" + this.adSession.getContext().toString() + ")");

        WebView webView = this.bridge.getWebView();

        // The context call goes straight to the WebView when one exists, rather than through the
        // bridge.
        if (webView != null) {
            webView.loadUrl(sessionCall);
        }

        if (this.sessionReady && this.deferredReady) {
            sessionCall =
                    Logger2.jsCall("publishReadyEventForDeferredAdSession()");

            this.bridge.loadUrl(sessionCall);
        }

        // Replayed in their stored order after the context call; clearing the list afterwards
        // keeps a later initSession from sending them again.
        for (VideoEvent value : pendingEvents) {
            this.publishVideoEvent(value.eventName, value.eventData);
        }

        this.pendingEvents.clear();

        // The listener must be a RegistryEntry, because it is cast to that type before
        // onSessionReady is called.
        Listener l = this.listener;
        if (l != null) {
            ((RegistryEntry) l).onSessionReady();
        }
    }

    public final void publishVideoEvent(String eventName, JSONObject eventData) {
        String sD = null;
        if (eventData != null) {
            sD = eventData.toString();
        }

        // Null or empty JSON text selects the one-argument call; otherwise the serialized object
        // becomes the second argument, e.g. publishVideoEvent("start",{"v":1}).
        if (!TextUtils.isEmpty(sD)) {
            String videoEventCall = Logger2.jsCall(
                    "publishVideoEvent(" + JSONObject.quote(eventName) + "," + sD + ")");
            this.bridge.loadUrl(videoEventCall);

        } else {
            String videoEventCall = Logger2.jsCall(
                    "publishVideoEvent(" + JSONObject.quote(eventName) + ")");

            this.bridge.loadUrl(videoEventCall);
        }
    }


    /** Starts the session again on its bridge if it is not running. */
    public final void resume() {
        initSession();
    }

    public interface Listener {

    }
}
