// Stand-in for the MoPub SDK's ConsentDialogActivity (the served MoPub SDK is not used). The SDK's
// consent page comes from MoPub's server, which is not part of this build, so the activity closes
// as soon as it is created.
package com.mopub.common.privacy;

import android.app.Activity;
import android.os.Bundle;

public class ConsentDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
