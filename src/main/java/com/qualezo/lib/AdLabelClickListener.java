package com.qualezo.lib;

import android.view.View;

import com.qualezo.lib.ui.settings.sections.main.ManageAdsActivity;

/**
 * The "Ad" label of a native ad row: a tap opens the screen where the user chooses the ad position
 * or removes the ads.
 */
public class AdLabelClickListener implements View.OnClickListener {
    public final ConversationRowHolder row;

    public AdLabelClickListener(ConversationRowHolder row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(ManageAdsActivity.createIntent(view.getContext()));
    }
}
