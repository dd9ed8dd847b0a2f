package com.qualezo.lib;

import android.text.Spanned;

/**
 * A styled, editable copy of a text: the project's SpannableStringBuilder with appends that set
 * spans over just the appended part.
 */
public class EditableSnapshot extends SpannableStringBuilder {

    public EditableSnapshot() {
        super();
    }

    public EditableSnapshot(CharSequence text) {
        super(text);
    }

    /** The text itself when it already is a snapshot, else a new snapshot of it. */
    public static EditableSnapshot valueOf(CharSequence text) {
        if (text instanceof EditableSnapshot) {
            return (EditableSnapshot) text;
        }
        return new EditableSnapshot(text);
    }

    public final EditableSnapshot appendChar(char c) {
        append(c);
        return this;
    }

    /** Appends the string; null appends nothing. */
    public final EditableSnapshot appendString(String text) {
        if (text != null) {
            append(text);
        }
        return this;
    }

    /** Appends the text with the style span over it. */
    public final EditableSnapshot appendStyled(CharSequence text, Object style) {
        return appendWithSpan(text, style);
    }

    /** Appends a placeholder text carrying the payload span (an image, a contact card, ...). */
    public final EditableSnapshot appendSpanned(CharSequence text, Object payload) {
        return appendWithSpan(text, payload);
    }

    /** Appends the text (nothing for null) and sets every span over the appended part. */
    public final EditableSnapshot appendWithSpan(CharSequence text, Object... spans) {
        if (text == null) {
            return this;
        }
        int start = length();
        append(text);
        int end = length();
        for (Object span : spans) {
            if (span != null) {
                setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public final EditableSnapshot applySpan(Object span, int start, int end, int flags) {
        setSpan(span, start, end, flags);
        return this;
    }
}
