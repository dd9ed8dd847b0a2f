/*
 * Appends a link preview to message text as styled spans. After a blank gap line it adds the
 * provider name, title, description and image, each on its own line when present. It then wraps
 * the whole block in one PrerenderBlockSpan coloured with primaryColor. The image is scaled down
 * to fit contentWidth minus the block's padding and is made clickable when a URL exists.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;

import com.cung.gintext.hollow.R;

public class PrerenderSpanBuilder extends BaseComponent
{
    public static final int iconPadding = DensityUtil.dpToPx(2);
    public static final int verticalSpacing = DensityUtil.dpToPx(8);

    public PrerenderSpanBuilder(Context context) {
        super(context);
    }

    public CharSequence buildSpannedText(CharSequence text, LinkPreview info, int primaryColor, int contentWidth) {
        // With nothing to preview, the original text is returned as is and no copy is made.
        if (!info.hasContent()) {
            return text;
        }

        EditableSnapshot spannable = EditableSnapshot.valueOf(text);
        spannable.append('\n');
        // The second newline is shrunk to 0.4 size, giving a short gap before the block.
        spannable.appendWithSpan("\n", new RelativeSizeSpan(0.4f));
        // Marked after the gap so the separator lines fall outside the block span.
        int prerenderSectionStart = spannable.length();

        PrerenderBlockSpan prerenderBlockSpan = new PrerenderBlockSpan(primaryColor);
        prerenderBlockSpan.iconPadding = iconPadding;
        prerenderBlockSpan.verticalSpacing = verticalSpacing;
        boolean hasContent = false;

        if (!TextUtils.isEmpty(info.providerName)) {
            spannable.appendWithSpan(info.providerName,
                    new ForegroundColorSpan(primaryColor),
                    new TextAppearanceSpan(context, R.style.prerender_provider_name)
            );
            hasContent = true;
        }

        // A title equal to the provider name is skipped so the same string is not shown twice.
        if (!TextUtils.isEmpty(info.title) && !TextUtils.equals(info.providerName, info.title)) {
            // hasContent puts newlines only between parts, never before the first one.
            if (hasContent) {
                spannable.append('\n');
            }
            spannable.appendWithSpan(info.title,
                    new TextAppearanceSpan(context, R.style.prerender_title)
            );
            hasContent = true;
        }

        if (!TextUtils.isEmpty(info.description())) {
            if (hasContent) {
                spannable.append('\n');
            }
            spannable.appendWithSpan(info.description(),
                    new TextAppearanceSpan(context, R.style.prerender_description)
            );
            hasContent = true;
        }

        if (info.image != null) {
            if (hasContent) {
                spannable.append('\n');
            }
            int imageStart = spannable.length();
            ThrowingTask imageSpan = new ThrowingTask(new BitmapDrawable(context.getResources(), info.image));
            imageSpan.spacing = TypefaceManager.getInstance().scale(5);

            // E.g. a 300 px content width with 4 px icon padding and 16 px spacing leaves 280 px.
            int targetWidth = contentWidth - (iconPadding + verticalSpacing);
            int imageWidth = imageSpan.drawable.getIntrinsicWidth();
            // An intrinsic width of -1 means the drawable has no natural size, so it is left
            // unscaled.
            imageSpan.needsScaling = (imageWidth != -1) && (imageWidth > targetWidth);

            if (imageSpan.needsScaling) {
                // Width and height share one ratio to keep the aspect: a 560x420 image fitted to
                // 280 px gets ratio 0.5 and bounds 280x210.
                double ratio = (double) targetWidth / imageWidth;
                imageSpan.drawable.setBounds(0, 0,
                        (int) (imageWidth * ratio),
                        (int) (imageSpan.drawable.getIntrinsicHeight() * ratio)
                );
            }

            // The image span sits on a single placeholder character, which is also the range that
            // the URLSpan covers.
            spannable.appendWithSpan("-", imageSpan);
            int imageEnd = spannable.length();

            if (!TextUtils.isEmpty(info.url)) {
                spannable.setSpan(new URLSpan(info.url), imageStart, imageEnd, 0);
            }
        }

        // Applied last so the block span reaches from the start mark over every part that was
        // appended.
        spannable.applySpan(prerenderBlockSpan, prerenderSectionStart, spannable.length(), 0);
        return spannable;
    }
}
