package com.qualezo.lib;

/**
 * The bubble colours of one conversation: the incoming (left) and the outgoing (right) bubble's
 * colour scheme. A side without its own colour uses the default.
 */
public class ThumbSettings {
    public static final int DEFAULT_LEFT_COLOR = 0xffeeeeee;
    public static final int DEFAULT_RIGHT_COLOR = 0xff448aff;

    public ColorItem left;
    public ColorItem right;

    public ThumbSettings(ColorItem left, ColorItem right) {
        this.left = left;
        this.right = right;
    }

    public ColorItem getLeft() {
        return left != null ? left : ColorItem.fromColor(DEFAULT_LEFT_COLOR);
    }

    public ColorItem getRight() {
        return right != null ? right : ColorItem.fromColor(DEFAULT_RIGHT_COLOR);
    }
}
