/*
 * Request handler for file-scheme URIs. It opens the file through the ContentResolver and reads
 * the image's EXIF orientation tag to work out the needed rotation. It returns the open stream
 * marked as loaded from disk, together with that rotation.
 */
package com.qualezo.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public class ExifRotatingFileLoader extends ContentRequestHandler {

    public ExifRotatingFileLoader(Context context) {
        super(context);
    }

    @Override
    public boolean canHandle(Request2 data) {
        return "file".equals(data.uri.getScheme());
    }

    @Override
    public ImageResult.RequestHandlerResult load(Request2 request, int networkPolicy) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();

        InputStream is = contentResolver.openInputStream(request.uri);
        BackgroundHandler.LoadedFrom loadedFrom = BackgroundHandler.LoadedFrom.DISK;
        String filePath = request.uri.getPath();
        int orientation;
        try {
            orientation = new ExifInterface(filePath).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            // The stream is opened before the EXIF read, so it is closed here before rethrowing;
            // otherwise a failed EXIF read would leave it open.
            if (is != null) {
                is.close();
            }
            throw e;
        }
        int rotation = 0;
        // Only the three pure rotations map to degrees; normal, missing, flipped or transposed
        // orientations all leave rotation at 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }
        return new ImageResult.RequestHandlerResult(null, is, loadedFrom, rotation);
    }
}
