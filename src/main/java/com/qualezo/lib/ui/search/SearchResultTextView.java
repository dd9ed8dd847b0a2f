/*
 * Text view for a search hit: an optional prefix, then the message text with the first query match
 * in the accent colour. When the text doesn't fit, it is cut with ellipses to a window grown
 * outward from the middle of that match. setSearchResult stores the prefix, a styled copy of the
 * text and the match centre. Each onLayout rebuilds prefix plus text within the width left after
 * the prefix. prefixBuilder is shared and cleared by every buildPrefixedText call.
 */
package com.qualezo.lib.ui.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import com.qualezo.lib.CommonUtils2;
import com.qualezo.lib.EditableSnapshot;
import com.qualezo.lib.ConvoSearchLoader;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.ui.common.base.BaseTextView;

import java.util.regex.Matcher;

public class SearchResultTextView extends BaseTextView {
    public DynamicLayout prefixLayout;
    public EditableSnapshot prefixBuilder = new EditableSnapshot();
    public EditableSnapshot styledText;
    public CharSequence prefixText;
    /**
     * Character index in the middle of the first match, or 0 when there is none, so trimming then
     * grows from the start of the text.
     */
    public int matchCenter;

    public SearchResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built-in ellipsizing is off because onLayout trims around the match itself.
        setEllipsize(null);
    }

    private DynamicLayout getLayoutWithPrefix() {
        if (prefixLayout == null) {
            prefixLayout = new DynamicLayout(prefixBuilder, getPaint(), 10000, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        }
        return prefixLayout;
    }

    public void setSearchResult(CharSequence prefix, CharSequence text, String query) {
        prefixText = prefix;
        styledText = new EditableSnapshot(text);
        matchCenter = 0;
        requestLayout();

        // With a match the method returns without setting text; the requestLayout call above makes
        // onLayout set the prefixed, trimmed text. Without a match the text is set here directly.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(query)) {
            Matcher matcher = ConvoSearchLoader.buildPattern(query).matcher(styledText);
            if (matcher.find(0)) {
                int start = matcher.start();
                int end = matcher.end();
                // A match spanning 10 to 16 gives a centre of 13.
                matchCenter = start + (end - start) / 2;

                TextAppearanceSpan colorSpan = new TextAppearanceSpan(null,
                        0, 0,
                        ColorStateList.valueOf(ThemeManager.getInstance().settings.getPrimary().accentColor),
                        null);

                styledText.setSpan(colorSpan, start, end, 0);
                return;
            }
        }
        EditableSnapshot sb = buildPrefixedText();
        sb.append(text);
        super.setText(sb, BufferType.SPANNABLE);
    }

    /**
     * Returns the styled text without the prefix whenever a search result or plain text has been
     * set.
     */
    @Override public CharSequence getText() {
        CharSequence text = styledText;
        return text == null ? super.getText() : text;
    }

    /**
     * Clears the shared builder first, so the prefix and a separating space are never appended
     * twice; with an empty prefix it returns an empty builder.
     */
    public final EditableSnapshot buildPrefixedText() {
        prefixBuilder.clear();
        if (!TextUtils.isEmpty(prefixText)) {
            EditableSnapshot builder = prefixBuilder;
            builder.append(prefixText);
            builder.append(' ');
        }
        return prefixBuilder;
    }

    @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        EditableSnapshot sb = buildPrefixedText();

        CharSequence text = styledText;
        int l = matchCenter;
        // Available width for the text after padding and the prefix; for example 300 - 16 - 16 -
        // 60 leaves 208 pixels.
        int contentWidth = right - left - getPaddingLeft() - getPaddingRight()
                - (int) Math.ceil(getLayoutWithPrefix().getLineWidth(0));

        TextPaint paint = getPaint();
        EditableSnapshot trimmed = null;
        if (text != null) {
            int length = text.length();
            float[] widths = new float[length];
            // If the measured glyph count differs from the text length, no trimming is done and
            // the whole styled text is used.
            if (length == paint.getTextWidths(text, 0, length, widths)) {
                float lw = 0;
                float totalWidth = 0;
                for (int n = 0; n < widths.length; n++) {
                    totalWidth += widths[n];
                }

                float maxWidth = contentWidth;
                if (length > 0 && !(totalWidth <= maxWidth)) {
                    float ellipsisWidth = paint.measureText("\u2026");
                    // The visible range [l, r) starts as the single character at the match centre,
                    // with mw its width.
                    float mw = widths[l];
                    int r = l + 1;
                    float rw = 0;
                    // Widen the visible range around the match, one character at a time on the
                    // narrower side, until it no longer fits together with the ellipses.
                    while (true) {
                        // The left side grows when it is no wider than the right and still has
                        // characters, or when the right side has reached the end.
                        boolean keepLeft = lw <= rw && l > 0 || r == length;

                        int added;
                        int nextL;
                        int nextR;
                        if (keepLeft) {
                            added = l - 1;
                            nextR = r;
                            nextL = added;
                        } else {
                            nextL = l;
                            nextR = r + 1;
                            added = r;
                        }

                        mw += widths[added];
                        int dots = 0;
                        if (nextL > 0) dots++;
                        if (nextR < length) dots++;
                        // When the range plus one ellipsis per hidden side reaches the available
                        // width, the range before this step is kept. For example, with 208
                        // available, 6-pixel ellipses and text hidden on both sides, growth stops
                        // once ceil(mw) reaches 196.
                        if (Math.ceil(mw) >= Math.floor(maxWidth - dots * ellipsisWidth)) {
                            trimmed = new EditableSnapshot(l > 0 ? "\u2026" : "");
                            trimmed.append(text.subSequence(l, r));
                            trimmed.append(r < length ? "\u2026" : "");
                            break;
                        }

                        if (keepLeft) {
                            lw += widths[added];
                        } else {
                            rw += widths[added];
                        }
                        l = nextL;
                        r = nextR;
                    }
                }
            }
        }

        // Falls back to the untrimmed styled text when no trimming happened, appended after the
        // prefix.
        sb.append(CommonUtils2.defaultIfEmpty(trimmed, this.styledText));
        super.setText(sb, BufferType.SPANNABLE);
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Plain text clears the prefix and match centre so a later onLayout doesn't apply stale search
     * trimming.
     */
    @Override public void setText(CharSequence text, BufferType type) {
        // reset current state
        prefixText = null;
        styledText = new EditableSnapshot(text);
        matchCenter = 0;
        super.setText(text, type);
    }
}
