/*
 * A radio-button preference tied to one option. It registers itself as its own result listener,
 * and on a result it writes its option into the persistent value unless the value already equals
 * that option. isSelected calls equals on the stored value, so a null stored value throws.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class RadioOptionPreference<OptionT, T extends PersistentValue> extends BasePreference<T> implements ResultListener2 {
    public OptionT option;

    public RadioOptionPreference(ThemedActivity activity, String title, OptionT option, T persistentValue) {
        super(activity, persistentValue);

        this.option = option;
        setTitle(title);
        layoutResId = R.layout.settings_base_radiobutton_preference;

        setResultListener((ResultListener2) this);
    }

    @Override
    public void onResult(BasePreference preference) {
        if (!isSelected()) {
            value.set(option);
        }
    }

    public boolean isSelected() {
        return value.get().equals(option);
    }
}
