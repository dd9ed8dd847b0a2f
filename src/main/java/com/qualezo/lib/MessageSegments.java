package com.qualezo.lib;

import android.text.Spanned;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A typed message cut into its pieces, in order: the runs of text between attachments, and each
 * attachment. An attachment is an {@link AnimatedSpan} over the characters that stand for it;
 * text runs that are empty are left out.
 */
public class MessageSegments extends ArrayList<MessageSegment> {

    public void parse(CharSequence message) {
        clear();
        if (message == null) {
            return;
        }
        if (!(message instanceof Spanned)) {
            addText(message);
            return;
        }
        final Spanned spanned = (Spanned) message;
        AnimatedSpan[] spans = spanned.getSpans(0, spanned.length(), AnimatedSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(spanned::getSpanStart));
        int position = 0;
        for (AnimatedSpan span : spans) {
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            if (start < position) {
                continue;
            }
            addText(spanned.subSequence(position, start));
            add(new MessageSegment(span));
            position = end;
        }
        addText(spanned.subSequence(position, spanned.length()));
    }

    private void addText(CharSequence text) {
        if (text.length() > 0) {
            add(new MessageSegment(text));
        }
    }
}
