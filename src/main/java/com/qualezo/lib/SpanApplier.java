package com.qualezo.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a text and an argument into styled text for a bubble. {@link #apply} runs three steps in
 * order, each of which a subclass may override and each of which passes the text on unchanged by
 * default: {@link #format}, {@link #convert} and {@link #decorate}. Appliers are cached per style
 * and shared, so subclasses keep only state that does not depend on one text.
 */
public abstract class SpanApplier {
    public final Context appContext = App.app;
    /** Spans set over the whole text by {@link #applyBaseSpans}; copies are set, never these. */
    public final List<CharacterStyle> baseSpans = new ArrayList<CharacterStyle>();
    /** A span object a subclass makes once and then reuses. */
    public Object cachedSpan;

    public CharSequence apply(CharSequence value, Object arg) {
        return decorate(convert(format(value, arg), arg), arg);
    }

    /** Builds the text from a template and the argument. */
    public CharSequence format(CharSequence formatString, Object value) {
        return formatString;
    }

    /** Converts the text into another form, for example from markup. */
    public CharSequence convert(CharSequence text, Object extra) {
        return text;
    }

    /** Adds to the text, for example an icon or a styled suffix. */
    public CharSequence decorate(CharSequence text, Object extra) {
        return text;
    }

    /** The text as an editable snapshot: the same object if it is one, otherwise a copy. */
    public final EditableSnapshot toBuilder(CharSequence text) {
        if (text instanceof EditableSnapshot) {
            return (EditableSnapshot) text;
        }
        return new EditableSnapshot(text == null ? "" : text);
    }

    public final SpanBuilder toSpanBuilder(CharSequence text) {
        return new SpanBuilder(text == null ? "" : text);
    }

    /** Gets the text ready for decorating: sets the base spans over it. */
    public final void prepare(Spannable text) {
        applyBaseSpans(text);
    }

    /** Sets a copy of each base span over the whole current text. */
    public final void applyBaseSpans(Spannable text) {
        int length = text.length();
        if (length == 0) {
            return;
        }
        for (CharacterStyle span : baseSpans) {
            text.setSpan(CharacterStyle.wrap(span), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /** The span that marks text as emphasised; bold by default. */
    public Object createExtraSpan() {
        return new StyleSpan(Typeface.BOLD);
    }
}
