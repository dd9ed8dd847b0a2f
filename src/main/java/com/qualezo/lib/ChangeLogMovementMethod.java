package com.qualezo.lib;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The movement method of the message bubbles of one conversation: it finds the links of the text
 * about to be shown ({@link #applyChangeLogTitle}), for {@link SpanReplacer} to set, and opens a
 * link when it is tapped.
 */
public class ChangeLogMovementMethod extends LinkMovementMethod {

    public final MessageListHost linkHandler;
    /** The links of the last text given to {@link #applyChangeLogTitle}, in text order. */
    public final List<SpanReplacer.Link> links = new ArrayList<>();

    public ChangeLogMovementMethod(MessageListHost linkHandler) {
        this.linkHandler = linkHandler;
    }

    /** Finds the web and e-mail addresses and phone numbers of {@code text}; null clears them. */
    public void applyChangeLogTitle(CharSequence text) {
        links.clear();
        if (text == null || text.length() == 0) {
            return;
        }
        SpannableString copy = new SpannableString(text.toString());
        Linkify.addLinks(copy, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        URLSpan[] spans = copy.getSpans(0, copy.length(), URLSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(copy::getSpanStart));
        for (URLSpan span : spans) {
            int start = copy.getSpanStart(span);
            int end = copy.getSpanEnd(span);
            links.add(new SpanReplacer.Link(start, end, copy.subSequence(start, end).toString(), span.getURL()));
        }
    }

    /** A touch that lands while the text's layout is being replaced is dropped. */
    @Override
    public boolean onTouchEvent(TextView widget, android.text.Spannable buffer, MotionEvent event) {
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (IndexOutOfBoundsException e) {
            // the layout changed under the touch
            return false;
        }
    }

    @Override
    public String toString() {
        return "ChangeLogMovementMethod[links=" + links.size() + "]";
    }
}
