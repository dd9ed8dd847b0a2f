// Stand-in for the MoPub SDK's MoPubLog (the served MoPub SDK is not used). Writes to the Android
// log under the tag "MoPub".
package com.mopub.common.logging;

import android.util.Log;
import java.util.Arrays;

public class MoPubLog {
    /** Any event kind that can be logged. */
    public interface MPLogEventType {
    }

    public enum SdkLogEvent implements MPLogEventType { CUSTOM }

    public enum AdLogEvent implements MPLogEventType { LOAD_SUCCESS, LOAD_FAILED, EXPIRED }

    public enum AdapterLogEvent implements MPLogEventType { CLICKED, SHOW_SUCCESS }

    public enum ConsentLogEvent implements MPLogEventType { CUSTOM }

    private static final String TAG = "MoPub";

    public static void log(MPLogEventType event, Object... args) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, event + (args.length == 0 ? "" : " " + Arrays.toString(args)));
        }
    }
}
