package com.qualezo.lib;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.plus.camera.CameraPreview;
import com.qualezo.lib.ui.main.App;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Runs the in-app camera panel of one activity through the shared {@link CameraManager}: it opens
 * the camera when the panel shows, starts the preview once the camera is open, closes it when the
 * panel goes, and reports camera failures to the user. A taken picture is written as a JPEG to the
 * scratch file, where a camera app's capture (request 203) would be.
 */
public class CameraScreen implements CameraPanel, CameraPanel.Host {
    /** The request code of the camera permission prompt. */
    public static final int CAMERA_PERMISSION_REQUEST = 1021;

    public final Activity activity;
    public final CameraManager cameraManager;
    public CameraPreview preview;
    public boolean errorShown;

    public CameraScreen(Activity activity, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    /** Without the camera permission the user is asked for it; the camera opens on the next resume. */
    @Override
    public void openCamera() {
        errorShown = false;
        if (!App.app.havePermission(Manifest.permission.CAMERA)) {
            PermissionCompat.request(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            return;
        }
        App.getBus().register(this);
        cameraManager.open();
        if (cameraManager.isCameraOpen() && preview != null) {
            preview.startPreview();
        }
    }

    @Override
    public void closeCamera() {
        App.getBus().unregister(this);
        if (preview != null) {
            preview.stopPreview();
        }
        cameraManager.close();
    }

    /** The camera was opened (the preview starts) or could not be. */
    public void onEventMainThread(CameraManager.OpenResult result) {
        if (result == CameraManager.OpenResult.OpenError) {
            onCameraError();
        }
        else if (preview != null) {
            preview.showBackground = false;
            preview.startPreview();
        }
    }

    /**
     * Takes a picture of what the preview shows and writes it to the scratch file; the listener is
     * told the file's uri, or null when no picture came.
     */
    public void takePicture(final PictureListener listener) {
        CameraController camera = cameraManager.camera;
        if (camera == null || camera.capturing) {
            return;
        }
        camera.takePicture(bitmap -> {
            listener.onPictureTaken(bitmap == null ? null : writeScratch(bitmap));
        }, preview.getDisplayOrientation(), preview.getVisibleWidthFraction(), preview.getVisibleHeightFraction());
    }

    public final Uri writeScratch(Bitmap bitmap) {
        ScratchFiles scratch = MessageDatabase.getInstance().store.scratchFiles;
        try (OutputStream out = new FileOutputStream(scratch.current)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(scratch.current);
        } catch (IOException e) {
            return null;
        }
    }

    /** Told where a taken picture was written. */
    public interface PictureListener {
        void onPictureTaken(Uri picture);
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
