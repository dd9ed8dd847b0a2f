/*
 * Draws a bitmap clipped to a circle. The bitmap is wrapped in a clamped BitmapShader, and draw
 * scales and shifts that shader to the current bounds before painting a circle with it. Both
 * static factories return null for null input. The constant state rebuilds a new drawable from the
 * stored bitmap.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends DebugDrawable {
  // Shared by all instances; reset on every draw
  public static final Matrix SHADER_MATRIX = new Matrix();

  public static CircleDrawable fromBitmap(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    return new CircleDrawable(bitmap);
  }

  public final Bitmap bitmap;
  public Paint paint;
  public CircleConstantState constantState;
  public BitmapShader shader;

  public CircleDrawable(Bitmap bitmap) {
    // The result of DensityUtil.scale, not the argument itself, backs the shader, the intrinsic
    // size and the constant state.
    this.bitmap = DensityUtil.scale(bitmap, 1.0F);
    this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setShader(this.shader);
    this.constantState = new CircleConstantState(this.bitmap);
  }

  public static CircleDrawable fromDrawable(Drawable drawable) {
    if (drawable != null) {
      // A drawable that is not a BitmapDrawable makes this cast throw ClassCastException. Only a
      // null drawable or a null bitmap yields null.
      BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
      if (bitmapDrawable.getBitmap() != null) {
        return new CircleDrawable(bitmapDrawable.getBitmap());
      }
    }

    return null;
  }

  @Override
  public void draw(Canvas canvas) {
    Rect rect = getBounds();
    // The radius and scale come from the bounds width only. For example, bounds 100 wide over a
    // 50-pixel bitmap give radius 50 and scale 2.0, and that factor is used for height as well.
    int radius = rect.width() / 2;
    float scale = (float) rect.width() / this.bitmap.getWidth();

    // setScale replaces the whole matrix, so nothing from an earlier draw or another instance
    // carries over. The translation is applied after the scale, so the bitmap's origin lands on
    // the bounds' top-left corner.
    SHADER_MATRIX.setScale(scale, scale);
    SHADER_MATRIX.postTranslate(rect.left, rect.top);

    this.shader.setLocalMatrix(SHADER_MATRIX);

    canvas.drawCircle(rect.centerX(), rect.centerY(), radius, this.paint);
  }

  @Override
  public int getIntrinsicHeight() {
    return this.bitmap.getHeight();
  }

  @Override
  public int getIntrinsicWidth() {
    return this.bitmap.getWidth();
  }

  @Override
  public void setAlpha(int alpha) {
    this.paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    //ignore
  }

  @Override
  public int getOpacity() {
    // Reported as translucent because pixels outside the circle are left undrawn.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public ConstantState getConstantState() {
    return this.constantState;
  }

  static class CircleConstantState extends ConstantState {
    public Bitmap bitmap;

    public CircleConstantState(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    @Override
    public int getChangingConfigurations() {
      return 0;
    }

    @Override
    public Drawable newDrawable() {
      // Each call builds a new drawable with its own Paint and shader, so an alpha set on one copy
      // does not reach the others.
      return new CircleDrawable(this.bitmap);
    }
  }
}
