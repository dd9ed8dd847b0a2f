package com.qualezo.lib;

import androidx.viewpager.widget.ViewPager;

/**
 * Sets the pager's scroll state to idle, then calls its h() method.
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
        this.pager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
        this.pager.h();
    }
}
