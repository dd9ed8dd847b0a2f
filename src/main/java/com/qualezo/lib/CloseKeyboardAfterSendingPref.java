/*
 * A settings switch row bound to AppPreferences.closeKeyboardPref, shown under the
 * close-keyboard-after-sending title.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class CloseKeyboardAfterSendingPref extends BaseSwitchPreference {

   public CloseKeyboardAfterSendingPref(PreferenceScreen ps) {
      super(ps, AppPreferences.getInstance().closeKeyboardPref);
      setTitle(R.string.settings_close_keyboard_after_sending);
   }
}
