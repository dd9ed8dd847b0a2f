/*
 * Immutable pair of an Intent and a Bundle of extras, carried together.
 */
package com.qualezo.lib;

import android.content.Intent;
import android.os.Bundle;

public final class IntentBundle {
    public final Intent intent;
    public final Bundle extras;

    public IntentBundle(Intent intent, Bundle bundle) {
        this.intent = intent;
        this.extras = bundle;
    }
}
