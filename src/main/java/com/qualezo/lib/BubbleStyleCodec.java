package com.qualezo.lib;

/** Reads the stored form of a bubble style written by {@link BubbleStyleSetting#serialize}. */
public final class BubbleStyleCodec {
    private BubbleStyleCodec() {
    }

    /** @throws IllegalArgumentException when the text is not four colours */
    public static BubbleStyle decode(String text) {
        String[] parts = text == null ? new String[0] : text.split(":");
        if (parts.length != 4) {
            throw new IllegalArgumentException("Not a bubble style: " + text);
        }
        int[] colors = new int[4];
        for (int i = 0; i < 4; i++) {
            colors[i] = (int) Long.parseLong(parts[i], 16);
        }
        return new BubbleStyle(colors[0], colors[1], colors[2], colors[3]);
    }
}
