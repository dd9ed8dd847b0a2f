/*
 * Builds a tinted chat-bubble background for the left or right side of a conversation. The
 * factories pick a resource by the bubble-style preference, then tint it with colorHolder.color,
 * or with defaultTint when that color is NO_RING. The drawable's padding is read lazily and
 * cached. Both setResId and setBackgroundColorDirect rebuild the drawable and discard the cached
 * padding. setResId also chooses the inset and corner values depending on whether the resource is
 * one of two style2 drawables.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.facebook.R;

public class ThumbBackground implements BackgroundColorTarget {
  public static int smallInset;
  public static int largeInset;
  public static int smallPadding;
  public static int largePadding;

  public static int leftStyle = 1;
  public static int rightStyle = 3;

  public static final int insetWidth = DensityUtil.dpToPx(3);
  /**
   * Insets by 3dp on the left and right only.
   */
  public static final Rect zeroInsetRect = new Rect(insetWidth, 0, insetWidth, 0);

  public static ThemeManager resourceCache = ThemeManager.getInstance();

  public Context context;

  public int resId;
  public Drawable drawable, overlayDrawable, selectedDrawable, backgroundDrawable;

  public int currentColor;
  public int edgeOffset;
  public Rect insetRect;

  public Rect paddingRect;
  public int startX, endX;
  public int cornerRadius;
  public int cornerInset;

  public ColorItem colorHolder;
  public ColorItem colorHolderAlt;
  public int defaultColor;
  /** The side's colour in a conversation, drawn while colorHolder leaves the colour to it (3). */
  public int defaultTint;

  public ThumbBackground(Context context) {
    // The static block has already run by the time an instance is built, so largePadding holds its
    // pixel value here.
    this.currentColor = this.defaultColor = largePadding;
    this.context = context;
  }

  static {
    // The sizes are converted from dp to pixels once, when the class is loaded.
    smallInset = DensityUtil.dpToPx(2);
    largeInset = DensityUtil.dpToPx(28);
    smallPadding = DensityUtil.dpToPx(20);
    largePadding = DensityUtil.dpToPx(9);
  }

  public static ThumbBackground createLeft(Context context, ColorItem colorHolder) {
    ThumbBackground thumbBackground = new ThumbBackground(context);
    thumbBackground.colorHolder = colorHolder;
    thumbBackground.colorHolderAlt = resourceCache.settings.createColorItem();
    thumbBackground.defaultTint = ThumbSettings.DEFAULT_LEFT_COLOR;

    // Each bubble style occupies four consecutive resource entries: left uses the first and right
    // uses the fourth. For example, style 2 gives index 8 for left and index 11 for right.
    int style = AppPreferences.getInstance().bubbleStylePref.get() * 4;
    thumbBackground.setResId(ThemeColors2.bubbleResIds[style]);

    // Only the left factory sets startX and endX; a right bubble keeps both at 0.
    thumbBackground.startX = AppPreferences.getInstance().bubbleStylePref.getStartX();
    thumbBackground.endX = AppPreferences.getInstance().bubbleStylePref.getEndX();
    // setResId has already built the drawable, so getPaddingRect can read its padding here.
    thumbBackground.edgeOffset = thumbBackground.getPaddingRect().left;

    return thumbBackground;
  }

  public static ThumbBackground createRight(Context context, ColorItem colorHolder) {
    ThumbBackground thumbBackground = new ThumbBackground(context);
    thumbBackground.colorHolder = colorHolder;
    thumbBackground.colorHolderAlt = resourceCache.settings.createColorItem();
    thumbBackground.defaultTint = ThumbSettings.DEFAULT_RIGHT_COLOR;

    int style = AppPreferences.getInstance().bubbleStylePref.get() * 4;
    thumbBackground.setResId(ThemeColors2.bubbleResIds[style + 3]);
    thumbBackground.edgeOffset = thumbBackground.getPaddingRect().right;

    return thumbBackground;
  }

  public final Drawable buildDrawable() {
    // With colorHolder.color equal to NO_RING, the bubble is tinted with defaultTint instead.
    return resourceCache.getTintedDrawable(resId, colorHolder.color == ColorItem.NO_RING ? defaultTint : colorHolder.color);
  }

  @Override
  public int getBackgroundColorDirect() {
    return colorHolder.color;
  }

  @Override
  public void setBackgroundColorDirect(int color) {
    this.colorHolder.color = color;
    this.drawable = buildDrawable();
    // Clearing the cache makes the next getPaddingRect read the new drawable's padding.
    paddingRect = null;
  }

  @Override
  public void setBackgroundColorAnimated(int color) {
  }

  public void setResId(int resId) {
    boolean hasDetails =
        resId == R.drawable.bubble_style2_left ||
        resId == R.drawable.bubble_style2_right_tail;

    this.resId = resId;
    // Reads colorHolder.color and defaultTint, so both must be assigned before setResId. Both
    // factories do this.
    this.drawable = buildDrawable();
    this.paddingRect = null;

    // For the two style2 resources: insetRect is zeroInsetRect, radius 28dp and inset 2dp. For all
    // others: no insetRect, radius 20dp and inset 9dp.
    this.insetRect = (hasDetails ? zeroInsetRect : null);
    this.cornerRadius = (hasDetails ? largeInset : smallPadding);
    this.cornerInset = (hasDetails ? smallInset : largePadding);
  }

  public Rect getPaddingRect() {
    if (paddingRect == null) {
      paddingRect = new Rect();
      // Drawable.getPadding fills the rect. It needs a non-null drawable, which setResId supplies.
      drawable.getPadding(paddingRect);
    }
    return paddingRect;
  }
}
