/*
 * Dialog fragment whose body is inflated from the SMS permission layout; once the activity exists
 * it fills in the title and message from string resources and wires a settings button that opens
 * the system app-details page for one fixed package.
 */
package com.qualezo.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;

public class AndroidAutoPermissionFragment extends CommonDialogFragment {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(getActivity(), R.layout.block_android_auto_sms_permission_dialog, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Setup runs here rather than in createContentView because getView() returns the inflated
        // content only after the view has been created.
        super.onActivityCreated(savedInstanceState);

        setTitleResource(com.facebook.R.string.abc_font_family_caption_material);
        setMessageResource(com.facebook.R.string.abc_font_family_button_material);
        setOnClickAndDismiss(getView().findViewById(R.id.settings), view -> {
            // Uri.fromParts builds a package: URI, the form ACTION_APPLICATION_DETAILS_SETTINGS
            // needs to open that app's details page.
            getActivity().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", "com.google.android.projection.gearhead", null)));
        });
        setDismissOnClick(getView().findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
    }
}
