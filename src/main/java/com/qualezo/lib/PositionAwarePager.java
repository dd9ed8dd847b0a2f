/*
 * ViewPager that can find the item object behind an attached page by its position.
 * getItemForPosition reads each child's info through b(child) and returns its a field when the
 * info's b equals the position. It returns null when no attached child matches.
 */
package com.qualezo.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PositionAwarePager extends ViewPager {
  public PositionAwarePager(Context context) {
    super(context);
  }

  public PositionAwarePager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Compares the item's e field with the given position.
   */
  public boolean matchesPosition(c item, int position) {
    return item.e == position;
  }

  public Object getItemForPosition(int position) {
    int childCount = this.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View childAt = getChildAt(i);
      b info = b(childAt);
      if (info != null && info.b == position) {
        return info.a;
      }
    }
    return null;
  }
}
