package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * The content behind an attachment's uri (read through the context's resolver), with its type and
 * a small picture of it for the compose area.
 */
public class UriThumbnailLoader extends UriInputSource {

    public final Context context;

    public UriThumbnailLoader(Context context, Uri uri) {
        super(new ContentQuerier(context), uri);
        this.context = context;
    }

    /**
     * The provider's type of the content; where it does not say (a file's uri), the type of the
     * picture the content holds, or null when it holds none.
     */
    public String getContentType() {
        String type = resolver.getType(uri);
        if (type == null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try {
                decode(bounds);
                type = bounds.outMimeType;
            } catch (IOException e) {
                // Nothing to read: the type stays unknown.
            }
        }
        return type;
    }

    /**
     * The picture decoded from the content (its first frame for an animation), scaled down to fit
     * max and cut to the shape of mask (its alpha), when a mask is given.
     */
    public Bitmap createThumbnail(Size max, Bitmap mask) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not a picture: " + uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= max.width
                && bounds.outHeight / (options.inSampleSize * 2) >= max.height) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = decode(options);
        if (decoded == null) {
            throw new IOException("Cannot decode " + uri);
        }
        float scale = Math.min(1f, Math.min(max.width / (float) decoded.getWidth(), max.height / (float) decoded.getHeight()));
        int w = Math.max(1, Math.round(decoded.getWidth() * scale));
        int h = Math.max(1, Math.round(decoded.getHeight() * scale));
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(decoded, null, new Rect(0, 0, w, h), paint);
        if (decoded != result) {
            decoded.recycle();
        }
        if (mask != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, null, new Rect(0, 0, w, h), paint);
        }
        return result;
    }

    public final Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = openStream();
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
