package com.qualezo.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

/**
 * The ad position row: where the ad shows (top or bottom of the conversation list, or the top of a
 * conversation). The value shows beside the title; a tap opens {@link Chooser}.
 */
public class AdPositionPreference extends BasePreference<FontSizeValue> implements ResultListener2 {
    public static final AdPositionOptions positionOptions = new AdPositionOptions();

    public AdPositionPreference(ThemedActivity screen) {
        super(screen, AppPreferences.getInstance().appPref);
        setTitle(R.string.settings_ad_position_title);
        setResultListener(this);
    }

    @Override
    public void bindView(View view) {
        ((TextView) findOrInflate(view, R.id.title_row_holder, R.layout.settings_preference_value_text))
                .setText(positionOptions.getLabel(context, pref));
    }

    @Override
    public void onResult(BasePreference preference) {
        new Chooser().show(context);
    }

    /**
     * Lists the positions; OK stores the chosen one. The ad server is told the position with each
     * setup fetch, so a new position asks for a fresh setup.
     */
    public static class Chooser extends BaseSelector<Integer> {
        public Chooser() {
            super(positionOptions);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setTitleResource(R.string.settings_ad_position_title);
            setOnClickAndDismiss(getView().findViewById(R.id.ok), v -> {
                Integer position = getSelectedValue();
                if (!position.equals(AppPreferences.getInstance().appPref.get())) {
                    AppPreferences.getInstance().appPref.set(position);
                    AdTracker.getInstance().resetFetchTime();
                }
            });
        }

        @Override
        public int getInitialIndex() {
            return optionMap.indexOfKey(AppPreferences.getInstance().appPref.get());
        }
    }
}
