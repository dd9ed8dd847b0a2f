// Stand-in for the MoPub SDK's MraidBridge (the served MoPub SDK is not used). Connects an MRAID
// web view to its listener; "mraid://" commands are reported as handled and not carried out, as no
// rich-media ad is ever served.
package com.mopub.mraid;

import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

public class MraidBridge {
    /** Told about the bridge's web view. */
    public interface MraidBridgeListener {
        void onPageLoaded();

        void onVisibilityChanged(boolean isVisible);

        boolean onJsAlert(String message, JsResult result);

        boolean onConsoleMessage(ConsoleMessage consoleMessage);

        void onRenderProcessGone();
    }

    /** Web view that reports when it is shown or hidden. */
    public static class MraidWebView extends WebView {
        public interface OnVisibilityChangedListener {
            void onVisibilityChanged(boolean isVisible);
        }

        private OnVisibilityChangedListener visibilityListener;
        private boolean visible;

        public MraidWebView(Context context) {
            super(context);
            visible = getVisibility() == VISIBLE;
        }

        public void setVisibilityChangedListener(OnVisibilityChangedListener listener) {
            visibilityListener = listener;
        }

        @Override
        protected void onVisibilityChanged(android.view.View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
            boolean nowVisible = visibility == VISIBLE;
            if (nowVisible != visible) {
                visible = nowVisible;
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(nowVisible);
                }
            }
        }
    }

    /** The listener, if any. */
    public MraidBridgeListener d;
    /** True once the first page finished loading. */
    public boolean g;
    private MraidWebView webView;
    private Object lastScreenMetrics;

    public void setMraidBridgeListener(MraidBridgeListener listener) {
        d = listener;
    }

    public void attachView(MraidWebView view) {
        webView = view;
    }

    /** Whether a web view is attached. */
    public boolean b() {
        return webView != null;
    }

    /** Handles a navigation: mraid:// commands are swallowed, other URLs load normally. */
    public boolean a(String url) {
        return url != null && url.startsWith("mraid://");
    }

    /** The web view's renderer died: the view is dropped and the listener told. */
    public void a(RenderProcessGoneDetail detail) {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (d != null) {
            d.onRenderProcessGone();
        }
    }

    public void notifyScreenMetrics(Object screenMetrics) {
        lastScreenMetrics = screenMetrics;
    }

    public Object getLastScreenMetrics() {
        return lastScreenMetrics;
    }
}
