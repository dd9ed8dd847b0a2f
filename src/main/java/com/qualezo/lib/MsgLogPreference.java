package com.qualezo.lib;

import android.Manifest;
import android.content.pm.PackageManager;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

public class MsgLogPreference extends BaseSwitchPreference implements ThemedActivity.PermissionResultListener {

    public MsgLogPreference(PreferenceScreen parent) {
        super(parent, AppPreferences.getInstance().enableMsglogPref);
        setTitle(R.string.settings_enable_msg_log_title);
        setSummary(R.string.settings_enable_msg_log_summary);
    }

    @Override
    public void requestLogPermission(BasePreference preference) {
        // Switching logging on needs storage access; the setting is turned on once the permission is granted
        if (!setting.isOn() && !App.app.havePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The request code 8217 must match the one checked in onPermissionResult.
            PermissionCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8217);
            // The setting stays off until the grant comes back through onPermissionResult.
            activity.addPermissionListener(this);
        } else {
            setting.toggle();
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; a denial leaves the setting off.
        if (requestCode == 8217 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Sets on directly rather than toggling, because the switch was off when permission
            // was requested.
            setting.set(true);
        }
    }

    /** Whether messages are being logged, so that there is a log to send. */
    public boolean getLogs() {
        return setting.isOn();
    }
}
