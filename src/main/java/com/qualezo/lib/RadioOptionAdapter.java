/*
 * List adapter over prebuilt radio option rows, one per option in the labeled map. Each row's
 * inner layout is widened to a common width and centered. getView returns the same row for a
 * position each time and only refreshes its radio button from the list view's checked position.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.facebook.R;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.ui.common.base.BaseRadioButton;
import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RadioOptionAdapter extends BaseAdapter {

    public ListView listView;
    public List<View> items;

    public RadioOptionAdapter(Context context, ListView listView, LabeledOptionMap<Integer> labeledOptionMap) {
        this.listView = listView;
        List views = new ArrayList();
        for (Iterator iterator = labeledOptionMap.values().iterator(); iterator.hasNext();) {
            ContextValue option = (ContextValue) iterator.next();
            views.add(option.createView(context));
        }
        // All option rows get the width of the widest one
        int maxWidth = 0;
        // Each inner layout is measured and the widest is kept; widths 120, 150 and 90 give 150.
        for (View view : (List<View>) views) {
            maxWidth = Math.max(maxWidth, ViewUtil.measureWidth((BaseLinearLayout) view.findViewById(R.drawable.com_facebook_button_background)));
        }
        for (View view : (List<View>) views) {
            BaseLinearLayout baseLinearLayout = (BaseLinearLayout) view.findViewById(R.drawable.com_facebook_button_background);
            ViewUtil.setLayoutWidth((ViewWrapper) baseLinearLayout, maxWidth);
            baseLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        this.items = views;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Rows are fixed, so the position serves as the id.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored because each position already owns its view.
        View optionView = items.get(i);
        BaseRadioButton radioButton = (BaseRadioButton) optionView.findViewById(com.cung.gintext.hollow.R.id.radioButton);
        radioButton.setChecked(listView.getCheckedItemPosition() == i);
        return optionView;
    }
}
