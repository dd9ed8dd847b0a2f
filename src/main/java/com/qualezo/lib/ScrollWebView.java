/*
 * WebView that reads a custom style from its attributes into a divider helper. The helper draws in
 * every dispatchDraw and gets the scroll position from getScrollOffset. Visibility changes go
 * through ViewUtil, and animated ones go through a VisibilityAnimator that is created on first use
 * and then reused.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.qualezo.lib.util.ViewUtil;

public class ScrollWebView extends WebView implements ViewWrapper, VisibilityAnimatable, ViewDividerHelper.ScrollOffsetProvider {

  public final ViewDividerHelper scrollHelper;
  public VisibilityAnimator animationDelegate;

  public ScrollWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The typed array is needed only while the helper is built, and it is recycled straight after.
    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);
    scrollHelper = new ViewDividerHelper(this, ta);
    ta.recycle();
  }

  /**
   * Reports true whenever the view is visible, whatever the page's length.
   */
  public boolean canScroll() {
    return ViewUtil.isVisible((View)this);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Drawn after super so that the divider appears over the page content.
    scrollHelper.drawDivider(canvas, this);
  }

  @Override
  public int getScrollOffset() {
    return getScrollY();
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public VisibilityAnimator getVisibileAnimationDelegate() {
    // Both this getter and setViewVisibleAnimated create the animator on demand, so either can be
    // called first and both share one instance.
    if (animationDelegate == null) {
      animationDelegate = new VisibilityAnimator(this);
    }
    return animationDelegate;
  }

  @Override
  public void setAlphaDirect(float alpha) {
    setAlpha(alpha);
  }

  @Override
  public void setViewVisible(boolean visible) {
    ViewUtil.setVisible(this, visible);
  }

  @Override
  public void setViewVisibleAnimated(boolean visible) {
    if (animationDelegate == null)
      animationDelegate = new VisibilityAnimator(this);
    animationDelegate.setVisibleAnimated(visible);
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this);
  }
}
