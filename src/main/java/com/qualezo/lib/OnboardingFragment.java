/*
 * Dialog that shows the launcher icon currently in use and a got-it button. createContentView
 * inflates the layout. Once the activity exists, the icon view is filled and the button is wired
 * through setOnClickAndDismiss so that a click sets autoAddIconPref to false.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.R;
import com.qualezo.lib.ui.common.base.BaseImageView;

public class OnboardingFragment extends CommonDialogFragment {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.app_icon_onboarding_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseImageView icon = getView().findViewById(com.smaato.soma.R.id.icon);
        icon.setImageResource(LauncherIconManager.instance.getCurrentIconResource());
        View gotItButton = getView().findViewById(com.cung.gintext.hollow.R.id.got_it);
        setOnClickAndDismiss(gotItButton, view -> AppPreferences.getInstance().autoAddIconPref.set(false));
    }
}
