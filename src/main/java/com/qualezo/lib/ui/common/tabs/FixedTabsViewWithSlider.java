/*
 * Draws a colored slider bar along the bottom of a fixed tab strip and moves it with a pager. The
 * page scroll and selection callbacks forward to f when it is set, then copy the page position and
 * offset into the SliderDrawer and invalidate. onDraw then paints the slider over the tabs. d maps
 * a tab position to its child view and skips plain separator views.
 */
package com.qualezo.lib.ui.common.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.astuetz.viewpager.extensions.FixedTabsView;
import com.qualezo.lib.SliderDrawer;
import com.qualezo.lib.Styleables;

public class FixedTabsViewWithSlider extends FixedTabsView implements SliderDrawer.SliderHost {
    public SliderDrawer slider;

    public FixedTabsViewWithSlider(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Styleable index 1 is read as the slider height and index 0 as its color, and both
        // default to 0 when unset.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.FixedTabsViewWithSlider);
        float sliderHeight = a.getDimension(1, 0);
        int sliderColor = a.getColor(0, 0);
        a.recycle();

        slider = new SliderDrawer(sliderColor, this, sliderHeight, SliderDrawer.SliderAlignment.ALIGN_BOTTOM);
    }

    // Returns the tab at the given position, skipping plain separator views
    @Override
    public View d(int position) {
        int childCount = getChildCount();
        int realIndex = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Only children whose class is exactly View count as separators, and any subclass
            // counts as a tab. Example: for children [tab, View, tab], position 1 returns the
            // third child.
            if (getChildAt(i).getClass() == View.class) {
                continue;
            }
            if (realIndex == position) {
                return child;
            }
            realIndex++;
        }
        // Returned when the position is past the last tab.
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        slider.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (f != null) {
            f.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        slider.position = position;
        slider.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (f != null) {
            f.onPageSelected(position);
        }
        b(position);

        slider.position = position;
        // Selection resets the offset so the slider settles exactly on the chosen tab.
        slider.positionOffset = 0;
        invalidate();
    }

    public void setSliderColor(int sliderColor) {
        slider.paint.setColor(sliderColor);
    }
}
