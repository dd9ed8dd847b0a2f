/*
 * Movement method that catches down and up touches landing well inside a touchable span, and on
 * the up starts that span's animated drawable playing. Every other touch goes to the arrow-key
 * movement method. The touch point is moved from view coordinates into layout coordinates, by
 * removing padding and adding scroll, before the span lookup.
 */
package com.qualezo.lib;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanTouchMovementMethod extends ArrowKeyMovementMethod {

  public interface TouchableSpan {
  }

  @ Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    int action = event.getAction();

    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      // Only the first span found at the touched offset is tested.
      TouchableSpan[] clickables = buffer.getSpans(off, off, TouchableSpan.class);

      if (clickables.length != 0) {
        // With 16 dp of slop on each side, a span narrower than 32 dp can never match.
        int extraSlop = DensityUtil.dpToPx(16);
        TouchableSpan clickable = clickables[0];
        float left = layout.getPrimaryHorizontal(buffer.getSpanStart(clickable));
        float right = layout.getPrimaryHorizontal(buffer.getSpanEnd(clickable));
        // Only touches clearly inside the span, away from its edges, are handled here
        if (left + extraSlop < x && x < right - extraSlop) {
          if (action == MotionEvent.ACTION_UP) {
            // Any TouchableSpan in the buffer must be an AnimatedSpan, or this cast throws.
            AnimatedSpan span = (AnimatedSpan) clickable;
            Drawable drawable = span.drawable;
            if (drawable instanceof AnimatedDrawable) {
              // The player is built once per span and then reused. Setting the widget as the
              // drawable's callback lets the drawable ask the widget to redraw.
              if (span.player == null) {
                AnimatedDrawable animatedDrawable = (AnimatedDrawable) drawable;
                span.player = new AnimatedDrawablePlayer(animatedDrawable, span.width, span.height);
                animatedDrawable.setCallback(widget);
              }
              span.player.play();
            }
          }
          // Returning true consumes both the down and the up, so the base movement method never
          // sees them.
          return true;
        }
      }
    }

    try {
      return super.onTouchEvent(widget, buffer, event);
    }
    catch (IndexOutOfBoundsException e) {
      return false;
    }
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this);
  }


}
