/*
 * Declares a check on an emoji sequence, its resolution to a cached bitmap, and clearing.
 */
package com.qualezo.lib;

public interface ItemProcessor {

  boolean accepts(EmojiSequence item);

  CachedBitmap resolve(EmojiSequence item);

  boolean isEligible(EmojiSequence item);

  void clear();
}
