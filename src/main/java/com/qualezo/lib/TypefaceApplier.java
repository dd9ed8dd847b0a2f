package com.qualezo.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Gives a text view the app's font as it is inflated. A font asset path written on the view under
 * the configured attribute ({@link AdConfig#layoutResId}) wins; otherwise the configured default
 * font ({@link AdConfig#cacheKey}) is used when one is set, and the view is left alone when not.
 */
public class TypefaceApplier {

    public final int fontAttrId;

    public TypefaceApplier(int fontAttrId) {
        this.fontAttrId = fontAttrId;
    }

    public void applyTypeface(TextView view, Context context, AttributeSet attrs) {
        String path = readFontPath(context, attrs);
        AdConfig config = AdConfig.getInstance();
        if (path == null && config.cacheEnabled) {
            path = config.cacheKey;
        }
        if (path == null) {
            return;
        }
        Typeface typeface = TypefaceCache.load(context.getAssets(), path);
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        view.setTypeface(typeface);
    }

    /** The font path given as a plain string under the font attribute, or null. */
    public final String readFontPath(Context context, AttributeSet attrs) {
        if (attrs == null || fontAttrId == 0) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{fontAttrId});
        try {
            TypedValue value = a.peekValue(0);
            if (value != null && value.type == TypedValue.TYPE_STRING && value.string != null) {
                return value.string.toString();
            }
            return null;
        } finally {
            a.recycle();
        }
    }
}
