package com.qualezo.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;

/**
 * The bubble styles the user can pick (the values of {@link ThemeColors2}), each shown as a radio
 * row with a received and a sent bubble drawn in that style.
 */
public class BubbleStyleOptions extends LabeledOptionMap<Integer> {

    public BubbleStyleOptions() {
        int count = ThemeColors2.bubbleResIds.length / 4;
        for (int style = 0; style < count; style++) {
            put(style, new StyleOption(style));
        }
    }

    /** One style: labelled by number, shown as its pair of bubbles. */
    public static final class StyleOption implements ContextValue {
        public final int style;

        public StyleOption(int style) {
            this.style = style;
        }

        @Override
        public Object resolve(Context context) {
            return context.getString(R.string.settings_bubble_style_option, style + 1);
        }

        @Override
        public View createView(Context context) {
            View row = LayoutInflater.from(context).inflate(R.layout.settings_bubble_style_option, null, false);
            ViewGroup bubbles = row.findViewById(com.facebook.R.drawable.com_facebook_button_background);
            ThemeManager theme = ThemeManager.getInstance();
            // Received bubbles keep the neutral grey; sent ones take the theme colour.
            bubbles.addView(PreviewBuilder.bubbleView(context,
                    theme.getTintedDrawable(ThemeColors2.bubbleResIds[style * 4], 0xFFE0E0E0), false));
            bubbles.addView(PreviewBuilder.bubbleView(context,
                    theme.getTintedDrawable(ThemeColors2.bubbleResIds[style * 4 + 3], theme.settings.getMainColor().color), false));
            return row;
        }
    }
}
