/*
 * Draws a count badge: a filled circle spanning the bounds' width, with the count text centred
 * inside it. setCount caches the text and picks and measures a text size. onBoundsChange keeps a
 * copy of the bounds for draw() to use. setColors sets the circle and text colours, and nothing is
 * drawn until setCount has produced text.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextPaint;

public class BadgeDrawable extends DebugDrawable {

   public Rect   bounds     = new Rect();
   public Rect   textBounds = new Rect();
   public int    count;
   public Paint  circlePaint;
   public Paint  textPaint;
   public String text;

   public BadgeDrawable() {
      this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      this.textPaint.setTypeface(TypefaceManager.getInstance().getTypeface());
      this.textPaint.setFakeBoldText(true);
   }

   public BadgeDrawable setCount(int count) {
      // Skips re-measuring when the count is unchanged. Because count starts at 0, calling
      // setCount(0) on a new badge leaves text null, so draw() paints nothing.
      if (this.count != count) {
         this.count = count;
         this.text = "" + count;
         // One digit uses size 11 and longer counts use 9 before scaling: for example, 9 gets 11
         // and 10 gets 9.
         this.textPaint.setTextSize(TypefaceManager.getInstance().scale((count <= 9) ? 11 : 9));
         this.textPaint.getTextBounds(text, 0, text.length(), textBounds);
         this.invalidateSelf();
      }
      return this;
   }

   @Override
   public void draw(final Canvas canvas) {
      if (this.text == null) {
         return;
      }
      canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2, this.circlePaint);
      // Centres the text by subtracting the text bounds' own centre from the badge centre. A count
      // of exactly 1 also shifts left by DensityUtil.toPixels(0.5f).
      canvas.drawText(this.text, bounds.exactCenterX() - textBounds.exactCenterX() - ((this.count == 1) ? DensityUtil.toPixels(0.5f) : 0),
                      bounds.exactCenterY() - textBounds.exactCenterY(), this.textPaint);
   }

   @Override
   public void onBoundsChange(final Rect bounds) {
      super.onBoundsChange(bounds);
      this.bounds.set(bounds);
   }

   @Override
   public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
   }

   @Override
   public void setAlpha(int alpha) {
      // Only the circle's alpha changes; the text paint keeps its own alpha.
      this.circlePaint.setAlpha(alpha);
   }

   @Override
   public void setColorFilter(ColorFilter cf) {
   }

   public BadgeDrawable setColors(ColorItem colorItem) {
      circlePaint.setColor(colorItem.backgroundColor);
      textPaint.setColor(colorItem.foregroundColor);
      return this;
   }
}
