package com.qualezo.lib;

import android.os.Bundle;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;

/**
 * "Your phone number" for one SIM (slot and subscription; -1 and -1 on a single-SIM phone): the
 * summary shows the number known for it (the one typed for the SIM, else the one the phone gives,
 * as the MMS sender takes it), and a tap opens {@link PhoneNumberDialog} to set it.
 */
public class SimSettingsItem extends BasePreference<Object> implements ResultListener2 {
    public final int slot;
    public final int subId;

    public SimSettingsItem(PreferenceScreen screen, int slot, int subId) {
        super(screen, null);
        this.slot = slot;
        this.subId = subId;
        if (slot >= 0) {
            setTitle(getString(R.string.settings_your_phone_number_sim_title, slot + 1));
        } else {
            setTitle(R.string.settings_your_phone_number_title);
        }
        setResultListener(this);
    }

    @Override
    public void updateSummary() {
        String number = slot >= 0 ? PhoneNumberHelper.getInstance().getNumberForSlot(subId)
                : AppPreferences.getInstance().yourPhoneNumberPref.get();
        summary = TextUtils.isEmpty(number) ? getString(R.string.settings_your_phone_number_unknown) : number;
    }

    @Override
    public void onResult(BasePreference preference) {
        PhoneNumberDialog dialog = new PhoneNumberDialog();
        Bundle args = new Bundle();
        args.putInt("simSlotIndex", slot);
        args.putInt("subId", subId);
        dialog.setArguments(args);
        dialog.show(activity);
    }
}
