package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ReplacementSpan;

import com.qualezo.lib.ui.main.App;

/**
 * An attachment in a message being written: one character of the text stands for the content at
 * {@link #getUri()}, of type {@link #contentType}, and is drawn as the attachment's picture (or a
 * plain placeholder until the picture has loaded). Text holding such a span is sent as MMS.
 */
public class AnimatedSpan extends ReplacementSpan implements SpanTouchMovementMethod.TouchableSpan, Marker20 {

    public static final int PLACEHOLDER_SIZE = DensityUtil.dpToPx(64);

    public final String contentType;
    /** The content as picked or shared. */
    public Uri uri;
    /** The content as copied for sending, when it was resolved to a copy of its own. */
    public Uri contentUri;
    /** The picture drawn for the attachment; null until loaded. */
    public Drawable drawable;
    /** Plays the picture when it is an animation, once tapped. */
    public AnimatedDrawablePlayer player;
    public int width = PLACEHOLDER_SIZE;
    public int height = PLACEHOLDER_SIZE;
    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF placeholderRect = new RectF();

    public AnimatedSpan(String contentType) {
        this.contentType = contentType;
        placeholderPaint.setColor(0x33000000);
    }

    /** The content this span sends: its resolved copy when there is one. */
    public Uri getUri() {
        return contentUri != null ? contentUri : uri;
    }

    /** The bytes of the content, read through the content resolver when sent. */
    public StreamSource getData() {
        return new UriThumbnailLoader(App.app, getUri());
    }

    /**
     * Off the main thread: opens the content through the resolver and reads its length, which
     * throws a SecurityException when the app may not read it.
     */
    public UriProvider query() {
        UriThumbnailLoader loader = new UriThumbnailLoader(App.app, getUri());
        loader.getLength();
        return loader;
    }

    /** On the main thread, with the attachment loaded: its picture becomes what this span draws. */
    public void onLoaded(Attachment2 attachment) {
        Drawable thumbnail = attachment.thumbnail;
        if (thumbnail != null) {
            drawable = thumbnail;
            width = Math.max(1, thumbnail.getIntrinsicWidth());
            height = Math.max(1, thumbnail.getIntrinsicHeight());
            drawable.setBounds(0, 0, width, height);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // the picture stands on the baseline
            fm.ascent = -height;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        canvas.translate(x, y - height);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        } else {
            float corner = DensityUtil.dpToPx(4);
            placeholderRect.set(0, 0, width, height);
            canvas.drawRoundRect(placeholderRect, corner, corner, placeholderPaint);
        }
        canvas.restore();
    }

    @Override
    public String toString() {
        return "AnimatedSpan[type=" + contentType + ",uri=" + getUri() + "]";
    }
}
