package com.qualezo.lib;

/**
 * One piece of a message as typed: a run of text, or one attachment (the {@link AnimatedSpan}
 * that stands for it in the text).
 */
public class MessageSegment {
    public CharSequence text;
    public final AnimatedSpan span;

    public MessageSegment(CharSequence text) {
        this.text = text;
        this.span = null;
    }

    public MessageSegment(AnimatedSpan span) {
        this.text = null;
        this.span = span;
    }

    public boolean isText() {
        return span == null;
    }
}
