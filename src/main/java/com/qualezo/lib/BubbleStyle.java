package com.qualezo.lib;

/**
 * The bubble colours of a conversation. As the bubble colours dialog and {@link
 * com.qualezo.lib.ui.convo.BubbleView} name the sides, outgoing is the left bubble, drawn for
 * received messages, and incoming the right bubble, drawn for sent ones.
 */
public class BubbleStyle {
    public int outgoingBackground;
    public final int outgoingText;
    public final int incomingBackground;
    public final int incomingText;
    /** The contact's own colour, or {@link ColorItem#NO_RING} (3) when it has none. */
    public int color = ColorItem.NO_RING;

    /** Argument order: outgoing background, outgoing text, incoming background, incoming text. */
    public BubbleStyle(int outgoingBackground, int outgoingText, int incomingBackground, int incomingText) {
        this.outgoingBackground = outgoingBackground;
        this.outgoingText = outgoingText;
        this.incomingBackground = incomingBackground;
        this.incomingText = incomingText;
    }

    /** The colours of the bubble that previews draw on the left ({@link ThumbBackground#createLeft}). */
    public BubbleColors getOutgoing() {
        return new BubbleColors(outgoingBackground, outgoingText, ThumbSettings.DEFAULT_LEFT_COLOR);
    }

    /** The colours of the bubble that previews draw on the right ({@link ThumbBackground#createRight}). */
    public BubbleColors getIncoming() {
        return new BubbleColors(incomingBackground, incomingText, ThumbSettings.DEFAULT_RIGHT_COLOR);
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

    /**
     * Gives received bubbles left to the theme's colour ({@link ColorItem#NO_RING}) the contact's
     * colour, when it has one, so the style compares as it shows.
     */
    public void normalize() {
        if (color != ColorItem.NO_RING && outgoingBackground == ColorItem.NO_RING) {
            outgoingBackground = color;
        }
    }

    /** The colours the background picker edits: the received bubble's background and text. */
    public Side background() {
        return new Side(outgoingBackground, outgoingText);
    }

    /** The colours the text picker edits: the sent bubble's background and text. */
    public Side text() {
        return new Side(incomingBackground, incomingText);
    }

    /** One bubble's pick: the background colour (the colour flow's id) and the text colour. */
    public static final class Side {
        public final int colorId;
        public final int value;

        public Side(int colorId, int value) {
            this.colorId = colorId;
            this.value = value;
        }
    }
}
