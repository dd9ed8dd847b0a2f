package com.qualezo.lib;

import android.text.TextUtils;

import com.cung.gintext.hollow.R;

/**
 * A row for one text value of the hand-set MMS access point: the summary shows the value (or that
 * none is set) and a tap opens {@link ApnTextDialog}.
 */
public class ApnTextPref extends BasePreference<StringPreference> implements ResultListener2 {
    public final int titleResId;

    public ApnTextPref(PreferenceScreen screen, StringPreference value, int titleResId) {
        super(screen, value);
        this.titleResId = titleResId;
        setTitle(titleResId);
        setResultListener(this);
    }

    @Override
    public void updateSummary() {
        String current = pref.get();
        summary = TextUtils.isEmpty(current) ? getString(R.string.mms_apn_value_not_set) : current;
    }

    @Override
    public void onResult(BasePreference preference) {
        new ApnTextDialog(pref, titleResId).show(screen);
    }
}
