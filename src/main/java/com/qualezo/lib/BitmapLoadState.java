/*
 * Groups scratch objects for a bitmap load: decode options, a cached bitmap, a text buffer and an
 * emoji sequence, each created fresh per instance.
 */
package com.qualezo.lib;

public class BitmapLoadState {
    public BitmapUtils.DecodeOptions options;
    public CachedBitmap cachedBitmap;
    public StringBuilder buffer;
    public EmojiSequence emojiSequence;

    public BitmapLoadState() {
        this.options = new BitmapUtils.DecodeOptions();
        this.cachedBitmap = new CachedBitmap();
        this.buffer = new StringBuilder();
        this.emojiSequence = new EmojiSequence();

        // The sample size starts at 1 for every new state.
        options.inSampleSize = 1;
    }
}
