/*
 * Wraps an intent, the launching activity and a request code as a DeferredAction; perform starts
 * that activity for a result, and does nothing when the intent is null.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Intent;

public final class ActivityResultRequest extends DeferredAction {
    public final Intent intent;
    public final Activity activity;
    public final int requestCode;

    public ActivityResultRequest(Intent intent, Activity activity, int requestCode) {
        super();
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void perform() {
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
