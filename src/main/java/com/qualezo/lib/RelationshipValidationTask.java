/*
 * Captures one relationship validation result and, when run, passes relationResult, uri, result
 * and extras unchanged to onRelationshipValidationResult on the callback's target, on whatever
 * thread runs it.
 */
package com.qualezo.lib;

import android.net.Uri;
import android.os.Bundle;

public class RelationshipValidationTask implements Runnable {
    public final TabsCallbackProxy callback;
    public final int relationResult;
    public final Uri uri;
    public final boolean result;
    public final Bundle extras;

    public RelationshipValidationTask(TabsCallbackProxy callback, int relationResult, Uri uri, boolean result, Bundle extras) {
        this.callback = callback;
        this.relationResult = relationResult;
        this.uri = uri;
        this.result = result;
        this.extras = extras;
    }

    @Override
    public void run() {
        this.callback.target.onRelationshipValidationResult(this.relationResult, this.uri, this.result, this.extras);
    }
}
