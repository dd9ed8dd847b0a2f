package com.qualezo.lib;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Receives custom-tabs callbacks on any thread and hands them to its target on the handler's
 * thread (by default the main thread).
 */
public class TabsCallbackProxy {

    /** Gets the callbacks on the proxy's handler thread. */
    public interface Target {
        void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras);
    }

    public final Target target;
    public final Handler handler;

    public TabsCallbackProxy(Target target) {
        this(target, new Handler(Looper.getMainLooper()));
    }

    public TabsCallbackProxy(Target target, Handler handler) {
        this.target = target;
        this.handler = handler;
    }

    public final void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras) {
        handler.post(new RelationshipValidationTask(this, relation, requestedOrigin, result, extras));
    }
}
