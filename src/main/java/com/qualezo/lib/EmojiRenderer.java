package com.qualezo.lib;

/**
 * Turns emoji text into drawables for EmojiImageSpan.
 */
public interface EmojiRenderer {
    /**
     * Sets request.image to the drawable of request.text and returns true, or returns false when
     * the emoji cannot be drawn.
     */
    boolean hasEmoji(EmojiRequest request);
}
