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
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
        setDialogTitle(R.string.settings_bubble_style_title);

        View view = I();
        // The choice is saved only when OK is pressed. Closing any other way leaves the stored
        // style unchanged.
        setOnClick(view.findViewById(R.id.ok), v -> AppPreferences.getInstance().bubbleStylePref.set((Integer) getSelectedValue()));
    }

    @Override
    public int getInitialIndex() {
        // The selection starts on the option matching the stored style.
        return optionMap.indexOf(AppPreferences.getInstance().bubbleStylePref.get());
    }

    @Override
    public BaseAdapter createAdapter() {
        return new RadioOptionAdapter(h(), optionLabels, optionMap);
    }
}
