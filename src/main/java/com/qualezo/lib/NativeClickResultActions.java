/*
 * Receives the outcome of URL handling after a native ad click. Success and failure are handled
 * the same way: the listener is told only when a view is present, and in both cases the click
 * handler's c flag is then reset to false.
 */
package com.qualezo.lib;

import android.view.View;

import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.nativeads.NativeClickHandler;

public class NativeClickResultActions implements UrlHandler.ResultActions {
    public final NativeClickHandler clickHandler;
    public final View view;
    public final UrlHandlingListener listener;

    public NativeClickResultActions(NativeClickHandler clickHandler, View view, UrlHandlingListener listener) {
        this.clickHandler = clickHandler;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void urlHandlingFailed(String url, UrlAction lastFailedUrlAction) {
        if (view != null) {
            listener.onUrlHandled();
        }
        // Reset whether or not a view was present, so the handler is cleared after every outcome.
        clickHandler.c = false;
    }

    @Override
    public void urlHandlingSucceeded(String url,
            UrlAction urlAction) {
        if (view != null) {
            listener.onUrlHandled();
        }
        clickHandler.c = false;
    }
}
