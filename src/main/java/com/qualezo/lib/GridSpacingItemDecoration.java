/*
 * Spaces grid cells apart by giving items right and top offsets worked out from their adapter
 * position.
 */
package com.qualezo.lib;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
   public static final int DEFAULT_SPACING = DensityUtil.dpToPx(6);
   public int spanCount;
   public int spacing;

   public GridSpacingItemDecoration(int spanCount, int spacing) {
      this.spanCount = spanCount;
      this.spacing = spacing;
   }

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      // Every column except the last gets right spacing, and rows after the first get top spacing;
      // with spanCount 3, position 5 gets top spacing only.
      if (position % spanCount < spanCount - 1) {
         outRect.right = spacing;
      }
      if (position >= spanCount) {
         outRect.top = spacing;
      }
   }
}
