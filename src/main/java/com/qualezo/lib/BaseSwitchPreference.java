package com.qualezo.lib;

import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseSwitch;

/**
 * A row with a switch bound to a boolean preference. A tap runs {@link #onResult}, which by default
 * passes through {@link #onToggle}, {@link #onValueChanged} and {@link #requestLogPermission} (the
 * hooks subclasses override under their own names) down to toggling the preference.
 */
public class BaseSwitchPreference extends BasePreference<BooleanPref2> implements ResultListener2 {
    /** The bound preference; pref, preference and setting name the same object. */
    public final BooleanPref2 preference;
    public final BooleanPref2 setting;
    public final PreferenceScreen activity;

    public BaseSwitchPreference(PreferenceScreen screen, BooleanPref2 pref) {
        super(screen, pref);
        this.preference = pref;
        this.setting = pref;
        this.activity = screen;
        this.layoutId = R.layout.settings_base_checkbox_preference;
        setResultListener(this);
    }

    public final boolean isChecked() {
        return pref.isOn();
    }

    @Override
    public void onResult(BasePreference source) {
        onToggle(source);
    }

    public void onToggle(BasePreference source) {
        onValueChanged(source);
    }

    public void onValueChanged(BasePreference source) {
        requestLogPermission(source);
    }

    /** The last hook: flips the preference. */
    public void requestLogPermission(BasePreference source) {
        pref.toggle();
    }

    @Override
    public void bindView(View view) {
        BaseSwitch baseSwitch = (BaseSwitch) view.findViewById(com.facebook.R.drawable.messenger_bubble_small_blue);
        baseSwitch.setChecked(isChecked());
        baseSwitch.setClickable(false);
        baseSwitch.setEnabled(enabled);
    }
}
