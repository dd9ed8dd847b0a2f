package com.qualezo.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;

/**
 * Web view client of an HTML ad. Every navigation is handed to a {@link UrlHandler}; when it
 * opens and the user had touched the ad, {@link UrlResultActions} reports the click.
 */
public class AdWebViewClient extends WebViewClient {
    /** Told when the user clicks through the ad. */
    public interface Listener {
        void onClicked();
    }

    /** Web view that remembers whether the user touched it since the last click report. */
    public static class ClickTrackingWebView extends WebView {
        private boolean clicked;

        public ClickTrackingWebView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                clicked = true;
            }
            return super.onTouchEvent(event);
        }

        public final boolean wasClicked() {
            return clicked;
        }

        public final void onResetUserClick() {
            clicked = false;
        }
    }

    public final ClickTrackingWebView webView;
    public final Listener listener;
    public final Context context;

    public AdWebViewClient(Context context, ClickTrackingWebView webView, Listener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        new UrlHandler.Builder()
                .withSupportedUrlActions(UrlAction.IGNORE_ABOUT_SCHEME, UrlAction.OPEN_NATIVE_BROWSER)
                .withResultActions(new UrlResultActions(this))
                .build()
                .handleUrl(context, url);
        return true;
    }

    public static ClickTrackingWebView getWebView(AdWebViewClient client) {
        return client.webView;
    }

    public static Listener getListener(AdWebViewClient client) {
        return client.listener;
    }
}
