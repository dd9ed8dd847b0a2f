// Stand-in for the MoPub SDK's BaseVideoPlayerActivity (the served MoPub SDK is not used). Starting
// a native video opens this activity if the app registers it.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class BaseVideoPlayerActivity extends Activity {
    public static final String NATIVE_VIDEO_ID = "native_video_id";

    /** Returns false when no player activity is available. */
    public static boolean startNativeVideo(Context context, long nativeVideoId, VastVideoConfig vastVideoConfig) {
        Intent intent = new Intent(context, BaseVideoPlayerActivity.class);
        intent.putExtra(NATIVE_VIDEO_ID, nativeVideoId);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
