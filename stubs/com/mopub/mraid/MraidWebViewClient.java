// Stand-in for the MoPub SDK's MraidWebViewClient (the served MoPub SDK is not used).
package com.mopub.mraid;

import android.webkit.WebViewClient;

public class MraidWebViewClient extends WebViewClient {
}
