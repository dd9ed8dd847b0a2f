/*
 * A checkbox preference tied to the signatureEnabled setting key, passing its string resources and
 * 0 to CheckboxPreference.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class SignaturePromptItem extends CheckboxPreference {
    public SignaturePromptItem(PreferenceScreen preferenceScreen, RecordList recordList) {
        super(preferenceScreen, recordList, SettingKeys.instance.signatureEnabled, R.string.signature_prompt_addSignature, 0, R.string.settings_conflict);
    }
}
