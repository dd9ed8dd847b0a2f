// Stand-in for the MoPub SDK's MraidActivity (the served MoPub SDK is not used).
package com.mopub.mobileads;

import android.app.Activity;
import com.mopub.common.ExternalViewabilitySessionManager;

public class MraidActivity extends Activity {
    public ExternalViewabilitySessionManager f;
}
