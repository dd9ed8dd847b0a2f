/*
 * Lists apps that can share a plain-text promotion message, built by formatting the promo info's
 * message string with its link. Apps whose package names match the exclusion filter are left out.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualezo.lib.ui.main.App;

public class ShareAppFragment extends BaseListFragment {

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Context context = getContext();
        // Without a context the fragment is not attached, and the list is left without an adapter.
        if (context == null) {
            return;
        }

        AppPromoInfo promoInfo = App.app.getAppPromoInfo();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(promoInfo.messageResId, promoInfo.link));
        intent.setType("text/plain");

        // Packages whose names contain any of these are left out of the list
        PackageFilter DefaultAppsExcludeFilter = packageName -> !packageName.contains("bluetooth") &&
                !packageName.contains("print") &&
                !packageName.contains("blueftp") &&
                !packageName.contains("handcent") &&
                !packageName.contains("QKSMS") &&
                !packageName.contains("gosms") &&
                !packageName.contains("com.android.mms") &&
                !packageName.contains("chompsms");

        // The filter matches case-sensitive substrings, so a name containing "qksms" in lower case
        // is not excluded by the "QKSMS" entry.
        ShareAdapter adapter = new ShareAdapter(context, intent, DefaultAppsExcludeFilter);
        getList().setAdapter(adapter);
    }
}
