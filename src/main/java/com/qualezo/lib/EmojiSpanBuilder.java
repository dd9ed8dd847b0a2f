package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * The sample shown for an emoji style in settings: either the sample emojis as plain text (drawn
 * by the system font) or a preview image, the drawable named drawableName, in their place.
 */
public class EmojiSpanBuilder {
    /** The sample emojis: grinning face, heart eyes, thumbs up, red heart, party popper. */
    public static final String emojis = "\ud83d\ude00\ud83d\ude0d\ud83d\udc4d\u2764\ufe0f\ud83c\udf89";

    public final Context context;
    public final String drawableName;

    public EmojiSpanBuilder(Context context, String drawableName) {
        this.context = context;
        this.drawableName = drawableName;
    }

    public CharSequence buildPlainText(String text) {
        return text;
    }

    /**
     * The text with the preview image over it; the plain text when the app has no such drawable.
     */
    public CharSequence buildDrawableText(String text) {
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        if (id == 0) {
            return buildPlainText(text);
        }
        Drawable drawable = context.getResources().getDrawable(id, context.getTheme());
        if (drawable == null) {
            return buildPlainText(text);
        }
        SpannableStringBuilder b = new SpannableStringBuilder(text);
        b.setSpan(new EmojiImageSpan(drawable, 1f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return b;
    }
}
