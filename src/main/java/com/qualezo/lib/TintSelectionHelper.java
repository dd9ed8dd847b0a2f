/*
 * Tints an image view's original drawable gray or accent depending on a selected flag. The
 * constructor captures the drawable and both theme colors, then tints at once. setSelected
 * reapplies the tint only when the flag changes. When a progress spinner finishes, the original
 * drawable is put back and the spinner reference is cleared.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.qualezo.lib.ui.common.base.BaseImageView;

public class TintSelectionHelper extends BasePresenter
    implements ProgressSpinnerDrawable.OnSpinnerFinished {
  public BaseImageView imageView;
  public Drawable baseDrawable;
  public ProgressSpinnerDrawable tintHolder;
  public boolean selected = false;

  /**
   * Read once from ThemeManager in the constructor; later theme changes are not picked up.
   */
  public int normalColor, selectedColor;

  public TintSelectionHelper(Context context, BaseImageView imageView) {
    super(context);
    this.view = imageView;
    this.imageView = imageView;
    // Captured once; restoreDrawable puts exactly this drawable back after a spinner.
    baseDrawable = imageView.getDrawable();
    normalColor = ThemeManager.getInstance().getTextDarkGray();
    selectedColor = ThemeManager.getInstance().settings.getPrimary().accentColor;
    applyTint();
  }

  @Override
  public void onFinished(ProgressSpinnerDrawable spinnerDrawable) {
    restoreDrawable();
    tintHolder = null;
  }

  public void setSelected(boolean selected) {
    if (selected == this.selected) {
      return;
    }
    this.selected = selected;
    applyTint();
  }

  public final void restoreDrawable() {
    // Swaps back only while a spinner is showing, so a drawable set meanwhile is not overwritten.
    if (imageView.getDrawable() instanceof ProgressSpinnerDrawable) {
      imageView.setImageDrawable(baseDrawable);
    }
  }

  public final void applyTint() {
    // mutate() keeps the filter from spreading to other drawables sharing this one's state.
    baseDrawable.mutate().setColorFilter(
        ThemeManager.getInstance().createColorFilter(selected ? selectedColor : normalColor));
    imageView.invalidate();
  }
}
