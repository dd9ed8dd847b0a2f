/*
 * Builds thumbnail bytes for message attachments and decodes thumbnails for display. Images are
 * scaled down until their shorter side matches the 150dp box, never enlarged, then turned to their
 * orientation and compressed as JPEG or PNG after the source type. Videos that
 * MmsTransactionManager allows and whose frame can be read get that frame resized with a play
 * button laid on top; other videos get a dark placeholder with a notice and the play button, and
 * other content types give null. Intermediate bitmaps are recycled in finally blocks after their
 * bytes are taken.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.cung.gintext.hollow.R;

public class ThumbnailRenderer extends BaseComponent {
    /**
     * Set only by init, so it stays null until init has run.
     */
    public static ThumbnailRenderer instance;
    /**
     * Both sides are converted from dp to pixels once, when the class loads.
     */
    public static final Size thumbnailSize = new Size(DensityUtil.dpToPx(150), DensityUtil.dpToPx(150));
    public static final int thumbnailPadding = DensityUtil.dpToPx(4);

    public ThumbnailRenderer(Context context) {
        super(context);
    }

    public static void init(Context context) {
        instance = new ThumbnailRenderer(context);
    }

    public byte[] renderThumbnailBytes(ThumbnailRequest request, String contentType, int dataSize) {
        Bitmap frame = null;
        if (ContentType.isImage(contentType)) {
            // JPEG sources stay JPEG; any other image type is re-encoded as PNG.
            android.graphics.Bitmap.CompressFormat compressFormat = ContentType.isJpeg(contentType) ? android.graphics.Bitmap.CompressFormat.JPEG : android.graphics.Bitmap.CompressFormat.PNG;
            Bitmap b = null;
            try {
                b = scaleBitmap(request, thumbnailSize);
                // The return value is computed before the finally block runs, so the bitmap is
                // recycled only after it has been compressed.
                return DensityUtil.compressBitmap(b, compressFormat);
            }
            finally {
                DensityUtil.recycleBitmap(b);
            }
        } else if (ContentType.isVideo(contentType) && MmsTransactionManager.getInstance().isSendAllowed(contentType, dataSize)
                && (frame = ContentImageLoader.getVideoFrame(context, request.getUri())) != null) {
            // Reaching this branch means frame is non-null, since it is read inside the condition
            // only for allowed videos; an unreadable frame falls through to the placeholder.
            Bitmap scaledFrame = null;
            Bitmap overlaid = null;
            try {
                scaledFrame = DensityUtil.resizeToBounds(frame, thumbnailSize, null);

                overlaid = DensityUtil.overlayBitmap(scaledFrame, getPlayButtonBitmap());

                return DensityUtil.toBytes(overlaid);
            }
            finally {
                // The frame, the resized copy and the overlaid result are each recycled once
                // toBytes has produced the bytes.
                DensityUtil.recycleBitmap(frame);
                DensityUtil.recycleBitmap(scaledFrame);
                DensityUtil.recycleBitmap(overlaid);
            }
        } else if (ContentType.isVideo(contentType)) {
            // A video that may not be shown, or whose frame can't be read, gets the placeholder.
            Bitmap bitmap = null;
            try {
                bitmap = BitmapUtils.createBitmap(thumbnailSize.width, thumbnailSize.height, android.graphics.Bitmap.Config.ARGB_8888);
                if (bitmap == null) {
                    // If the blank bitmap can't be created there is no placeholder, and null is
                    // returned.
                    return null;
                }

                Canvas canvas = new Canvas(bitmap);
                // A dark frame in place of the video's, so the white words and button read on any window.
                canvas.drawColor(Color.DKGRAY);

                String videoNotSupportedText = context.getString(R.string.stagefright_protected);
                TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(DensityUtil.dpToPx(12));
                textPaint.setTypeface(TypefaceManager.getInstance().getTypeface());
                Rect textBounds = new Rect();
                textPaint.getTextBounds(videoNotSupportedText, 0, videoNotSupportedText.length(), textBounds);
                // Words wider than the picture, less the padding, are drawn smaller to show whole.
                int room = bitmap.getWidth() - 4 * thumbnailPadding;
                if (textBounds.width() > room) {
                    textPaint.setTextSize(textPaint.getTextSize() * room / textBounds.width());
                    // Measured again so the centring below uses the width of the shrunken text.
                    textPaint.getTextBounds(videoNotSupportedText, 0, videoNotSupportedText.length(), textBounds);
                }

                // Subtracting the bounds' exact centre centres the text itself; the added padding
                // shifts it right by thumbnailPadding, matching the play button.
                float bx = bitmap.getWidth() / 2 + thumbnailPadding - textBounds.exactCenterX();
                // The text's baseline sits 16dp above the bottom edge, below the centred play
                // button.
                canvas.drawText(videoNotSupportedText, bx, bitmap.getHeight() - DensityUtil.dpToPx(16), textPaint);

                Bitmap mp = getPlayButtonBitmap();
                // The button is centred on both axes, with the same padding offset to the right as
                // the text.
                int left = thumbnailPadding + (bitmap.getWidth() - mp.getWidth()) / 2;
                int top = (bitmap.getHeight() - mp.getHeight()) / 2;
                canvas.drawBitmap(mp, left, top, null);
                return DensityUtil.toPngBytes(bitmap);
            }
            finally {
                DensityUtil.recycleBitmap(bitmap);
            }
        } else {
            return null;
        }
    }

    public Drawable getDrawable(StreamSource streamSource) {
        Bitmap thumbnail = getThumbnail(streamSource);
        return new BitmapDrawable(context.getResources(), thumbnail);
    }

    public Bitmap getThumbnail(StreamSource streamSource) {
        Bitmap b = BitmapUtils.decodeStream(streamSource.openStream(), null);
        if (b != null) {
            return b;
        }

        // An undecodable stream falls back to the default thumbnail resource.
        return loadResourceBitmap(R.drawable.thumb_default);
    }

    public final Bitmap loadResourceBitmap(int resourceId) {
        return android.graphics.BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    public final Bitmap getPlayButtonBitmap() {
        return loadResourceBitmap(R.drawable.play_button);
    }

    public static Bitmap scaleBitmap(ThumbnailSource streamSource, Size size) {
        ImageMetadata2 metadata = ImageMetadata2.probe(streamSource);
        // For a 600x300 image and a 150x150 box the ratios are 0.25 and 0.5; the larger, 0.5,
        // wins, giving 300x150, and the cap of 1 keeps small images from being enlarged.
        float scaleFactor = Math.min(Math.max(size.width / (float) metadata.width, size.height / (float) metadata.height), 1);
        Size newSize = new Size((int) (metadata.width * scaleFactor), (int) (metadata.height * scaleFactor));
        Bitmap scaledBitmap = DensityUtil.decodeBitmap(streamSource, newSize);
        if (scaledBitmap == null) {
            return null;
        }

        Bitmap rotatedBitmap = DensityUtil.scale(scaledBitmap, 1f, metadata.getOrientation());
        // When the orientation call returns a new bitmap the decoded one is recycled; when it
        // returns the same object, recycling it would destroy the result.
        if (rotatedBitmap != scaledBitmap) {
            DensityUtil.recycleBitmap(scaledBitmap);
        }
        return rotatedBitmap;
    }
}
