/*
 * Loads an image URL into a Bitmap and wraps it as a Drawable. The bitmap is decoded as a square
 * of the requested size.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.R;

import java.io.File;
import java.io.IOException;

public class DrawableLoader2 {
    public Drawable loadDrawable(String url) {
        // Decodes at the pixel size Logger2 returns for a fixed resource id, then wraps the result
        // with CircleDrawable.fromBitmap.
        return CircleDrawable.fromBitmap(loadBitmap(url, Logger2.getPixelSize(R.color.com_facebook_button_border_color_focused)));
    }

    public Drawable createDrawable(String url, int sizeDp) {
        return new BitmapDrawable(loadBitmap(url, sizeDp));
    }

    public Bitmap loadBitmap(String url, int sizeDp) {
        ThumbnailSource source;
        // A null url returns null without touching either image source.
        if (url == null) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            File file = FileUtils.uriToFile(uri);

            // A URI that resolves to a local file is read directly. Any other URL is resolved
            // through AdTracker's prefs.
            if (file != null) {
                source = new FileImageSource(file);
            } else {
                source = AdTracker.getInstance().getAdsPrefs().getImageSource(url);
            }

            return DensityUtil.decodeBitmap(source, new Size(sizeDp, sizeDp));
        } catch (Exception e) {
            // Every failure returns null. IOExceptions are not reported, while all other
            // exceptions go to the crash reporter.
            if (!(e instanceof IOException)) {
                CrashReporter.getInstance().reportCrash(e);
            }
            return null;
        }
    }

    @Override
    public String toString() {
        return ToStringHelper.toStringOf(this);
    }
}
