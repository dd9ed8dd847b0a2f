package com.qualezo.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Whether mobile data is on, which MMS needs when Wi-Fi can't carry it, and whether this app may
 * switch it on (only apps granted MODIFY_PHONE_STATE may).
 */
public class MobileDataController {
    public static MobileDataController instance;

    public final Context context;

    public MobileDataController(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new MobileDataController(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static MobileDataController getInstance() {
        return instance;
    }

    /** @return whether the user has mobile data switched on; true when it can't be told */
    public boolean isMobileDataEnabled() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && tm != null) {
            try {
                return tm.isDataEnabled();
            } catch (SecurityException e) {
                Logger2.log("Txtr:mms", "%s: isDataEnabled not allowed: %s", this, e);
            }
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                Method m = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
                m.setAccessible(true);
                return (Boolean) m.invoke(cm);
            } catch (Exception e) {
                Logger2.log("Txtr:mms", "%s: can't tell whether mobile data is on: %s", this, e);
            }
        }
        return true;
    }

    /** @return whether this app may switch mobile data on for an MMS */
    public boolean canSetMobileData() {
        return context.checkCallingOrSelfPermission("android.permission.MODIFY_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String toString() {
        return DebugText.objectId(this);
    }
}
