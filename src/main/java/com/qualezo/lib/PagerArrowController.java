/*
 * Drives the previous and next arrows of a month pager. A click moves the pager one page with
 * animation, but only while a page exists in that direction. After a page is selected, each arrow
 * animates visible or hidden. During a scroll, each shown arrow's alpha follows how far its
 * horizontal centre lies from the nearest on-screen page content. viewPager, pagerAdapter and both
 * arrows are public fields left unset by the constructor, so they must be assigned before any
 * click or page callback arrives.
 */
package com.qualezo.lib;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseViewPager;
import com.qualezo.lib.ui.common.calendar.CalendarDay;
import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PagerArrowController extends BasePresenter implements View.OnClickListener, ViewPager.OnPageChangeListener {
  public static final int ARROW_MIN_DISTANCE = DensityUtil.dpToPx(18);
  public static final int ARROW_MAX_DISTANCE = DensityUtil.dpToPx(24);

  public interface Callback {
    boolean canScroll();
    void onPreviousRequested();
    void onNextRequested();
    void onDaySelected(CalendarDay day);
    void onPageChanged();
  }

  public Callback callback;
  public BaseViewPager viewPager;
  public CalendarSelection dayHeader;
  public CalendarDay selectedDay;
  public CalendarPagerAdapter pagerAdapter;
  public BaseImageView nextArrow;
  public BaseImageView previousArrow;

  public PagerArrowController(ThemedActivity activity, Callback callback) {
    super(activity);
    this.callback = callback;
  }

  public final void updateArrowAlpha(List<Rect> pageBounds, BaseImageView arrow) {
    Rect arrowBounds = ViewUtil.getScreenBounds((ViewWrapper) arrow);
    // If no page bounds were collected, minDistance stays at Integer.MAX_VALUE.
    int minDistance = Integer.MAX_VALUE;
    for (Rect pageBound : pageBounds) {
      // Distance stays 0 when the arrow's centre lies within a page's left-to-right span.
      // Otherwise it is the gap to the nearer edge: with a page left edge at 500 and an arrow
      // centre at 460, the distance is 40.
      int distance = 0;
      if (pageBound.left > arrowBounds.centerX()) {
        distance = pageBound.left - arrowBounds.centerX();
      }
      else if (pageBound.right < arrowBounds.centerX()) {
        distance = arrowBounds.centerX() - pageBound.right;
      }
      minDistance = Math.min(minDistance, distance);
    }
    // The smallest distance is mapped from the ARROW_MIN_DISTANCE..ARROW_MAX_DISTANCE range onto
    // an alpha of 0..1.
    arrow.setAlpha((float) CommonUtils2.mapRange(minDistance, ARROW_MIN_DISTANCE, ARROW_MAX_DISTANCE, 0.0, 1.0));
  }

  @Override
  public void onClick(View v) {
    if (v == previousArrow) {
      if (hasPrevious()) viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }
    else if (v == nextArrow) {
      if (hasNext()) viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    List<Rect> pageBounds = new ArrayList<>(3);
    // Checks the current page and its two neighbours. Positions with no attached page return null
    // and are skipped.
    for (int i = position - 1; i <= position + 1; i++) {
      MonthPage page = (MonthPage) viewPager.getItemForPosition(i);
      if (page != null) pageBounds.add(ViewUtil.getScreenBounds(page.contentView));
    }
    // Only arrows that are currently shown get their alpha updated.
    if (hasPrevious()) updateArrowAlpha(pageBounds, previousArrow);
    if (hasNext()) updateArrowAlpha(pageBounds, nextArrow);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageSelected(int position) {
    previousArrow.setViewVisibleAnimated(hasPrevious());
    nextArrow.setViewVisibleAnimated(hasNext());
  }

  public final boolean hasPrevious() {
    return viewPager.getCurrentItem() > 0;
  }
  public final boolean hasNext() {
    // The last valid index is range.monthCount - 1.
    return viewPager.getCurrentItem() < pagerAdapter.range.monthCount - 1;
  }
}
