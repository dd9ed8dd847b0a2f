package com.qualezo.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * One font the user can pick: its name, shown in the font itself.
 */
public class FontChoice implements ContextValue {
    public final int labelRes;
    public final Typeface typeface;

    public FontChoice(int labelRes, Typeface typeface) {
        this.labelRes = labelRes;
        this.typeface = typeface;
    }

    /** The font's name, drawn in that font (in the default font when the typeface is missing). */
    @Override
    public Object resolve(Context context) {
        SpannableString label = new SpannableString(context.getString(labelRes));
        if (typeface != null) {
            label.setSpan(new CustomTypefaceSpan(typeface), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return label;
    }
}
