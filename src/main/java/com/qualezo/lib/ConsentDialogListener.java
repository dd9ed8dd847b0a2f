/*
 * Listens for load-progress values from the consent dialog layout and checks each one against a
 * constant defined by that layout.
 */
package com.qualezo.lib;

import com.mopub.common.privacy.ConsentDialogActivity;
import com.mopub.common.privacy.ConsentDialogLayout;

public class ConsentDialogListener implements ConsentDialogLayout.b {

    public ConsentDialogListener(ConsentDialogActivity consentDialogActivity) {
    }

    @Override
    public void onLoadProgress(int i) {
        if (i == ConsentDialogLayout.o) {
        }
    }
}
