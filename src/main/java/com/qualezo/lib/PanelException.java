package com.qualezo.lib;

import android.app.Activity;
import android.widget.Toast;

/**
 * A failure to open a page or panel that is reported to the user on the activity.
 */
public class PanelException extends RuntimeException {
    public PanelException(String message) {
        super(message);
    }

    public PanelException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Shows the failure's message as a toast on the activity. */
    public final void show(Activity activity) {
        Toast.makeText(activity, getMessage(), Toast.LENGTH_LONG).show();
    }
}
