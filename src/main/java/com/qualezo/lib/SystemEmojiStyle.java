/*
 * Emoji style backed by the system font: rendering, eligibility and clearing go to an
 * EmojiSourceFont created on first use and dropped by reset. It renders one sample code point and
 * checks its visible pixels to label the system's emoji design, caching each answer in a nullable
 * Boolean so each check runs at most once. getVersion hashes the os.version property with Adler32,
 * so the version follows the running system build.
 */
package com.qualezo.lib;

import android.graphics.Color;

import com.qualezo.lib.ui.main.App;

import java.util.zip.Adler32;

public class SystemEmojiStyle extends ContextualBase implements ApiCompat {
  public ItemProcessor emojiProvider;
  /**
   * Null until first asked; the cached answer holds from then on.
   */
  public Boolean pieCheck;
  public Boolean blobCheck;

  // Renders a sample emoji whose colors tell the system emoji design apart.
  public final CachedBitmap getEmojiSet() {
    EmojiSequence emoji = EmojiSequence.fromCodePoints(0x1F4A4, 0);
    CachedBitmap emojiBitmap = getEmojiProvider().resolve(emoji);
    if(emojiBitmap == null) return null;
    return emojiBitmap;
  }

  public final ItemProcessor getEmojiProvider() {
    if (emojiProvider == null) {
      emojiProvider = new EmojiSourceFont(new TypefaceHolder(null));
    }
    return emojiProvider;
  }

  public EmojiSpanBuilder systemEmojiIcon;

  public SystemEmojiStyle() {
    super(App.app.appContext);
  }

  /**
   * True only when every visible pixel equals one fixed ARGB value, so a sample with no visible
   * pixels also counts; a sample that fails to render gives false.
   */
  public boolean isBlobEmoji() {
    if (blobCheck == null) {
      Boolean isBlob = false;
      CachedBitmap set = getEmojiSet();
      if (set != null) {
        int[] pixels = set.getPixels();
        isBlob = true;
        for (int p : pixels) {
          if (Logger2.isVisiblePixel(p)
            && p != 0xFFD7598B) {
            isBlob = false;
            break;
          }
        }
      }
      blobCheck = isBlob;
    }
    return blobCheck;
  }

  /**
   * True only when every visible pixel has a hue from 202 to 211 degrees: hue 205 passes, 215
   * fails; transparent pixels are skipped.
   */
  public boolean isPieEmoji() {
    if (pieCheck == null) {
      Boolean isPie = false;
      CachedBitmap set = getEmojiSet();
      if (set != null) {
        isPie = true;
        float[] hsv = new float[3];
        for (int pixel : set.getPixels()) {
          if (!Logger2.isVisiblePixel(pixel)) continue;
          Color.colorToHSV(pixel, hsv);
          float h = hsv[0];
          if (h < 202 || 211 < h) {
            isPie = false;
            break;
          }
        }
      }
      pieCheck = isPie;
    }
    return pieCheck;
  }

  @Override
  public boolean accepts(EmojiSequence emoji) {
    return getEmojiProvider().accepts(emoji);
  }

  @Override
  public boolean isEligible(EmojiSequence emoji) {
    return getEmojiProvider().isEligible(emoji);
  }

  @Override
  public CachedBitmap resolve(EmojiSequence emoji) {
    CachedBitmap bm = getEmojiProvider().resolve(emoji);
    if (bm == null) return null;
    return bm;
  }

  @Override
  public String getKey() {
    return "system";
  }

  @Override
  public String getLabel() {
    // The blob check comes first; the pie check runs only when it fails.
    return isBlobEmoji() ? "Android Blob" : isPieEmoji() ? "Android Pie" : "System";
  }

  @Override
  public void clear() {
    if (emojiProvider != null) emojiProvider.clear();
  }

  @Override
  public CharSequence getSummary() {
    if (systemEmojiIcon == null) {
      systemEmojiIcon = new EmojiSpanBuilder(context, "emoji_system");
    }
    return systemEmojiIcon.buildPlainText(EmojiSpanBuilder.emojis);
  }

  @Override
  public void reset() {
    emojiProvider = null;
  }

  @Override
  public boolean isActive() {
    return SUPPORTS_KITKAT;
  }

  @Override
  public int getVersion() {
    // The version follows the system that renders the emojis.
    Adler32 a32 = new Adler32();
    byte[] osVersion = System.getProperty("os.version").getBytes();
    a32.update(osVersion);
    return (int) a32.getValue();
  }
}
