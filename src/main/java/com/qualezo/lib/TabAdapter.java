package com.qualezo.lib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.TabsAdapter;

/** The tabs of the contacts picker: one title per page of {@link PickPagerAdapter}. */
public class TabAdapter implements TabsAdapter {

    @Override
    public View getView(int position) {
        Context context = AppContext.getContext();
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER);
        tab.setAllCaps(true);
        // On the primary-coloured strip: the selected tab's title in full, the others faded.
        int on = ThemeManager.getInstance().settings.getPrimary().onPrimaryColor;
        tab.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}}, new int[] {on, on & 0x99FFFFFF}));
        tab.setText(PickPagerAdapter.TITLES[position]);
        return tab;
    }
}
