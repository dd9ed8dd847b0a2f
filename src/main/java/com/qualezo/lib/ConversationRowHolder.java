/*
 * Holds the views of one conversation-list row and fits the body text beside the last message.
 * holderOf caches one holder per root view in a view tag, so later binds reuse the same view
 * lookups. setBodyText shows the body text and, when it is non-empty, registers the holder as a
 * one-shot layout listener on the message holder. onLayoutChange then either narrows the
 * single-line scroller or ellipsizes the last visible line and appends a spacer as wide as the
 * trailing scroller. Which branch runs depends on the max-lines value that setLineLimit sets.
 */
package com.qualezo.lib;

import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.SimpleScrollView;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

public class ConversationRowHolder implements View.OnLayoutChangeListener {
    public BaseTextView adLabel;
    public BaseImageView avatarIcon;
    public BaseTextView bodyText;
    public BaseTextView displayName;

    public BaseImageView contactPhoto;
    public SimpleScrollView lastMessageScroller;
    public BaseTextView lastMessageText;
    public BaseFrameLayout lastMessageHolder;
    public SimpleScrollView trailingScroller;
    public ViewFactory topLineHolder;
    public ViewWrapper rootView;

    public ConversationRowHolder(ViewWrapper rootView) {
        this.rootView = rootView;

        contactPhoto = (BaseImageView) rootView.findViewById(R.id.contactPhoto);
        topLineHolder = (ViewFactory) rootView.findViewById(R.id.topLineHolder);
        displayName = (BaseTextView) topLineHolder.findViewById(R.id.displayName);
        adLabel = (BaseTextView) topLineHolder.findViewById(R.id.theWordAd);
        avatarIcon = (BaseImageView) topLineHolder.findViewById(com.facebook.R.drawable.abc_list_selector_holo_light);
        lastMessageHolder = (BaseFrameLayout) rootView.findViewById(R.id.lastMessageTextHolder);
        lastMessageText = (BaseTextView) rootView.findViewById(R.id.lastMessageText);
        lastMessageScroller = (SimpleScrollView) rootView.findViewById(R.id.lastMessageTextScroller);
        bodyText = (BaseTextView) rootView.findViewById(com.facebook.R.drawable.com_facebook_button_send_icon_blue);
        trailingScroller = (SimpleScrollView) rootView.findViewById(com.facebook.R.drawable.com_facebook_button_send_icon_white);

        // The body text uses the accent color when the primary color is dark and accentOnDark is
        // set, or light and accentOnLight is set; otherwise it uses the base color.
        ColorItem cb = ThemeManager.getInstance().settings.getPrimary();
        bodyText.setTextColor((cb.isDark() && ThemeManager.getInstance().themeState.accentOnDark) || (cb.isLight() && ThemeManager.getInstance().themeState.accentOnLight) ? cb.accentColor : cb.baseColor);
    }

    /**
     * Returns the holder stored under the row UI tag, creating and storing one on first use.
     */
    public static ConversationRowHolder holderOf(ViewWrapper rca) {
        ConversationRowHolder holder = (ConversationRowHolder) rca.getTag(R.id.native_ad_row_ui_id);
        if (holder == null) {
            holder = new ConversationRowHolder(rca);
            rca.setTag(R.id.native_ad_row_ui_id, holder);
        }
        return holder;
    }

    /**
     * Both conditions must hold: a scrollable message scroller and a limit of one line. In that
     * mode the layout listener changes widths rather than the text.
     */
    public final boolean isSingleLineLayout() {
        return lastMessageScroller.canScroll() && lastMessageText.getMaxLines() == 1;
    }

    // Builds a run of spaces as wide as the trailing scroller
    public final CharSequence createSpacer() {
        // A zero measured width means the trailing scroller has not been measured yet, so it is
        // measured here before its width is used.
        if (trailingScroller.getMeasuredWidth() == 0) {
            ViewUtil.measureWidth(trailingScroller);
        }
        int scrollerWidth = trailingScroller.getMeasuredWidth();
        TextPaint paint = lastMessageText.getPaint();
        float charWidth = paint.measureText(" ");
        // Example: a 60 px scroller and a 5 px space give 12; padding to 13 adds one extra space
        // so integer truncation never leaves the run narrower than the scroller.
        int charCount = (int) (((float) scrollerWidth) / charWidth);
        String spacerText = StringUtils.padEnd(" ", charCount + 1, ' ');
        SpannableString spacer = new SpannableString(spacerText);
        // The span is given the measured pixel width of the whole run.
        spacer.setSpan(new FixedWidthSpan((int) paint.measureText(spacerText)), 0, spacerText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spacer;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing the listener first keeps this a one-shot call, because the setText below causes
        // another layout pass.
        lastMessageHolder.removeOnLayoutChangeListener(this);
        if (isSingleLineLayout()) {
            // In single-line mode the scroller loses the trailing scroller's width, leaving room
            // for the body text beside it.
            ViewUtil.setLayoutWidth((ViewWrapper) lastMessageScroller, lastMessageScroller.getWidth() - trailingScroller.getWidth());
            return;
        }
        Layout layout = lastMessageText.getLayout();
        // The last visible line is the last laid-out line, capped at maxLines - 1. With 5 laid-out
        // lines and a limit of 2, it is index 1.
        int lastLine = Math.min(layout.getLineCount() - 1, lastMessageText.getMaxLines() - 1);
        CharSequence previousText = lastMessageText.getText();
        // The text before the last line is kept as is. The last line is ellipsized to the scroller
        // width minus the trailing width and followed by the spacer.
        CharSequence lastLineOfOldText = previousText.subSequence(layout.getLineStart(lastLine), layout.getLineEnd(lastLine));
        CharSequence largerSubstring = previousText.subSequence(0, layout.getLineStart(lastLine));
        EditableSnapshot builder = new EditableSnapshot();
        builder.appendText(largerSubstring);
        builder.appendText(CommonUtils2.concat(StringUtils.ellipsize(lastLineOfOldText, lastMessageScroller.getWidth() - trailingScroller.getWidth(), lastMessageText.getPaint()), createSpacer()));
        lastMessageText.setText(builder);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    public void setLineLimit(int lineLimit) {
        lastMessageText.setSingleLine(lineLimit == 1);
        lastMessageText.setMaxLines(lineLimit);
        lastMessageText.setEllipsize(TextUtils.TruncateAt.END);
        View rowView = this.rootView.getView();
        // Bottom padding is 16 unless the row is multi-line and the app preference is not 2, in
        // which case it is 8. Either value is scaled by the typeface manager.
        int i = 16;
        if (lineLimit != 1 && AppPreferences.getInstance().appPref.get().intValue() != 2) {
            i = 8;
        }
        ViewUtil.setPaddingBottom(rowView, TypefaceManager.getInstance().scale(i));
    }

    public void setBodyText(CharSequence str) {
        str = StringUtils.normalize(str);
        bodyText.setText(str);
        bodyText.setViewVisible(!TextUtils.isEmpty(str));
        if (!TextUtils.isEmpty(str)) {
            // Registered on every non-empty call. onLayoutChange removes it after its first run.
            lastMessageHolder.addOnLayoutChangeListener(this);
            if (!isSingleLineLayout()) {
                // In multi-line mode a space and a spacer are appended to reserve room for the
                // trailing views. Ellipsizing is turned off because onLayoutChange trims the last
                // line itself.
                EditableSnapshot builder = new EditableSnapshot();
                builder.appendText(lastMessageText.getText());
                builder.appendText(" ");
                builder.appendText(createSpacer());
                lastMessageText.setText(builder);
                lastMessageText.setEllipsize(null);
            }
        }
    }

    public CharSequence getBodyText() {
        return bodyText.getText();
    }

    /**
     * The root view goes in as the tag, the four text views as extras and the avatar as state.
     */
    public void bindViews(FragmentBuilder builder) {
        builder.withTag(rootView)
                .withExtra(displayName)
                .withExtra(lastMessageText)
                .withExtra(bodyText)
                .withExtra(adLabel)
                .withState(avatarIcon);
    }
}
