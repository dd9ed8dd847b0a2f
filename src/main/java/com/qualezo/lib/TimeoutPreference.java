/*
 * Integer preference stored with default -1. While the stored value is -1, get derives one from
 * PhoneNumberHelper's max message size, rounded down to the nearest step of 2,000,000, 1,000,000,
 * 600,000, 300,000, 200,000 or 100,000. A size of -1 gives 1,000,000.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class TimeoutPreference extends FontSizeValue {
    public TimeoutPreference(String name, SharedPreferences prefs) {
        super(name, -1, prefs);
    }

    @Override
    public synchronized Integer get() {
        Integer value = super.get();
        // The derived value is returned, not saved. For example, maxSize 750000 gives 600000, and
        // 50000 gives 100000.
        if (value == -1) {
            int maxSize = PhoneNumberHelper.getInstance().getMaxMessageSize();
            if (maxSize == -1) {
                value = 1000000;
            } else if (maxSize >= 2000000) {
                value = 2000000;
            } else if (maxSize >= 1000000) {
                value = 1000000;
            } else if (maxSize >= 600000) {
                value = 600000;
            } else if (maxSize >= 300000) {
                value = 300000;
            } else if (maxSize >= 200000) {
                value = 200000;
            } else {
                value = 100000;
            }
        }
        return value;
    }
}
