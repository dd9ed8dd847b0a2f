/*
 * A preference with a null second base argument, titled from a string resource id, whose
 * setSummary discards any summary it is given.
 */
package com.qualezo.lib;

public class ChoicePreference extends BasePreference<StringPreference> {
    public ChoicePreference(PreferenceScreen parent, int val) {
        super(parent, null);
        this.title = getString(val);
    }

    @Override // com.qualezo.lib.BasePreference
    public void setSummary(CharSequence sequence) {
    }
}
