package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * A record's stored bubble style, tied to the record ({@link #keys}) it belongs to, so the bubble
 * style dialog can read the record's contact colour and whether it is the default record.
 * {@link #serialize} gives the form a dialog saves across recreation: the four colours as
 * hexadecimal ARGB, separated by colons, in the order outgoing background, outgoing text,
 * incoming background, incoming text.
 */
public abstract class BubbleStyleSetting extends BasePref<BubbleStyle> {
    /** The record this value is stored in; set by the record when it adds the field. */
    public SettingKeys keys;

    public BubbleStyleSetting(String key, String defaultString, SharedPreferences store) {
        super(key, defaultString, store);
    }

    public static String serialize(BubbleStyle style) {
        return Integer.toHexString(style.outgoingBackground) + ":" + Integer.toHexString(style.outgoingText) + ":"
                + Integer.toHexString(style.incomingBackground) + ":" + Integer.toHexString(style.incomingText);
    }

    /**
     * The style stored as "received background,received text,sent background,sent text";
     * null or malformed text gives the default style, every colour {@link ColorItem#NO_RING} (the
     * theme's colours).
     */
    public static BubbleStyle parse(String text) {
        int[] v = SettingKeys.BubbleStylePref.parseValues(text);
        return v == null ? new BubbleStyle(ColorItem.NO_RING, ColorItem.NO_RING, ColorItem.NO_RING, ColorItem.NO_RING)
                : new BubbleStyle(v[0], v[1], v[2], v[3]);
    }
}
