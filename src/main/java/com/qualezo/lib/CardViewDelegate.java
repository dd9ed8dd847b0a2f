/*
 * Wraps a CardView behind MarkerInterface3. Content padding and the corner-overlap setting are
 * passed straight through to the view.
 */
package com.qualezo.lib;

import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

public class CardViewDelegate implements MarkerInterface3 {
  public Drawable background;
  public final CardView cardView;

  public CardViewDelegate(CardView cardView) {
    this.cardView = cardView;
  }

  public void setContentPadding(int left, int top, int right, int bottom) {
    cardView.setContentPadding(left, top, right, bottom);
  }

  public boolean preventsCornerOverlap() {
    return cardView.getPreventCornerOverlap();
  }
}
