// Stand-in for the MoPub SDK's CloseableLayout (the served MoPub SDK is not used).
package com.mopub.common;

public class CloseableLayout {
    /** Told when the close button is pressed. */
    public interface OnCloseListener {
        void onClose();
    }
}
