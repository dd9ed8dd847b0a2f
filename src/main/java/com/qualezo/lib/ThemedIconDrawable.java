/*
 * Supplies the icon resource tinted with ThemeManager's dark gray text color; the context argument
 * is not used.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ThemedIconDrawable extends DrawableProvider {
  public int iconResId;

  public ThemedIconDrawable(int iconResId) {
    this.iconResId = iconResId;
  }

  @Override
  public Drawable createDrawable(Context context) {
    ThemeManager themeManager = ThemeManager.getInstance();
    return themeManager.getTintedDrawable(iconResId, themeManager.getTextDarkGray());
  }
}
