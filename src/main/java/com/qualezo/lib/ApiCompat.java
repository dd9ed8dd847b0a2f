/*
 * Declares an item-processing contract with summary, active flag, key, label, reset and version
 * accessors, plus two constants set when the interface initializes.
 */
package com.qualezo.lib;

import android.os.Build;

public interface ApiCompat extends ItemProcessor {
    CharSequence getSummary();

    boolean isActive();

    String getKey();

    String getLabel();

    void reset();

    int getVersion();

    int BUFFER_LENGTH = DensityUtil.toPixels(36);
    boolean SUPPORTS_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
}
