/*
 * InputFilter singleton that emojifies typed or given text. filter records the character count and
 * returns null when the range is empty or the emoji provider is inactive. Otherwise it stores the
 * range in static fields, clears output and lets TextEmojiScanner call back into this object, then
 * returns whatever the callbacks left in output. The scan state is static, so it is shared by
 * every call.
 */
package com.qualezo.lib;

import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;

public class EmojifyInputFilter implements InputFilter, TextEmojiScanner.EmojiSpanCallback {
    public static final EmojifyInputFilter instance = new EmojifyInputFilter();

    public static final AppLog defaultStyle = AppLog.DEFAULT;

    public static ApiCompat emojiSet;
    public static EmojiRenderer emojiRenderer;
    public static final EmojiSequence cache = new EmojiSequence();

    // state of the filter call currently being scanned
    public static CharSequence source;
    public static int start;
    public static int end;
    public static Spannable output;

    public static CharSequence emojify(CharSequence text) {
        // A null result means no change, so the original text comes back; dest is null because no
        // existing text is being edited.
        CharSequence result = instance.filter(text, 0, text.length(), null, 0, 0);
        return result != null ? result : text;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int charCount = end - start;
        defaultStyle.record("EmojifyInputFilter.filterChars", charCount);

        if (charCount <= 0) {
            return null;
        }

        emojiSet = AppState.getProvider();

        if (!emojiSet.isActive()) {
            return null;
        }

        emojiRenderer = AppState.getInstance().resourceCache;

        EmojifyInputFilter.source = source;
        EmojifyInputFilter.start = start;
        EmojifyInputFilter.end = end;
        // Reset so that a scan which finds nothing returns null, which InputFilter treats as
        // keeping the source as typed.
        output = null;
        TextEmojiScanner.processEmojiSpans(source, start, end, this, null);

        return output;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
