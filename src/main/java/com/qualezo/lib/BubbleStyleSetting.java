package com.qualezo.lib;

/**
 * The stored form of a bubble style: the four colours as hexadecimal ARGB, separated by colons,
 * in the order outgoing background, outgoing text, incoming background, incoming text.
 */
public final class BubbleStyleSetting {
    private BubbleStyleSetting() {
    }

    public static String serialize(BubbleStyle style) {
        return Integer.toHexString(style.outgoingBackground) + ":" + Integer.toHexString(style.outgoingText) + ":"
                + Integer.toHexString(style.incomingBackground) + ":" + Integer.toHexString(style.incomingText);
    }
}
