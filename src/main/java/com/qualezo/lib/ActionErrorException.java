package com.qualezo.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.cung.gintext.hollow.R;

/**
 * A user action that could not be carried out. It carries the string resource that tells the
 * user why, and shows it as a toast when caught.
 */
public class ActionErrorException extends RuntimeException {
    public final int messageResId;

    public ActionErrorException(int messageResId) {
        super("Action failed, message resource 0x" + Integer.toHexString(messageResId));
        this.messageResId = messageResId;
    }

    public final String getMessage(Context context) {
        return context.getString(messageResId);
    }

    /** Shows the reason to the user. */
    public final void show(Context context) {
        Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();
    }

    public final void showError(Context context) {
        show(context);
    }

    /**
     * Throws, with a message saying a permission is missing, unless the app holds
     * {@code permission}.
     */
    public static void requirePermission(String permission) {
        Context context = AppContext.getContext();
        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new ActionErrorException(R.string.action_error_permission_missing);
        }
    }
}
