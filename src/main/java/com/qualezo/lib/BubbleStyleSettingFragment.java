/*
 * Lets the user pick a bubble style from BUBBLE_STYLE_MAP in a radio list. The selector opens on
 * the index of the value stored in bubbleStylePref. The OK button writes the selected value back
 * to that preference and then dismisses the fragment.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.cung.gintext.hollow.R;

public class BubbleStyleSettingFragment extends BaseSelector<Integer> {

    public BubbleStyleSettingFragment() {
        super(BubbleStyleSettingsItem.BUBBLE_STYLE_MAP);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.settings_bubble_style_title);

        View view = getView();
        setOnClickAndDismiss(view.findViewById(R.id.ok), v -> AppPreferences.getInstance().bubbleStylePref.set(getSelectedValue()));
    }

    @Override
    public int getInitialIndex() {
        return optionMap.indexOfKey(AppPreferences.getInstance().bubbleStylePref.get());
    }

    @Override
    public BaseAdapter createAdapter() {
        return new RadioOptionAdapter(getActivity(), listView, optionMap);
    }
}
