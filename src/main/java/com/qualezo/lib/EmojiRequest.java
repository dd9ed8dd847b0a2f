package com.qualezo.lib;

import android.graphics.drawable.Drawable;

/**
 * One emoji lookup: the caller sets text, and EmojiRenderer.hasEmoji fills image when the emoji
 * can be drawn.
 */
public class EmojiRequest {
    public String text;
    public Drawable image;

    public Drawable getImage() {
        return image;
    }
}
