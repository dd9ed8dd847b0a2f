/*
 * Wraps GooglePlayServicesUtilLight calls behind one shared instance and builds the intents and
 * pending intents that resolve its error codes. Codes 1 and 2 get an intent tagged with version,
 * feature and package details, code 3 gets a different intent, and any other code yields no intent
 * and so no PendingIntent.
 */
package com.qualezo.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.internal.zzg;

public class PlayServicesUtil {
    public static final PlayServicesUtil INSTANCE = new PlayServicesUtil();

    public static final int GOOGLE_PLAY_SERVICES_VERSION = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    public int resolveErrorCode(Context context, int error) {
        // The incoming value is passed as the second argument of isGooglePlayServicesAvailable and
        // then replaced by its result.
        error = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, error);
        // A result for which services may be updating is reported as 18 instead of the original
        // code.
        if (GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(context, error)) {
            return 18;
        }

        return error;
    }

    public boolean isUpdating(Context context, int error) {
        return GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(context, error);
    }

    public boolean isUserRecoverable(int error) {
        return GooglePlayServicesUtilLight.isUserRecoverableError(error);
    }

    public Intent getResolutionIntent(Context context, int error, String featureName) {
        switch (error) {
            case 1:
            case 2: {
                // On a wearable the tagged intent is skipped and zzg.zzs() is returned.
                if (context != null && Logger2.isWearable(context)) {
                    return zzg.zzs();
                }
                // Builds the tag "gcore_<version>-<feature>-<package>-<versionCode>"; missing
                // parts leave empty segments, so a null context and no feature give
                // "gcore_<version>---".
                StringBuilder uriBuilder = new StringBuilder("gcore_");
                uriBuilder.append(GOOGLE_PLAY_SERVICES_VERSION);
                uriBuilder.append("-");
                if (!TextUtils.isEmpty(featureName)) {
                    uriBuilder.append(featureName);
                }
                uriBuilder.append("-");
                if (context != null) {
                    uriBuilder.append(context.getPackageName());
                }
                uriBuilder.append("-");
                if (context != null) {
                    try {
                        // If the package cannot be found, the version code is left out and the tag
                        // ends with a dash.
                        uriBuilder.append(InstanceProvider.getInstance(context).getPackageInfo(context.getPackageName(), 0).versionCode);
                    } catch (PackageManager.NameNotFoundException ignore) {
                    }
                }
                return zzg.zza("com.google.android.gms", uriBuilder.toString());
            }
            case 3: {
                return zzg.zzg("com.google.android.gms");
            }
        }
        return null;
    }

    public PendingIntent getErrorPendingIntent(Context context, int error, int requestCode) {
        Intent implicitIntent = getResolutionIntent(context, error, null);
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's extras.
        return implicitIntent == null ? null : PendingIntent.getActivity(context, requestCode, implicitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same as getErrorPendingIntent, except that featureName is included in the tag.
     */
    public PendingIntent getErrorPendingIntentWithTag(Context context, int error, int requestCode, String featureName) {
        Intent implicitIntent = getResolutionIntent(context, error, featureName);
        return implicitIntent == null ? null : PendingIntent.getActivity(context, requestCode, implicitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void cancelErrorNotifications(Context context) {
        GooglePlayServicesUtilLight.cancelAvailabilityErrorNotifications(context);
    }
}
