package com.qualezo.lib;

/** The bubble colours of a conversation: sent (outgoing) and received (incoming) bubbles. */
public class BubbleStyle {
    public final int outgoingBackground;
    public final int outgoingText;
    public final int incomingBackground;
    public final int incomingText;

    /** Argument order: outgoing background, outgoing text, incoming background, incoming text. */
    public BubbleStyle(int outgoingBackground, int outgoingText, int incomingBackground, int incomingText) {
        this.outgoingBackground = outgoingBackground;
        this.outgoingText = outgoingText;
        this.incomingBackground = incomingBackground;
        this.incomingText = incomingText;
    }

    public BubbleColors getOutgoing() {
        return new BubbleColors(outgoingBackground, outgoingText);
    }

    public BubbleColors getIncoming() {
        return new BubbleColors(incomingBackground, incomingText);
    }

    public boolean isSameAs(BubbleStyle other) {
        return other != null && outgoingBackground == other.outgoingBackground && outgoingText == other.outgoingText
                && incomingBackground == other.incomingBackground && incomingText == other.incomingText;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BubbleStyle && isSameAs((BubbleStyle) o);
    }

    @Override
    public int hashCode() {
        return ((outgoingBackground * 31 + outgoingText) * 31 + incomingBackground) * 31 + incomingText;
    }
}
