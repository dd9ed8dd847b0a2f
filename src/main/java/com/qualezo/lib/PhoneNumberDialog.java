/*
 * Edits the user's phone number. When PhoneNumberHelper reports telephony ready, the dialog
 * targets one SIM: the title shows its slot, the field starts from that SIM's label, and saving
 * rewrites the matching entry in the known-SIMs preference. Otherwise it edits the plain phone
 * number preference and saves through onSave. Both paths share the number hint and the phone input
 * type.
 */
package com.qualezo.lib;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseEditText;

import java.util.Iterator;

public class PhoneNumberDialog extends TextPrefDialog {
  public PhoneNumberDialog() {
    super(AppPreferences.getInstance().yourPhoneNumberPref);
  }

  @Override
  public void bindDialog(View view, BaseEditText editText, View save) {
    if (PhoneNumberHelper.getInstance().isTelephonyReady()) {
      // The slot index is zero-based, so slot 0 shows as 1.
      setTitle((CharSequence) getString(R.string.settings_your_phone_number_dialog_title_dual_sim,
          getValueProvider().source.getInt("simSlotIndex") + 1));
      editText.setInitialText(SimManager.getInstance().getSimLabel(getSubId()));
      setPositiveButton(save, v -> {
        SimManager simManager = SimManager.getInstance();
        int subId = getSubId();
        String number = editText.getText().toString();
        ContactList2 sims = simManager.loadSavedSims();
        Iterator<EntryItem> iterator = sims.iterator();
        EntryItem match = null;
        // Only the first entry with this subId is replaced; with no match, nothing is saved.
        while (iterator.hasNext()) {
          EntryItem sim = iterator.next();
          if (sim.subId == subId) {
            match = sim;
            break;
          }
        }
        if (match != null) {
          // The replacement keeps the entry's subId and phoneNumber and takes the typed text as
          // its third argument.
          sims.set(sims.indexOf(match), new EntryItem(match.subId, match.phoneNumber, number));
          AppPreferences.getInstance().knownSimsPref.saveEntries(sims);
        }
      });
    }
    else {
      setTitle(R.string.settings_your_phone_number_dialog_title);
      editText.setInitialText(defaultValue.get());
      setPositiveButton(save, this::onSave);
    }
    String phoneNumberHint = PhoneNumberHelper.getInstance().getPhoneNumber(getSubId());
    // The hint appears only when a number is known for this subId, and is shown in Contact's
    // name-or-number form.
    if (!TextUtils.isEmpty(phoneNumberHint)) {
      editText.setHint(new Contact(phoneNumberHint, phoneNumberHint).getNameOrNumber());
    }
    setInputType(InputType.TYPE_CLASS_PHONE);
  }

  public final int getSubId() {
    return getValueProvider().source.getInt("subId");
  }
}
