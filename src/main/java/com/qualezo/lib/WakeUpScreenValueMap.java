/*
 * Maps the three stored wake-up-screen values to label resources; only the label for "yes except
 * silent" depends on the platform version.
 */
package com.qualezo.lib;

import android.os.Build;

import com.cung.gintext.hollow.R;

public final class WakeUpScreenValueMap extends LabeledOptionMap<String> {
    
    public WakeUpScreenValueMap() {
        put("yes", R.string.notificationstyle_prompt_wakeUpScreen_value_yes);
        // Below API level M the plain label is used; from M on, the label whose resource name ends
        // in or_dnd is used.
        put("yes except silent", Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                                 ? R.string.notificationstyle_prompt_wakeUpScreen_value_yes_except_silent
                                 : R.string.notificationstyle_prompt_wakeUpScreen_value_yes_except_silent_or_dnd);
        put("no", R.string.notificationstyle_prompt_wakeUpScreen_value_no);
    }
}
