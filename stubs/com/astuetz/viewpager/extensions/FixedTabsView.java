// Stands in for com.astuetz.viewpager.extensions.FixedTabsView (android-viewpagertabs, not served):
// a row of equally wide tabs, one per page of a ViewPager, that follows and drives the pager.
// Only the members the app calls; d(int) returns the tab view of a position and b(int) selects it.
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class FixedTabsView extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** The listener that hears the pager's page changes after the tabs do. */
    protected ViewPager.OnPageChangeListener f;
    protected ViewPager pager;
    protected TabsAdapter adapter;

    public FixedTabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setAdapter(TabsAdapter adapter) {
        this.adapter = adapter;
        if (pager != null) {
            initTabs();
        }
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        initTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        f = listener;
    }

    /** Makes one tab per page; a tap on a tab shows its page. */
    private void initTabs() {
        removeAllViews();
        if (adapter == null || pager == null) {
            return;
        }
        PagerAdapter pages = pager.getAdapter();
        int count = pages == null ? 0 : pages.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = adapter.getView(i);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            tab.setLayoutParams(lp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab);
        }
        b(pager.getCurrentItem());
    }

    /** The tab view of a position, or null past the last tab. */
    public View d(int position) {
        return position >= 0 && position < getChildCount() ? getChildAt(position) : null;
    }

    /** Marks the tab of the position as selected and the others as not. */
    public void b(int position) {
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            child.setSelected(child == d(position));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (f != null) {
            f.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (f != null) {
            f.onPageSelected(position);
        }
        b(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (f != null) {
            f.onPageScrollStateChanged(state);
        }
    }
}
