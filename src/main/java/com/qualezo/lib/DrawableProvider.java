/*
 * Builds a drawable through the subclass hook, wraps it in a ThrowingTask and converts that to the
 * resolved value with CommonUtils2.toSpannableString.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class DrawableProvider implements ContextValue {
  @Override
  public Object resolve(Context context) {
    return CommonUtils2.toSpannableString(new ThrowingTask(createDrawable(context)));
  }

  public abstract Drawable createDrawable(Context context);
}
