package com.qualezo.lib;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPagerItems;

/**
 * Sets the pager's scroll state to idle, then lays its pages out anew.
 */
public class ViewPagerScrollReset implements Runnable
{
    public final ViewPager pager;

    public ViewPagerScrollReset(ViewPager viewPager)
    {
        this.pager = viewPager;
    }

    @Override
    public void run()
    {
        ViewPagerItems.setScrollState(this.pager, ViewPager.SCROLL_STATE_IDLE);
        ViewPagerItems.populate(this.pager);
    }
}
