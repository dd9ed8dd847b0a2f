/*
 * Mutable bundle of stroke paint settings; anti-aliasing starts off and scale starts at 1.
 */
package com.qualezo.lib;

import android.graphics.Paint;

public class StrokeStyle {
  public boolean antiAlias = false;
  public int strokeColor;
  public Paint.Cap strokeCap;
  public float strokeWidth;
  public float strokeMiter;
  public double scale = 1;
}
