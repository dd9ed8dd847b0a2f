/*
 * Fills an integer-keyed option map with three ad position labels, starting at key 0 and chaining
 * keys through Outlines.putAndNextKey.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public final class AdPositionOptions extends LabeledOptionMap<Integer> {

  public AdPositionOptions() {
    put(Outlines.putAndNextKey(R.string.settings_ad_position_footer_of_convolist, this,
            Outlines.putAndNextKey(R.string.settings_ad_position_top_of_convolist, this, Integer.valueOf(0), 2), 1),
        R.string.settings_ad_position_top_of_convo);
  }
}
