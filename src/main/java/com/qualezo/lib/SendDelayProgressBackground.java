/*
 * Draws a view's background as a horizontal progress bar. The part left of the progress point uses
 * leftPaint, tinted by the last ColorItem given to accept. The rest uses rightPaint, tinted to the
 * theme's screen background. setProgressPercent moves a lazily created Spring toward a 0–100
 * value; each spring update invalidates the target view, and drawBackground turns the spring's
 * current position into a pixel split. When host.isQuickConvo() is true, both parts are copied
 * from a cached bitmap of a themed drawable; otherwise plain rectangles are filled.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

public class SendDelayProgressBackground extends BasePresenter
    implements SendDelayTimer.TimerCallback, BackgroundDelegate, ResultCallback2, SpringListener {
  public ThemedActivity host;
  public final Paint rightPaint;
  public Paint leftPaint;
  public ViewFactory targetView;
  public Spring spring;
  public Bitmap backgroundBitmap;
  /**
   * Reused for both slices so no Rect is allocated per draw.
   */
  public Rect clipRect;

  public SendDelayProgressBackground(ThemedActivity host, ViewFactory targetView) {
    super(host);
    this.host = host;
    this.targetView = targetView;
    // From here on the target view's background is drawn by drawBackground.
    targetView.setBackgroundDrawingDelegate(this);
    rightPaint = new Paint();
    rightPaint.setColorFilter(ThemeManager.getInstance().createColorFilter(ThemeManager.getInstance().getScreenBackground()));

    leftPaint = new Paint();

    host.getActionBarDelegate().addPresenter(this);
  }

  /**
   * percent is on a 0–100 scale; until the first call the spring is null and drawBackground treats
   * progress as 0.
   */
  public void setProgressPercent(double percent) {
    if (spring == null) {
      spring = App.app.createSpring();
      spring.addListener(this);
      spring.overshootClamping = true;
    }

    spring.setEndValue(percent);
  }

  @Override
  public boolean isDrawingDrawable(Drawable drawable) {
    return false;
  }

  @Override
  public void onSpringUpdate(Spring spring) {
    targetView.invalidate();
  }

  @Override
  public void onSpringAtRest(Spring spring) {
  }

  @Override
  public void onSpringActivate(Spring spring) {
  }

  @Override
  public void onSpringEndStateChange(Spring spring) {
  }

  @Override
  public void drawBackground(View view, Canvas canvas) {
    int percentStart = 0;
    if (spring != null) {
      // Width 400 and position 25 split at x=100; the int cast truncates, so 25.9 gives 103.
      percentStart = (int) (targetView.getWidth() * spring.currentState.position / 100);
    }

    if (host.isQuickConvo()) {
      // A zero-size canvas cannot back a bitmap, so no new bitmap is made and any earlier one is
      // still drawn.
      if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
        // The bitmap is rebuilt only when the canvas size changes, and the old one is recycled
        // first.
        if (backgroundBitmap == null || backgroundBitmap.getWidth() != canvas.getWidth() ||
                backgroundBitmap.getHeight() != canvas.getHeight()) {
          DensityUtil.recycleBitmap(backgroundBitmap);
          backgroundBitmap =
                  BitmapUtils.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
          // createBitmap may return null, in which case nothing is drawn in this branch.
          if (backgroundBitmap != null) {
            TypedValue value = new TypedValue();
            host.getTheme().resolveAttribute(R.attr.sendDelayProgressBarBackground, value, true);
            Drawable drawable = getDrawable(value.resourceId);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(new Canvas(backgroundBitmap));
          }
        }
      }

      if (backgroundBitmap != null) {
        if (clipRect == null) {
          clipRect = new Rect();
        }

        clipRect.set(0, 0, percentStart, canvas.getHeight());
        // Source and destination rects are equal, so each slice is copied in place and only the
        // paint's color filter differs.
        canvas.drawBitmap(backgroundBitmap, clipRect, clipRect, leftPaint);

        clipRect.set(percentStart, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(backgroundBitmap, clipRect, clipRect, rightPaint);
      }
    } else {
      canvas.drawRect(0, 0, percentStart, canvas.getHeight(), leftPaint);
      canvas.drawRect(percentStart, 0, canvas.getWidth(), canvas.getHeight(), rightPaint);
    }
  }

  @Override
  public void accept(ColorItem colorItem) {
    leftPaint.setColorFilter(ThemeManager.getInstance().createColorFilter(colorItem.color));
  }
}
