package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** Offers the upgrade that removes the ads; a tap starts the purchase through the billing service. */
public class RemoveAdsItem extends BasePreference<Object> implements ResultListener2 {
    public RemoveAdsItem(PreferenceScreen screen) {
        super(screen, null);
        setTitle(R.string.settings_remove_ads_title);
        setSummary(R.string.settings_remove_ads_summary);
        setResultListener(this);
    }

    @Override
    public void onResult(BasePreference preference) {
        BillingHelper2.getInstance().purchaseUpgrade(activity);
    }
}
