/*
 * Prepares a video attachment: it builds a thumbnail from a video frame, and setListener
 * compresses the video when it exceeds the size limit. An oversized video stored in the MMS
 * database is first copied to a local backup file, which is deleted afterwards, and the loader is
 * then pointed at the compressed file. Any failure is reported and logged, leaving the loader on
 * the original uri.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class VideoResizeTask extends Attachment2 {

    public VideoResizeTask(Context context, Uri uri, String mimeType) {
        super(context, uri, mimeType);
        String contentResolverMimeType = AppContext.getInstance().contentResolver.getType(uri);
        // The content resolver's type is preferred, with the type passed in as the default.
        this.mimeType = CommonUtils2.defaultIfEmpty(contentResolverMimeType, this.mimeType);
    }

    @Override
    public void accept(Size max) {
        // set thumbnail
        Bitmap bm = ContentImageLoader.getVideoFrame(context, uri);
        // The grabbed frame is scaled to fit max before becoming the new thumbnail drawable.
        bm = DensityUtil.scaleBitmap(bm, max, Orientation.NORMAL, getThumbnail());
        thumbnail = new BitmapDrawable(context.getResources(), bm);
    }

    @Override
    public void setListener(ImageLimits limits) {
        loader = createLoader(uri);
        // Without compressor support the loader stays on the original uri and neither resizing nor
        // the mime fix happens.
        if (!VideoCompressor.isSdkSupported()) {
            return;
        }
        final int maxSize = limits.getSettingsValue();
        File fileToBeDeleted = null;
        try {
            long size = ContentImageLoader.getMmsPartSize(uri);
            // Sizes are compared in bytes and logged in kB by dividing by 1000, e.g. 2500000
            // becomes 2500kB.
            if (size > maxSize) {
                File inputFile;
                if (ContentImageLoader.isMmsUri(uri)) {
                    inputFile = MessageDatabase.getInstance().getBackupFile();
                    // The video lives in the builtin MMS database, so copy it to a local file first
                    OutputStream out = new FileOutputStream(inputFile);
                    StreamUtil.copy(AppContext.getInstance().openInputStream(uri), out, true, true);
                    // Remembered so the finally block deletes the copy whether compression
                    // succeeds or throws.
                    fileToBeDeleted = inputFile;
                    Logger2.debug("Txtr:app", "%s: input video is stored in builtin MMS db, so made local copy in %s", this, inputFile);
                } else {
                    inputFile = new File(uri.getPath());
                }

                File outputFile = MessageDatabase.getInstance().getBackupFile();
                VideoCompressor videoCompressor = new VideoCompressor();
                videoCompressor.compressFiles(inputFile, outputFile, maxSize);
                double orig = size / 1000.0;
                double resized = outputFile.length() / 1000.0;
                double max = maxSize / 1000.0;
                Logger2.debug("Txtr:app", "%s: resized video in %s: from %gkB to %gkB, max %gkB", this, outputFile, orig, resized, max);
                // The loader switches to the compressed output file, and its type is set to
                // video/mp4.
                loader = createLoader(Uri.parse(outputFile.toURI().toString()));
                mimeType = "video/mp4";
            } else {
                Logger2.debug("Txtr:app", "%s: no need to resize video, size %gKb, max %gKb", this, size / 1000.0, maxSize / 1000.0);
            }

            // A wildcard video type is narrowed to video/mp4 even when no resizing was needed.
            if ("video/*".equals(mimeType)) {
                mimeType = "video/mp4";
            }
        } catch (Throwable ex) {
            CrashReporter.getInstance().report(ex);
            Logger2.warn("Txtr:app", "%s: unable to resize video%s", this, ex);
        } finally {
            if (fileToBeDeleted != null) {
                FileUtils.deleteFile(fileToBeDeleted);
            }
        }
    }

    @Override
    public boolean isSupported() {
        return VideoCompressor.isSdkSupported();
    }
}
