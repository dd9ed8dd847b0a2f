/*
 * Base for callbacks tied to a lifecycle fragment that also handle a dialog being cancelled;
 * subclasses supply the cancel handling.
 */
package com.qualezo.lib;

import android.content.DialogInterface;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

public abstract class CancelLifecycleCallback extends LifecycleCallback implements DialogInterface.OnCancelListener {
    protected CancelLifecycleCallback(LifecycleFragment fragment) {
        super(fragment);
    }
}
