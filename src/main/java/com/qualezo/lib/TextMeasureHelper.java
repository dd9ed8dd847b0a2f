/*
 * Holds reusable drawing objects and an off-screen TextView set up for measuring text, with
 * wrap-content size, 40dp text, the theme's dark gray color and the given typeface. The
 * constructor only configures that view; the width and height caches, canvas and temporary rects
 * are created empty, and the glyph cache and bounds start null.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualezo.lib.ui.main.App;

public class TextMeasureHelper {
    public CachedBitmap glyphCache;
    public Rect textBounds;
    public Rect drawBounds;
    public final CachedBitmap widthCache = new CachedBitmap();
    public final CachedBitmap heightCache = new CachedBitmap();
    public final Canvas measureCanvas = new Canvas();
    public final Rect tempRect = new Rect();
    public final Rect clipRect = new Rect();
    public EmojiSequence paintState = new EmojiSequence();
    /**
     * Created from the application context held by App when the field is initialized, so App must
     * be set up before any instance is made.
     */
    public TextView textView = new TextView(App.app.appContext, null);

    public TextMeasureHelper(TypefaceHolder typefaceHolder) {
        this.textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40.0f);
        this.textView.setTextColor(ThemeManager.getInstance().getTextDarkGray());
        this.textView.setTypeface(typefaceHolder.typeface);
        // Font padding is included only when the typeface holder's fallback flag is true.
        this.textView.setIncludeFontPadding(typefaceHolder.fallback);
    }
}
