package com.qualezo.lib;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.customtabs.ICustomTabsCallback;

import androidx.browser.customtabs.CustomTabsCallback;

/**
 * The binder a custom tabs browser calls back through. Each call arrives on a binder thread and
 * is handed to {@link #callback} on the handler's thread (the main thread by default), so the
 * app's callback never runs concurrently with its UI.
 */
public class CallbackProxy extends ICustomTabsCallback.Stub {
    public final Handler handler;
    public final CustomTabsCallback callback;

    public CallbackProxy(CustomTabsCallback callback) {
        this(callback, new Handler(Looper.getMainLooper()));
    }

    public CallbackProxy(CustomTabsCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onNavigationEvent(final int navigationEvent, final Bundle extras) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onNavigationEvent(navigationEvent, extras);
            }
        });
    }

    @Override
    public void extraCallback(String callbackName, Bundle args) {
        handler.post(new ExtraCallbackRunnable(this, callbackName, args));
    }

    /** Answered at once on the binder thread, since the browser waits for the result. */
    @Override
    public Bundle extraCallbackWithResult(String callbackName, Bundle args) {
        return callback.extraCallbackWithResult(callbackName, args);
    }

    @Override
    public void onMessageChannelReady(Bundle extras) {
        handler.post(new MessageChannelTask(this, extras));
    }

    @Override
    public void onPostMessage(final String message, final Bundle extras) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPostMessage(message, extras);
            }
        });
    }

    @Override
    public void onRelationshipValidationResult(final int relation, final Uri origin, final boolean result,
                                               final Bundle extras) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRelationshipValidationResult(relation, origin, result, extras);
            }
        });
    }
}
