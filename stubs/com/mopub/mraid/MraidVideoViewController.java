// Stand-in for the MoPub SDK's MraidVideoViewController (the served MoPub SDK is not used). Only
// the close button and its enabled state are kept.
package com.mopub.mraid;

import android.view.View;

public class MraidVideoViewController {
    /** The close button, shown when the video ends or fails. */
    public final View f;
    private boolean closeEnabled;

    public MraidVideoViewController(View closeButton) {
        this.f = closeButton;
    }

    /** Enables the close button after the video completed. */
    public void a(boolean enabled) {
        closeEnabled = enabled;
        f.setEnabled(enabled);
    }

    /** Sets the close button state after a playback error. */
    public void b(boolean enabled) {
        closeEnabled = enabled;
        f.setEnabled(enabled);
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }
}
