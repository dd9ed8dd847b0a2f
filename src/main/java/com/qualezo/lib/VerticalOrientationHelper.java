package com.qualezo.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical variant; always passes null as the second superclass argument.
 */
public final class VerticalOrientationHelper extends OrientationHelper {

   public VerticalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
      super(layoutManager, null);
   }

   @Override
   public int a() {
      return a.getHeight();
   }

   @Override
   public int b() {
      // Same as a() minus the bottom padding.
      return a.getHeight() - a.getPaddingBottom();
   }

   @Override
   public int c(View view) {
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
      // Adds left and right margins, while b(View) adds top and bottom margins.
      return a.getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
   }

   @Override
   public int d(View view) {
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
      // Only the top margin is subtracted; a(View) adds only the bottom margin.
      return a.getDecoratedTop(view) - layoutParams.topMargin;
   }

   @Override
   public int e(View view) {
      // Fills the shared rect c, and f(View) reuses it, so read the result before another call
      // overwrites it.
      a.getTransformedBoundingBox(view, true, c);
      return c.bottom;
   }

   @Override
   public int f() {
      return a.getPaddingTop();
   }

   @Override
   public int getTotalSpace() {
      // Example: 1000 - 40 - 60 gives 900.
      return a.getHeight() - a.getPaddingTop() - a.getPaddingBottom();
   }

   @Override
   public void offsetChildren(int amount) {
      a.offsetChildrenVertical(amount);
   }

   @Override
   public int b(View view) {
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
      return a.getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin;
   }

   @Override
   public int f(View view) {
      a.getTransformedBoundingBox(view, true, c);
      return c.top;
   }

   @Override
   public int a(View view) {
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
      return a.getDecoratedBottom(view) + layoutParams.bottomMargin;
   }

   @Override
   public int c() {
      return a.getPaddingBottom();
   }

   @Override
   public int d() {
      return a.getHeightMode();
   }

   @Override
   public int e() {
      return a.getWidthMode();
   }
}
