package com.qualezo.lib;

import android.text.Spannable;

/**
 * Emojifies a text range: TextEmojiScanner calls back into it for every emoji run, and each run
 * that emojiSet can draw gets an EmojiImageSpan. The spannable is made on the first such run, so a
 * text without drawable emojis gives null.
 */
public class SpannableBuilder implements TextEmojiScanner.EmojiSpanCallback {
    public final EmojiRenderer emojiSet;
    public final EmojiRequest emojiRequest = new EmojiRequest();
    public final float spanParams;
    public CharSequence source;
    public int start;
    public int end;
    public Spannable spannable;

    public SpannableBuilder(EmojiRenderer emojiSet, float spanParams) {
        this.emojiSet = emojiSet;
        this.spanParams = spanParams;
    }

    /**
     * The emojified copy of source[start, end), or null when no emoji in it can be drawn.
     */
    public Spannable build(CharSequence source, int start, int end) {
        this.source = source;
        this.start = start;
        this.end = end;
        this.spannable = null;
        TextEmojiScanner.processEmojiSpans(source, start, end, this, null);
        Spannable result = spannable;
        this.source = null;
        this.spannable = null;
        return result;
    }
}
