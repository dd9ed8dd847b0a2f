/*
 * Settings row that shows a fixed title with the given credits text as its summary, passing null
 * as its setting value.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class TranslationCreditsPreference extends BasePreference<StringPreference> {

   public TranslationCreditsPreference(PreferenceScreen screen, String credits) {
      super(screen, null);
      this.setTitle(R.string.settings_translation_credits_title);
      this.summary = credits;
   }
}
