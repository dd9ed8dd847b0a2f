// Stand-in for the MoPub SDK's VastCompanionAdConfig (the served MoPub SDK is not used).
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mopub.common.MoPubBrowser;

/** The companion ad shown after a VAST video; a click on it opens its link in the browser. */
public class VastCompanionAdConfig {
    /** Opens the clicked link; nothing for an empty link. */
    public void handleClick(Context context, int requestCode, String webViewClickThroughUrl, String dspCreativeId) {
        if (TextUtils.isEmpty(webViewClickThroughUrl)) {
            return;
        }
        Intent intent = new Intent(context, MoPubBrowser.class)
                .putExtra(MoPubBrowser.DESTINATION_URL_KEY, webViewClickThroughUrl);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
