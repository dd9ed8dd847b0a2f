// Stand-in for the MoPub SDK's MraidNativeCommandHandler (the served MoPub SDK is not used). Native
// MRAID commands (store picture, calendar) are refused.
package com.mopub.mraid;

import android.content.Context;

public class MraidNativeCommandHandler {
    /** Told when a command failed. */
    public interface c {
        void onFailure(Exception e);
    }

    public void a(Context context, String command, c callback) {
        if (callback != null) {
            callback.onFailure(new UnsupportedOperationException("MRAID command not available: " + command));
        }
    }
}
