/*
 * Attachment for an image read from a URI; it builds a thumbnail and picks a data source whose
 * length is under a size limit. accept decodes the thumbnail and drops the source if that fails.
 * setListener uses the source directly when it is small enough. Otherwise it copies the source to
 * a file and keeps transcoding that copy with growing factors until the output fits, falling back
 * to the original source on failure or after too many tries. The two fields are shared state: a
 * null source or a non-null loader makes setListener return at once.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.qualezo.lib.ui.common.gif.GifTranscoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GifThumbnailAttachment extends Attachment2 {
    public UriThumbnailLoader source;

    public GifThumbnailAttachment(Context context, Uri uri, String contentType) {
        super(context, uri, contentType);
        source = new UriThumbnailLoader(ContextHolder.get(), uri);
        // mimeType is taken from the loader after the superclass constructor has run.
        mimeType = source.getContentType();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void accept(Size maxThumbnailSize) {
        try {
            thumbnail = new BitmapDrawable(context.getResources(), source.createThumbnail(maxThumbnailSize, getThumbnail()));
        } catch (Exception e) {
            Logger3.d("Txtr:mms", "%s: Exception making thumbnail: %s", this, e);
            // Clearing source makes every later setListener call return without choosing a loader.
            source = null;
        }
    }

    @Override
    public void setListener(ImageLimits imageLimits) {
        if (source == null || loader != null) {
            return;
        }
        int maxContentLength = imageLimits.getSettingsValue();

        // Only a length strictly below the limit passes through untouched; an equal length goes to
        // the resize path.
        if (source.getLength() < maxContentLength) {
            loader = source;
        } else {
            try {
                File inFile = MessageDatabase.getInstance().getBackupFile();
                FileOutputStream out = new FileOutputStream(inFile);
                // copied drives the finally block: if the copy fails, the partly written file is
                // deleted, and out is closed either way.
                boolean copied = false;
                try {
                    StreamUtil.copy(source.openStream(), out, true, true);
                    copied = true;
                } finally {
                    CommonUtils2.closeQuietly(out);
                    if (!copied) {
                        FileUtils.deleteFile(inFile);
                    }
                }

                try {
                    File outFile = MessageDatabase.getInstance().getBackupFile();
                    int frameCount = GifTranscoder.getFrameCount(inFile);
                    Logger2.log("Txtr:app", "%s: resize(): frame count=%d", this, frameCount);

                    Size scaledSize = DensityUtil.decodeBounds(new FileImageSource(inFile));
                    boolean cutWidthHeightByHalf = false;
                    // More than 50 frames at exactly 600x600 takes a fixed path. The first pass
                    // uses sampling 10 and compression 4, and later passes raise only the prefetch
                    // factor.
                    if (frameCount > 50 && scaledSize.width == 600 && scaledSize.height == 600) {
                        cutWidthHeightByHalf = true;
                    }

                    int samplingFactor = 1;
                    int preFetchFactor = 1;
                    int compressiveFactor = 1;
                    int tryCount = 0;
                    do {
                        if (cutWidthHeightByHalf) {
                            if (samplingFactor == 1) {
                                samplingFactor = 10;
                                compressiveFactor = 4;
                            } else {
                                preFetchFactor++;
                            }
                        } else if (frameCount > 50 && (samplingFactor + preFetchFactor) % 2 != 0) {
                            samplingFactor++;
                            compressiveFactor = samplingFactor;
                        } else {
                            preFetchFactor++;
                        }

                        // Each pass transcodes from the input copy rather than the previous
                        // output, so only the factors build up between passes. If the transcoder
                        // fails, the unresized source is used.
                        if (!GifTranscoder.resize(inFile.getCanonicalPath(), outFile.getCanonicalPath(),
                                preFetchFactor, samplingFactor, compressiveFactor)) {
                            // failed to resize. Try the original one anyway
                            Logger2.log("Txtr:app", "%s: resize(): failed to resize", this);
                            FileUtils.deleteFile(outFile);
                            loader = source;
                            return;
                        }

                        // This uses the same strict comparison as the first check. The resulting
                        // file becomes the loader and is kept.
                        if (outFile.length() < maxContentLength) {
                            // small enough
                            Logger2.log("Txtr:app", "%s: resize(): small enough now, size=%d", this, outFile.length());
                            loader = new FileImageSource(outFile);
                            return;
                        }

                        // The counter is raised after each oversized result, so at most 21
                        // transcodes run before the original is used.
                        if (++tryCount > 20) {
                            // tried too many times. Give up
                            Logger2.log("Txtr:app", "%s: resize(): tried too many times, giving up. Last size=%d", this, outFile.length());
                            FileUtils.deleteFile(outFile);
                            loader = source;
                            return;
                        }
                    } while (true);
                } finally {
                    // The input copy is removed on every exit, including the returns inside the
                    // loop.
                    FileUtils.deleteFile(inFile);
                }
            } catch (IOException e) {
                // On an I/O failure loader stays null while source is kept, so a later call tries
                // again.
                Logger3.d("Txtr:mms", "%s: resize failed: %s", this, e);
            }
        }
    }
}
