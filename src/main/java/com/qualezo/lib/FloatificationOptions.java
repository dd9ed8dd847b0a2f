/*
 * Maps display times in seconds to their label resources for the floatification choices. 0 is the
 * off choice and 1000000 is the until-dismissed choice.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public final class FloatificationOptions extends LabeledOptionMap<Integer> {
  public FloatificationOptions() {
    // Values are in seconds.
    put(0, R.string.floatification_off);
    put(2, R.string.floatification_2_sec);
    put(5, R.string.floatification_5_sec);
    put(10, R.string.floatification_10_sec);
    put(20, R.string.floatification_20_sec);
    put(30, R.string.floatification_30_sec);
    put(60, R.string.floatification_60_sec);
    put(180, R.string.floatification_3_min);
    put(1000000, R.string.floatification_until_dismissed);
  }
}
