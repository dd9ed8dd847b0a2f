package com.qualezo.lib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;

/**
 * Explains that the app's own pop-up needs the "draw over other apps" permission and opens the
 * system page where it is granted (Android 6 and later).
 */
public class PageLauncher extends CommonDialogFragment {

    /** Shows the explanation over the screen; same as {@link #show}. */
    public final void launch(ThemedActivity activity) {
        show(activity);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.draw_over_apps_permission_dialog, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.draw_over_apps_permission_title);
        setDismissOnClick(getView().findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
        setOnClickAndDismiss(getView().findViewById(R.id.settings), v -> openPermissionPage());
    }

    /** Opens the system page for this app's overlay permission. */
    public final void openPermissionPage() {
        if (getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getActivity().getPackageName()));
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.instance.debug("no overlay permission page: " + e);
        }
    }
}
