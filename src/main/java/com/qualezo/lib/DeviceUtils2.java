/*
 * Static helpers for KitKat-level platform behavior: reading the default SMS app's package, and
 * using reflection to make ViewConfiguration report that no permanent menu key exists.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Telephony;
import android.view.ViewConfiguration;

import com.qualezo.lib.ui.main.App;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class DeviceUtils2 {
    /**
     * Computed once at class load; Telephony.Sms.getDefaultSmsPackage needs API 19, which is what
     * this flag tests.
     */
    public static final boolean HAS_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;


    public static String getDefaultSmsPackage(Context context) {
        return Telephony.Sms.getDefaultSmsPackage(context);
    }

    public static void disableMenuKeyOverride() {
        try {
            ViewConfiguration config = ViewConfiguration.get(App.app.appContext);
            // Overwrites a private platform field on the shared configuration. Any exception, such
            // as the field not existing on a given build, is swallowed and leaves the behavior
            // unchanged.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
        }
    }
}
