/*
 * Wraps an android.hardware.Camera to capture a still and turn it into a centre-cropped, rotated
 * bitmap. takePicture starts the capture and sets the capturing flag. Its picture callback clears
 * the flag, builds the bitmap through decodeRotatedBitmap, restarts the preview and hands the
 * result, or null, to the listener. stopPreview reads the same flag and leaves the preview running
 * while a capture is pending.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

public class CameraController
{
    public Camera camera;
    public int cameraId;
    public Camera.CameraInfo cameraInfo;
    public boolean backFacing;
    public boolean capturing = false;

    public void takePicture(final OnBitmapCapturedListener listener, final float rotationDegrees, final float widthMultiplier, final float heightMultiplier) {
        final SilentShutterCallback shutterCallback = SilentShutterCallback.INSTANCE;
        final Camera.PictureCallback pictureCallback = (data, camera) -> {
            // Cleared first so that the preview restart below, and any later stopPreview, treat
            // the capture as finished.
            capturing = false;
            Bitmap resultBitmap = null;
            try {
                if ((data != null) && (data.length > 0))
                {
                    resultBitmap = decodeRotatedBitmap(data, rotationDegrees, widthMultiplier, heightMultiplier);
                }
                if (!capturing) {
                    this.camera.startPreview();
                }
            } 
            catch (Exception e) {
            }
            // Reached even when decoding or restarting threw, so the listener is always called,
            // with null when the data was empty or decoding failed.
            listener.onBitmapCaptured(resultBitmap);
        };

        camera.takePicture(shutterCallback, null, pictureCallback);
        // Set once takePicture has returned; the picture callback clears it again when the data
        // arrives.
        capturing = true;
    }

    public void stopPreview() {
        try {
            if (!capturing) {
                camera.stopPreview();
            }
        }
        catch (Exception ex) {
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringHelper.appendPrefix(this, builder, "[cameraId=");
        return StringHelper.finish(builder
                .append(cameraId)
                .append(",backFacing=")
                .append(backFacing)
                .append(",camera="), camera, "]");
    }

    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public final Bitmap decodeRotatedBitmap(byte[] bytes, float rotationDegrees, float widthMultiplier, float heightMultiplier)
    {
        Bitmap decodedImage = BitmapUtils.decodeByteArray(bytes);
        int width = decodedImage.getWidth();
        int height = decodedImage.getHeight();

        int cropWidth = (int) ((float) width * widthMultiplier);
        int cropHeight = (int) ((float) height * heightMultiplier);

        // The crop is cut from the unrotated image, so for quarter turns the multipliers swap.
        // E.g. 4000x3000 with width 0.5 and height 0.8 at 90 degrees crops 3200x1500, which is
        // 1500x3200 after rotation.
        if ((rotationDegrees == 90.0f) || (rotationDegrees == 270.0f)) {
            cropWidth = (int) ((float) width * heightMultiplier);
            cropHeight = (int) ((float) height * widthMultiplier);
        }

        // Centres the crop: a width of 4000 with cropWidth 3200 gives left 400.
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;

        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);

        Bitmap resultBitmap = BitmapUtils.cropBitmap(decodedImage, left, top, cropWidth, cropHeight, matrix, true);
        // Only a distinct result lets the decoded bitmap be recycled; if the crop returned the
        // same object, it is the result and must stay alive.
        if (resultBitmap != decodedImage) {
            decodedImage.recycle();
        }

        return resultBitmap;
    }

    public interface OnBitmapCapturedListener {
        void onBitmapCaptured(Bitmap bitmap);
    }
}
