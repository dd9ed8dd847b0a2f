package com.qualezo.lib;

import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleFragment;

public class DialogCancelCallback extends CancelLifecycleCallback {
    /** Set to a CANCELED result once the user dismisses the resolution dialog; null until then. */
    public ConnectionResult cancelResult;

    protected DialogCancelCallback(LifecycleFragment fragment) {
        super(fragment);
    }

    public static DialogCancelCallback create() {
        throw null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelResult = new ConnectionResult(ConnectionResult.CANCELED);
    }
}
