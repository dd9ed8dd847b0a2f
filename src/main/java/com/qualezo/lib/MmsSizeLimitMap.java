/*
 * MMS size-limit choices; each key is 1000 times the KB figure in its label, and 0 is labelled
 * with the no-limit string resource.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public final class MmsSizeLimitMap extends LabeledOptionMap<Integer> {
    
    public MmsSizeLimitMap() {
        put(100000, "100KB"); // 0.1 MB
        put(200000, "200KB"); // 0.2 MB
        put(300000, "300KB"); // 0.3 MB
        put(600000, "600KB"); // 0.6 MB
        put(1000000, "1000KB (1MB)");
        put(2000000, "2000KB (2MB)");
        put(0, R.string.mms_network_settings_size_limit_no_limit);
    }
}
