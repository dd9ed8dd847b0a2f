/*
 * Fills an option map for URL prerendering with four labels through one nested call chain.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public final class UrlPrerenderOptions extends LabeledOptionMap<Integer> {
    public UrlPrerenderOptions() {
        // Calls run innermost first, so the off, sent, received and all labels are added in that
        // order, with 0 to 3 passed in along the way.
        put(StringBuilders.putOption(R.string.settings_url_prerender_for_received_messages, this,
                StringBuilders.putOption(R.string.settings_url_prerender_for_sent_messages, this,
                StringBuilders.putOption(R.string.settings_url_prerender_off, this, Integer.valueOf(0), 1), 2), 3),
                R.string.settings_url_prerender_for_all_messages);
    }
}
