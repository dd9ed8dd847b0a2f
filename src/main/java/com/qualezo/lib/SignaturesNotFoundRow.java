/*
 * A settings row with no setting that shows the signatures-not-found layout and is placed as a
 * footer.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class SignaturesNotFoundRow extends BasePreference {

    public SignaturesNotFoundRow(ThemedActivity activity) {
        super(activity, null);
        layoutId = R.layout.settings_signatures_not_found;
    }

    @Override
    public boolean isFooter() {
        return true;
    }
}
