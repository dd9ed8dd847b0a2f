package com.qualezo.lib;

import androidx.viewpager.widget.PagerAdapter;

/** The base of the app's pager adapters; it describes the adapter and its page count for logs. */
public abstract class BasePagerAdapter extends PagerAdapter {

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[count=" + getCount() + "]";
    }
}
