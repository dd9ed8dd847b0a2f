package co.draririo.textratoast;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.qualezo.lib.EaseInterpolator;
import com.qualezo.lib.StreamUtils;
import com.qualezo.lib.ui.common.base.BaseImageView;

/**
 * Draws a check mark on a 24-unit grid, animated by tick going from 0 to 1: the short stroke grows
 * over the first half, the long stroke over the second.
 */
public class CheckmarkView extends BaseImageView {

  public float tick = 0f;

  public Paint strokePaint;

  public float unit;

  public int defaultSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics());

  public CheckmarkView(Context context, AttributeSet attrs) {
    super(context, attrs);

    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStyle(Paint.Style.STROKE);

    strokePaint.setColor(Color.WHITE);
  }

  /**
   * ObjectAnimator reaches setTick and getTick through the property name "tick", so renaming those
   * methods stops the animation.
   */
  public void animateTick(long startDelay) {
    ObjectAnimator anim = ObjectAnimator.ofFloat(this, "tick", 0f, 1f);
    anim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    anim.setInterpolator(new EaseInterpolator());
    anim.setStartDelay(startDelay);
    anim.start();
  }

  public float getTick() {
    return tick;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Draw the check mark in two pieces, each over half of the tick
    // Unit is 1/24 of the smaller side

    // 0.0 to 0.5  Scale the small part from 1 to 9 units
    // 0.5 to 1.0  Scale the large part from 1 to 16 units

    float small = StreamUtils.clamp(tick, 0f, 0.5f) / 0.5f;
    // Math.max keeps the end point from falling before the start at one unit, so the line never
    // draws backwards.
    float smallScale = Math.max(unit, 9f * unit * small);

    canvas.save();
    canvas.translate(4.1f * unit, 12.4f * unit);
    canvas.rotate(45);
    canvas.drawLine(unit, unit, smallScale, unit, strokePaint);
    canvas.restore();

    // Maps tick 0.5..1 onto 0..1 and gives 0 below 0.5; tick 0.75 gives 0.75 / 0.5 - 1 = 0.5, a
    // long stroke of 8 units.
    float large = (StreamUtils.clamp(tick, 0.5f, 1f) / 0.5f) - 1f;
    float largeScale = Math.max(unit, 16f * unit * large);

    canvas.save();
    canvas.translate(8.3f * unit, 18.1f * unit);
    canvas.rotate(-45);
    canvas.drawLine(unit * 1f, unit * 1f, largeScale, unit, strokePaint);
    canvas.restore();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    // AT_MOST takes the smaller of the 24dp default and the limit; UNSPECIFIED takes the default.
    switch (widthMode) {
      case MeasureSpec.EXACTLY:
        break;
      case MeasureSpec.AT_MOST:
        widthSize = Math.min(defaultSizePx, widthSize);
        break;
      case MeasureSpec.UNSPECIFIED:
      default:
        widthSize = defaultSizePx;
    }

    switch (heightMode) {
      case MeasureSpec.EXACTLY:
        break;
      case MeasureSpec.AT_MOST:
        heightSize = Math.min(defaultSizePx, heightSize);
        break;
      case MeasureSpec.UNSPECIFIED:
      default:
        heightSize = defaultSizePx;
    }

    setMeasuredDimension(widthSize, heightSize);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // The drawing is specified on a 24 unit grid
    unit = Math.min(getWidth(), getHeight()) / 24f;
    // This works out to width / 12, so a 48px wide view gets a 4px stroke; it follows the width
    // even when the height is smaller.
    strokePaint.setStrokeWidth((getWidth() / (float) defaultSizePx) * defaultSizePx / 12f);
  }

  public void setColor(int color) {
    strokePaint.setColor(color);
    invalidate();
  }

  /**
   * Invalidates so every animated value is redrawn.
   */
  public void setTick(float tick) {
    this.tick = tick;
    invalidate();
  }
}
