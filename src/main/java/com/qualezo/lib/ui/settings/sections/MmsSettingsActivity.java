/*
 * Builds the MMS settings screen as three groups of preferences and recomputes which rows show
 * each time refreshItems runs. onCreate adds every row in display order and keeps in public fields
 * the rows whose visibility depends on network or APN state. refreshItems reads the current
 * network info, the default transactor's APN list and the app preferences, sets each held row's
 * visible flag, and applies it to the row's view when that view exists. When the MMS settings are
 * auto-configured and the APN list is usable, it also copies the MMSC, proxy and port from that
 * list into the stored MMS preferences.
 */
package com.qualezo.lib.ui.settings.sections;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActivateMobileDataItem;
import com.qualezo.lib.ApnList;
import com.qualezo.lib.ApnSettingsPreference;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.BaseSettingsActivity;
import com.qualezo.lib.BasePreference;
import com.qualezo.lib.ChoicePreference;
import com.qualezo.lib.MmsFixCategoryPref;
import com.qualezo.lib.MmsFixPref;
import com.qualezo.lib.MmsHeaderProvider;
import com.qualezo.lib.MmsNetworkPref;
import com.qualezo.lib.MmsProxyPref;
import com.qualezo.lib.MmsSendSizeLimitPreference;
import com.qualezo.lib.MmsSizePref;
import com.qualezo.lib.MmsTimeoutPref;
import com.qualezo.lib.MobileDataController;
import com.qualezo.lib.MmsTransactionManager;
import com.qualezo.lib.PreferWifiPreference;
import com.qualezo.lib.PreferenceScreen;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SaveMmsToGalleryItem;
import com.qualezo.lib.SettingsCategoryPreference;
import com.qualezo.lib.SettingsItemBase;
import com.qualezo.lib.SmsNotificationPref;
import com.qualezo.lib.util.ViewUtil;

public class MmsSettingsActivity extends BaseSettingsActivity {
    /**
     * These fields are assigned only in onCreate, so refreshItems relies on onCreate having run
     * first or it would dereference null.
     */
    public SettingsCategoryPreference apnCategoryHeader;
    public MmsProxyPref mmsProxyPref;
    public MmsTimeoutPref mmsTimeoutPref;
    public MmsSizePref mmsSizePref;
    public ChoicePreference apnSummaryPref;
    public ApnSettingsPreference apnSettingsPref;
    public MmsNetworkPref mmsNetworkPref;
    public MmsFixPref mmsFixPref;
    public ActivateMobileDataItem activateMobileDataPref;
    public PreferWifiPreference preferWifiPref;

    /**
     * Row in a parent settings screen that opens this activity; the screen itself serves as the
     * Context for the launch intent.
     */
    public static class MmsSettingsItem extends SettingsItemBase {
        public MmsSettingsItem(PreferenceScreen preferenceScreen) {
            super(preferenceScreen);
            setTitle(R.string.settings_mms_title);
            intent = MmsSettingsActivity.newIntent(preferenceScreen);
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, MmsSettingsActivity.class);
    }

    @Override
    public RecipientList getSettingsType() {
        return RecipientList.defaultRecipients;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.settings_mms_title);

        // Rows appear in the order they are added: general, MMS network settings, APN settings,
        // then fixes.
        addPreference(new SettingsCategoryPreference(this, R.string.settings_general_category, false));
        addPreference(new SmsNotificationPref(this, getSubscription()));
        addPreference((BasePreference) new SaveMmsToGalleryItem(this, getSubscription()));

        addPreference(new SettingsCategoryPreference(this, R.string.settings_mms_network_settings_title, true));
        addPreference(new MmsSendSizeLimitPreference(this));
        addPreference(mmsNetworkPref = new MmsNetworkPref(this));
        addPreference(apnCategoryHeader = new SettingsCategoryPreference(this, R.string.mms_network_settings_apn_settings_title, true));
        addPreference(apnSettingsPref = new ApnSettingsPreference(this));
        addPreference(apnSummaryPref = new ChoicePreference(this, R.string.mms_network_settings_apn_settings_summary));
        addPreference(mmsSizePref = new MmsSizePref(this));
        addPreference(mmsTimeoutPref = new MmsTimeoutPref(this));
        addPreference(mmsProxyPref = new MmsProxyPref(this));
        addPreference(new SettingsCategoryPreference(this, R.string.mms_network_settings_fixes_category, true));
        addPreference(new MmsFixCategoryPref(this));
        addPreference(preferWifiPref = new PreferWifiPreference(this));
        addPreference(activateMobileDataPref = new ActivateMobileDataItem(this));
        addPreference(mmsFixPref = new MmsFixPref(this));
    }

    @Override
    public void refreshItems() {
        // The network row is shown only when the network info reports both connected and data
        // enabled.
        boolean networkVisible = mmsNetworkPref.getNetworkInfo().isConnected() && mmsNetworkPref.getNetworkInfo().isDataEnabled();
        mmsNetworkPref.visible = networkVisible;
        View networkView = mmsNetworkPref.view;
        // A row whose view has not been created yet only gets its visible flag updated here.
        if (networkView != null) {
            networkView.setVisibility(ViewUtil.toVisibility(networkVisible));
        }

        // When roaming, every row handled below is hidden: prefer Wi-Fi, activate mobile data, the
        // fix row, the APN header and all APN rows.
        boolean notRoaming = !mmsNetworkPref.getNetworkInfo().isRoaming();

        // Prefer Wi-Fi is also hidden when the header provider built from the default transactor's
        // loaded settings reports true for its carrier check.
        boolean preferWifiVisible = notRoaming
                && !new MmsHeaderProvider(MmsTransactionManager.getInstance().getDefaultTransactor().loadSettings()).isVerizonMms();
        preferWifiPref.visible = preferWifiVisible;
        View preferWifiView = preferWifiPref.view;
        if (preferWifiView != null) {
            preferWifiView.setVisibility(ViewUtil.toVisibility(preferWifiVisible));
        }

        // The activate-mobile-data row appears only if the controller reports that it can set
        // mobile data.
        boolean activateMobileDataVisible = notRoaming && MobileDataController.getInstance().canSetMobileData();
        activateMobileDataPref.visible = activateMobileDataVisible;
        View activateMobileDataView = activateMobileDataPref.view;
        if (activateMobileDataView != null) {
            activateMobileDataView.setVisibility(ViewUtil.toVisibility(activateMobileDataVisible));
        }

        mmsFixPref.visible = notRoaming;
        View mmsFixView = mmsFixPref.view;
        if (mmsFixView != null) {
            mmsFixView.setVisibility(ViewUtil.toVisibility(notRoaming));
        }

        apnCategoryHeader.visible = notRoaming;
        View apnCategoryView = apnCategoryHeader.view;
        if (apnCategoryView != null) {
            apnCategoryView.setVisibility(ViewUtil.toVisibility(notRoaming));
        }

        ApnList apnList = MmsTransactionManager.getInstance().getDefaultTransactor().getApnSettings();
        // manualApn is true when the APN list is unusable or the user has turned on the manual MMS
        // APN preference. Example: with an unusable list, apnDataAvailable is false and manualApn
        // is true, so outside roaming the summary row shows, the APN settings row hides, and size,
        // timeout and proxy show.
        boolean apnDataAvailable = !apnList.isUnusable();
        boolean manualApn = !apnDataAvailable || AppPreferences.getInstance().manualMmsApnPref.getValue();

        // While not roaming, exactly one of the APN settings row and the APN summary row is
        // visible; while roaming, neither is.
        boolean apnSettingsVisible = notRoaming && apnDataAvailable;
        apnSettingsPref.visible = apnSettingsVisible;
        View apnSettingsView = apnSettingsPref.view;
        if (apnSettingsView != null) {
            apnSettingsView.setVisibility(ViewUtil.toVisibility(apnSettingsVisible));
        }

        boolean apnSummaryVisible = notRoaming && !apnDataAvailable;
        apnSummaryPref.visible = apnSummaryVisible;
        View apnSummaryView = apnSummaryPref.view;
        if (apnSummaryView != null) {
            apnSummaryView.setVisibility(ViewUtil.toVisibility(apnSummaryVisible));
        }

        // Size, timeout and proxy share one condition: not roaming and manual APN in effect.
        boolean mmsSizeVisible = notRoaming && manualApn;
        mmsSizePref.visible = mmsSizeVisible;
        View mmsSizeView = mmsSizePref.view;
        if (mmsSizeView != null) {
            mmsSizeView.setVisibility(ViewUtil.toVisibility(mmsSizeVisible));
        }

        boolean mmsTimeoutVisible = notRoaming && manualApn;
        mmsTimeoutPref.visible = mmsTimeoutVisible;
        View mmsTimeoutView = mmsTimeoutPref.view;
        if (mmsTimeoutView != null) {
            mmsTimeoutView.setVisibility(ViewUtil.toVisibility(mmsTimeoutVisible));
        }

        boolean mmsProxyVisible = notRoaming && manualApn;
        mmsProxyPref.visible = mmsProxyVisible;
        View mmsProxyView = mmsProxyPref.view;
        if (mmsProxyView != null) {
            mmsProxyView.setVisibility(ViewUtil.toVisibility(mmsProxyVisible));
        }

        // Copy the carrier's APN values into the MMS preferences when they are auto-configured
        if (notRoaming && AppPreferences.getInstance().buildMmsSettings().isAutoConfigured() && !apnList.isUnusable()) {
            AppPreferences mmsAppPrefs = AppPreferences.getInstance();
            mmsAppPrefs.mmscUrlPref.set(apnList.getMmsc());
            mmsAppPrefs.mmsProxyPref.set(apnList.getProxyAddress());
            // The port is stored as a decimal string, so a proxy port of 8080 is saved as "8080".
            // These writes repeat on every qualifying refresh and overwrite whatever values were
            // stored before.
            mmsAppPrefs.mmsPortPref.set(Integer.toString(apnList.getProxyPort()));
        }
    }
}
