/*
 * The view starts at the hidden position before any spring exists. show creates the spring on
 * first use from App.app, subscribes to it and clamps overshoot; each spring update then turns the
 * spring's position into a vertical offset. When the spring comes to rest, the listener hears
 * onShown or onHidden depending on the spring's end value.
 */
package com.qualezo.lib;

import com.qualezo.lib.ui.main.App;

/**
 * Slides a view in and out vertically, driven by a spring.
 */
public class SpringTranslationController implements SpringToggle, SpringListener {

  public ViewWrapper view;
  public Spring spring;
  public SpringToggle.SpringToggleListener listener;

  public SpringTranslationController(ViewWrapper view, SpringToggle.SpringToggleListener listener) {
    this.view = view;
    this.listener = listener;
    applyProgress(toEndValue(false));
  }

  @Override
  public boolean isAtEnd() {
    // True as soon as the spring targets 1, even while it is still moving; false before the first
    // show.
    return spring != null && spring.endValue == toEndValue(true);
  }

  @Override
  public void hide() {
    // Before the first show there is no spring, so hiding does nothing and the view stays where
    // the constructor put it.
    if (spring != null) {
      spring.setEndValue(toEndValue(false));
    }
  }

  @Override
  public void show() {
    if (spring == null) {
      this.spring = App.app.createSpring();
      spring.addListener(this);
      spring.clampOvershoot = true;
    }
    spring.setEndValue(toEndValue(true));
  }

  @Override
  public void onSpringActivate(Spring spring) {}

  @Override
  public void onSpringUpdate(Spring spring) {
    Double springProgress = spring.currentState.position;
    applyProgress(springProgress);
  }

  public final double toEndValue(boolean endValue) {
    return endValue ? 1 : 0;
  }

  @Override
  public void onSpringAtRest(Spring spring) {
    SpringToggle.SpringToggleListener l = this.listener;
    if (l == null) {
      return;
    }
    if (spring.endValue == toEndValue(true)) {
      l.onShown(this);
    } else {
      l.onHidden(this);
    }
  }

  @Override
  public void onSpringEndStateChange(Spring spring) {}

  // Before the view has been measured it is parked far off screen
  public final void applyProgress(double val) {
    int height = this.view.getHeight();
    float translationY;
    if (height != 0) {
      // Position 1 gives 0, the resting place, and position 0 gives minus the height. Example:
      // height 200 and position 0.25 give (int) -150.0 = -150.
      translationY = (int) (-height * (1.0 - val));
    } else {
      translationY = -10000;
    }
    this.view.setTranslationY(translationY);
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this);
  }
}
