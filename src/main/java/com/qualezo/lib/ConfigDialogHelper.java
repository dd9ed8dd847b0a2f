package com.qualezo.lib;

import android.content.Context;

public class ConfigDialogHelper {
    public Context context;
    public ErrorDialog.Customizer<ErrorDialog> callback;
    public ToggleTipPreference settings;
    public int requestCode;

    public ConfigDialogHelper(Context context2, ToggleTipPreference settings2, int requestCode2) {
        this.context = context2;
        this.settings = settings2;
        this.requestCode = requestCode2;
    }

    /**
     * Shows nothing while the setting is off. The customizer may be null; it runs after the
     * defaults, so it can override them, and before display.
     */
    public void show(ErrorDialog.Customizer<ErrorDialog> errorDialog) {
        if (this.settings.isEnabled()) {
            ErrorDialog errorDialog2 = new ErrorDialog(context);
            errorDialog2.setRequestCode(this.requestCode);
            errorDialog2.mode = 1;
            if (errorDialog != null) {
                errorDialog.accept(errorDialog2);
            }
            errorDialog2.display();
        }
    }
}
