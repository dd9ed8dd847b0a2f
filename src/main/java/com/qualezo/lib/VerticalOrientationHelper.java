/*
 * Maps orientation-neutral layout queries onto the vertical axis of a RecyclerView.LayoutManager.
 * Start means top and end means bottom. Measurements are heights plus top and bottom margins. The
 * "in other" queries use width and the horizontal margins. Every method reads the layout manager
 * live and stores no state of its own.
 */
package com.qualezo.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalOrientationHelper extends OrientationHelper {

   public VerticalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
      super(layoutManager, null);
   }

   @Override
   public int getEnd() {
      // The full height, including the bottom padding.
      return layoutManager.getHeight();
   }

   @Override
   public int getEndAfterPadding() {
      // Same as getEnd() minus the bottom padding.
      return layoutManager.getHeight() - layoutManager.getPaddingBottom();
   }

   @Override
   public int getDecoratedMeasurementInOther(View view) {
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
      // Adds left and right margins, while getDecoratedMeasurement(View) adds top and bottom margins.
      return layoutManager.getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
   }

   @Override
   public int getDecoratedStart(View view) {
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
      // Only the top margin is subtracted; getDecoratedEnd(View) adds only the bottom margin.
      return layoutManager.getDecoratedTop(view) - layoutParams.topMargin;
   }

   @Override
   public int getTransformedEndWithDecoration(View view) {
      // Fills the shared rect tmpRect, and getTransformedStartWithDecoration(View) reuses it, so read
      // the result before another call overwrites it.
      layoutManager.getTransformedBoundingBox(view, true, tmpRect);
      // The true flag includes decoration insets. The box is written into the shared tmpRect
      // before its bottom is read.
      return tmpRect.bottom;
   }

   @Override
   public int getStartAfterPadding() {
      // Usable space begins below the top padding.
      return layoutManager.getPaddingTop();
   }

   @Override
   public int getTotalSpace() {
      // For example, a height of 1000 with top padding 20 and bottom padding 30 gives 950.
      return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
   }

   @Override
   public void offsetChildren(int amount) {
      // Positive amounts move every child down, negative amounts move them up.
      layoutManager.offsetChildrenVertical(amount);
   }

   @Override
   public int getDecoratedMeasurement(View view) {
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
      // For example, a decorated height of 100 with margins of 8 and 4 gives 112.
      return layoutManager.getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin;
   }

   @Override
   public int getTransformedStartWithDecoration(View view) {
      layoutManager.getTransformedBoundingBox(view, true, tmpRect);
      return tmpRect.top;
   }

   @Override
   public int getDecoratedEnd(View view) {
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
      // Once a child is laid out, getDecoratedEnd minus getDecoratedStart equals
      // getDecoratedMeasurement for that view.
      return layoutManager.getDecoratedBottom(view) + layoutParams.bottomMargin;
   }

   @Override
   public int getEndPadding() {
      return layoutManager.getPaddingBottom();
   }

   @Override
   public int getMode() {
      // The mode of the height measure spec; getModeInOther gives the width mode instead.
      return layoutManager.getHeightMode();
   }

   @Override
   public int getModeInOther() {
      return layoutManager.getWidthMode();
   }
}
