package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * A tip row (such as "long-hold a conversation to reach its settings"). It shows while its tip
 * preference is on; tapping it turns the tip off for good, and the screen then hides the row.
 */
public class LongHoldTipItem extends BasePreference<ToggleTipPreference> implements ResultListener2 {

    public LongHoldTipItem(ThemedActivity screen, ToggleTipPreference tipPref, String text) {
        super(screen, tipPref);
        setTitle(text);
        setSummary(R.string.settings_tip_dismiss_summary);
        setResultListener(this);
    }

    @Override
    public void onResult(BasePreference preference) {
        setting.disable();
        visible = false;
        updateVisibility();
    }
}
