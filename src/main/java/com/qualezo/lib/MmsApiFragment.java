/*
 * Selector dialog over MmsNetworkPref.apiOptions that preselects the entry matching the stored MMS
 * API preference. Tapping OK saves the selected value to that preference and dismisses the dialog.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.view.View;

import com.cung.gintext.hollow.R;

public class MmsApiFragment extends BaseSelector<String> {

    public MmsApiFragment() {
        super(MmsNetworkPref.apiOptions);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        setTitleResource(R.string.settings_mms_api_title);

        View okButton = getView().findViewById(R.id.ok);
        setOnClickAndDismiss(okButton, v -> AppPreferences.getInstance().mmsApiPref.set(getSelectedValue()));
    }

    @Override
    public int getInitialIndex() {
        return optionMap.indexOfKey(AppPreferences.getInstance().mmsApiPref.get());
    }

}
