package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Draws a small preview of a conversation's bubbles: the received bubble
 * ({@link ThumbBackground#leftStyle}) and the sent one ({@link ThumbBackground#rightStyle}), as
 * the {@link ItemProvider} colours them. With sentOnly only the sent bubble is shown (group
 * threads style only what is sent); {@link #compact} draws them smaller, for a settings row.
 */
public class PreviewBuilder {
    public final Context context;
    public final ItemProvider provider;
    public final boolean sentOnly;
    public boolean compact;

    public PreviewBuilder(Context context, ItemProvider provider, boolean sentOnly) {
        this.context = context;
        this.provider = provider;
        this.sentOnly = sentOnly;
    }

    /** A new preview, read from the provider now. */
    public View build() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (!sentOnly) {
            row.addView(bubbleView(context, provider.getItem(ThumbBackground.leftStyle).buildDrawable(), compact));
        }
        row.addView(bubbleView(context, provider.getItem(ThumbBackground.rightStyle).buildDrawable(), compact));
        return row;
    }

    /** One bubble: the drawable at a fixed size (24x16 dp compact, else 40x28 dp). */
    public static View bubbleView(Context context, Drawable bubble, boolean compact) {
        View view = new View(context);
        view.setBackground(bubble);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(compact ? 24 : 40), DensityUtil.dpToPx(compact ? 16 : 28));
        params.leftMargin = DensityUtil.dpToPx(4);
        view.setLayoutParams(params);
        return view;
    }
}
