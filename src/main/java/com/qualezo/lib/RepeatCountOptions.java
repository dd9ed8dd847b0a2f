/*
 * Maps notification repeat counts to their label strings. Only 0, 1, 2, 3, 5, 10 and 50 are
 * offered, so a count outside this set has no label here.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public final class RepeatCountOptions extends LabeledOptionMap<Integer> {
    public RepeatCountOptions() {
        put(0, R.string.notification_repeat_never);
        put(1, R.string.notification_repeat_once);
        put(2, R.string.notification_repeat_twice);
        put(3, R.string.notification_repeat_thrice);
        put(5, R.string.notification_repeat_5_times);
        put(10, R.string.notification_repeat_10_times);
        put(50, R.string.notification_repeat_50_times);
    }
}
