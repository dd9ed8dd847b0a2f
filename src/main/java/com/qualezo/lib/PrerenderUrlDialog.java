package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

/**
 * Picks for which messages links get a preview (off, sent, received, all); OK stores the choice.
 */
public class PrerenderUrlDialog extends BaseSelector<Integer> {

    public PrerenderUrlDialog() {
        super(PrerenderUrlPreference.valueFormatter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitleResource(R.string.settings_url_prerender_title);

        setOnClickAndDismiss(getView().findViewById(R.id.ok),
                v -> AppPreferences.getInstance().urlPrerender.set(getSelectedValue()));
    }

    @Override
    public int getInitialIndex() {
        return optionMap.indexOfKey(AppPreferences.getInstance().urlPrerender.get());
    }
}
