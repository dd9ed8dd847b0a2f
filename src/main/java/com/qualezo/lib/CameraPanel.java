package com.qualezo.lib;

import android.app.Activity;

/** The in-app camera of the plus panel: it opens the camera while shown and closes it after. */
public interface CameraPanel {
    void openCamera();

    void closeCamera();

    /** What the camera preview needs from the screen it runs in. */
    interface Host {
        Activity getHostActivity();

        /** The camera could not be opened or failed while running. */
        void onCameraError();
    }
}
