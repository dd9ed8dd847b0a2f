package com.qualezo.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Starts screens from an activity. A screen that no installed app handles is reported to the user
 * instead of crashing.
 */
public class DefaultActivityStarter implements ActivityStarter {
    public final Activity activity;

    public DefaultActivityStarter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showNoApp();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showNoApp();
        }
    }

    public final void showNoApp() {
        ErrorDialog dialog = new ErrorDialog(activity);
        dialog.setMessage(com.cung.gintext.hollow.R.string.no_app_for_action);
        dialog.markError();
        dialog.show();
    }
}
