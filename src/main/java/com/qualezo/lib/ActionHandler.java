/*
 * Contract with a single method: onAction takes content info, flags and options, and returns a
 * boolean.
 */
package com.qualezo.lib;

import android.os.Bundle;

public interface ActionHandler {

    boolean onAction(InputContentInfoCompat info, int flags, Bundle opts);
}
