package com.qualezo.lib;

import android.app.Activity;
import android.widget.Toast;

import com.cung.gintext.hollow.R;

/**
 * Runs the in-app camera panel of one activity through the shared {@link CameraManager}: it opens
 * the camera when the panel shows, closes it when the panel goes, and reports camera failures to
 * the user.
 */
public class CameraScreen implements CameraPanel, CameraPanel.Host {
    public final Activity activity;
    public final CameraManager cameraManager;
    public boolean errorShown;

    public CameraScreen(Activity activity, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public void openCamera() {
        errorShown = false;
        cameraManager.open();
    }

    @Override
    public void closeCamera() {
        cameraManager.close();
    }

    /** Closes the camera and tells the user once, until the camera is opened again. */
    @Override
    public void onCameraError() {
        cameraManager.close();
        if (!errorShown && !activity.isFinishing()) {
            errorShown = true;
            Toast.makeText(activity, R.string.pluspanel_camera_error, Toast.LENGTH_SHORT).show();
        }
    }
}
