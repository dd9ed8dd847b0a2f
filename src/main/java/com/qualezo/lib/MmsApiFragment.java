package com.qualezo.lib;

import android.os.Bundle;
import android.view.View;

import com.cung.gintext.hollow.R;

public class MmsApiFragment extends BaseSelector<String> {

    public MmsApiFragment() {
        super(MmsNetworkPref.apiOptions);
    }

    @Override
    public void onCreateContent(Bundle state) {
        super.onCreateContent(state);
        setTitle(R.string.settings_mms_api_title);

        View okButton = getContentView().findViewById(R.id.ok);
        // OK stores the selected option into mmsApiPref.
        setOnClick(okButton, v -> AppPreferences.getInstance().mmsApiPref.set((String) getSelectedValue()));
    }

    @Override
    public int getSelectedIndex() {
        return MarkerInterface3.indexOf(AppPreferences.getInstance().mmsApiPref.get());
    }

}
