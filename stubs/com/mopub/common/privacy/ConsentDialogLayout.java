// Stand-in for the MoPub SDK's ConsentDialogLayout (the served MoPub SDK is not used): only the
// page-load listener type and its "finished" progress value.
package com.mopub.common.privacy;

import com.mopub.common.CloseableLayout;

public class ConsentDialogLayout extends CloseableLayout {
    /** Progress value reported once the consent page has finished loading. */
    public static final int o = 100;

    /** Told of the consent page's load progress, 0 to {@link #o}. */
    public interface b {
        void onLoadProgress(int progress);
    }
}
