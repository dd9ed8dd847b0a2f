/*
 * Reads and writes a TextView's text size in pixels for a TextSizeAccessor.
 */
package com.qualezo.lib;

import android.util.TypedValue;
import android.widget.TextView;

public class TextSizeAdapter implements TextSizeAccessor {
    public TextView textView;

    public TextSizeAdapter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public float getTextSizeDirect() {
        return textView.getTextSize();
    }

    @Override
    public void setTextSizeDirect(float size) {
        // Pixel units match getTextSize, so a size that is read and set back stays unchanged.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
