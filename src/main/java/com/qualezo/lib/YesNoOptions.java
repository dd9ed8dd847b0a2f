/*
 * Two-entry option map labeling true as yes and false as no.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public final class YesNoOptions extends LabeledOptionMap<Boolean> {
  public YesNoOptions() {
    put(Boolean.TRUE, R.string.settings_value_yes);
    put(Boolean.FALSE, R.string.settings_value_no);
  }
}
