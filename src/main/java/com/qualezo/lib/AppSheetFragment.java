package com.qualezo.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cung.gintext.hollow.R;

import java.util.Locale;

/**
 * The sheet over the conversation list that asks for consent to ads where that is required (see
 * {@link AdTracker#needsAdIdUpdate()}). Agreeing stores the consent for the current ad id and
 * sends it to the ad setup server; the other choice is to upgrade to Pro through billing.
 */
public class AppSheetFragment extends RecordingCallback {
    public Dialog dialog;
    /** Set once the sheet was closed by the user or by the list, so it is not brought back. */
    public boolean userDismissed;

    /** The sheet showing on the host, or null. */
    public static AppSheetFragment find(FragmentActivity host) {
        if (host == null) {
            return null;
        }
        Fragment fragment = host.getSupportFragmentManager().findFragmentByTag(AppSheetFragment.class.getName());
        return fragment instanceof AppSheetFragment ? (AppSheetFragment) fragment : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.convolist_ads_consent_title)
                .setMessage(R.string.convolist_ads_consent_message)
                .setPositiveButton(R.string.convolist_ads_consent_agree, (d, which) -> recordConsent())
                .setNegativeButton(R.string.convolist_ads_consent_upgrade,
                        (d, which) -> BillingHelper2.getInstance().purchaseUpgrade(requireActivity()))
                .create();
        return dialog;
    }

    /**
     * Stores the consent under the ad id it was given for, with the language and the text shown,
     * and sends it in the background.
     */
    public final void recordConsent() {
        String adIdHash = AppPreferences.getInstance().adminAppIdPref.get();
        TextEntry entry = new TextEntry(adIdHash, Locale.getDefault().getLanguage(),
                System.currentTimeMillis(), getString(R.string.convolist_ads_consent_message));
        AppPreferences.getInstance().accountPref.putEntry(entry);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> AdTracker.getInstance().sendSetupReport());
        userDismissed = true;
    }

    @Override
    public void onCancel(DialogInterface d) {
        super.onCancel(d);
        userDismissed = true;
    }

    /**
     * Closes the sheet. {@code allowStateLoss} permits closing after the host saved its state;
     * {@code fromDialog} means the dialog itself is already closing.
     */
    public void dismiss(boolean allowStateLoss, boolean fromDialog) {
        if (fromDialog) {
            return;
        }
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        }
        else {
            dismiss();
        }
    }
}
