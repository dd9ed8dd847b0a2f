/*
 * Base broadcast receiver with an empty onIntent hook for subclasses and a brief toString for
 * logs.
 */
package com.qualezo.lib;

import android.content.BroadcastReceiver;
import android.content.Intent;

public abstract class ReceiverBase extends BroadcastReceiver {
    public void onIntent(Intent intent) { }

    @Override
    public String toString() {
        return ToStringHelper.describeBrief(this);
    }
}
