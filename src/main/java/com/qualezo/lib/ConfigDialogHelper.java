/*
 * Shows an ErrorDialog with the stored request code and mode 1, but only while the
 * ToggleTipPreference is enabled.
 */
package com.qualezo.lib;

import android.content.Context;

public class ConfigDialogHelper {
    public Context context;
    public ErrorDialog.Customizer<ErrorDialog> callback;
    public ToggleTipPreference settings;
    public int requestCode;

    public ConfigDialogHelper(Context context, ToggleTipPreference settings, int requestCode) {
        this.context = context;
        this.settings = settings;
        this.requestCode = requestCode;
    }

    public void show(ErrorDialog.Customizer<ErrorDialog> errorDialog) {
        if (this.settings.isEnabled()) {
            ErrorDialog dialog = new ErrorDialog(context);
            dialog.setRequestCode(this.requestCode);
            dialog.mode = 1;
            // A null customizer is allowed; the dialog is then displayed with only the request
            // code and mode set.
            if (errorDialog != null) {
                errorDialog.accept(dialog);
            }
            dialog.display();
        }
    }
}
