package com.qualezo.lib;

import android.app.Activity;

/**
 * An activity the ad sessions watch.
 */
public interface ActivityBase {
    boolean matches(Activity activity);
}
