/*
 * Builds the SMS settings screen: a single general category holding delivery receipts, character
 * counter, diacritics, LED and SMS-to-MMS conversion preferences, in that order. The receipts and
 * conversion rows are bound to the current subscription from getSubscription. SmsSettingsItem lets
 * a parent preference screen launch this activity, using that screen as the intent's Context.
 */
package com.qualezo.lib.ui.settings.sections;

import android.content.Intent;
import android.os.Bundle;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.BaseSettingsActivity;
import com.qualezo.lib.CharacterCounterPreference;
import com.qualezo.lib.ConvertSmsToMmsPreference;
import com.qualezo.lib.DefaultReceiptsSetting;
import com.qualezo.lib.DiacriticsPreference;
import com.qualezo.lib.PreferenceScreen;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SettingsCategoryPreference;
import com.qualezo.lib.SettingsItemBase;
import com.qualezo.lib.SmsLedPref;

public class SmsSettingsActivity extends BaseSettingsActivity {

    public static class SmsSettingsItem extends SettingsItemBase {
        public SmsSettingsItem(PreferenceScreen prefs) {
            super(prefs);
            setTitle(R.string.settings_sms_title);
            intent = new Intent(prefs, SmsSettingsActivity.class);
        }
    }

    @Override
    public RecipientList getSettingsType() {
        // Uses the same settings type as the MMS screen.
        return RecipientList.defaultRecipients;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.settings_sms_title);

        addPreference(new SettingsCategoryPreference(this, R.string.settings_general_category, false));
        addPreference(new DefaultReceiptsSetting(this, getSubscription()));
        addPreference(new CharacterCounterPreference(this));
        addPreference(new DiacriticsPreference(this));
        addPreference(new SmsLedPref(this));
        addPreference(new ConvertSmsToMmsPreference(this, getSubscription()));
    }
}
