/*
 * Dialog for choosing the LED blink color setting, shown with the legacy light summary formatter
 * and titled once the activity exists.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

public class LedColorPreference extends ValueSelectorDialog<String> {

    public LedColorPreference() {
        super(SettingKeys.instance.ledBlinkColor, LegacyLightPreference.summaryFormatter);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setTitleResource(R.string.notificationstyle_prompt_ledblinkcolor);
    }
}
