/*
 * Top-level settings screen for the default recipients, built in onCreate as five titled groups of
 * items and links to sub-screens. Four items are kept in fields because updateItemsVisibility
 * shows or hides them from app preferences, billing availability and launcher badge support. The
 * SIM rows depend on how many SIMs the phone reports. onCreate ends by asking LauncherIconManager
 * to restart the main activity with new-task and clear-top flags.
 */
package com.qualezo.lib.ui.settings.sections.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AdPositionPreference;
import com.qualezo.lib.AdvancedSettingsItem;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.BadgeAppIconPreference;
import com.qualezo.lib.BadgeProviders;
import com.qualezo.lib.BaseSettingsActivity;
import com.qualezo.lib.BasePreference;
import com.qualezo.lib.BillingHelper2;
import com.qualezo.lib.CustomiseLookItem;
import com.qualezo.lib.ExtrasPreference;
import com.qualezo.lib.GeneralSettingItem;
import com.qualezo.lib.GroupMmsPreference;
import com.qualezo.lib.LauncherIconManager;
import com.qualezo.lib.MessageLimitPreference;
import com.qualezo.lib.MiscPreference;
import com.qualezo.lib.MobileContactsOnlyPreference;
import com.qualezo.lib.PhoneNumberHelper;
import com.qualezo.lib.PrerenderUrlPreference;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.RemoveAdsItem;
import com.qualezo.lib.SendingModePreference;
import com.qualezo.lib.CloseKeyboardAfterSendingPref;
import com.qualezo.lib.SendingPreference;
import com.qualezo.lib.SettingsCategoryPreference;
import com.qualezo.lib.SentSoundSetting;
import com.qualezo.lib.SimManager;
import com.qualezo.lib.SimSettingsItem;
import com.qualezo.lib.ui.settings.sections.MmsSettingsActivity;
import com.qualezo.lib.ui.settings.sections.SmsSettingsActivity;
import com.qualezo.lib.ui.settings.sections.blacklist.BlacklistedActivity;
import com.qualezo.lib.ui.settings.sections.notificationstyle.NotificationStyleActivity;
import com.qualezo.lib.ui.settings.sections.signature.ChooseSignatureActivity;
import com.qualezo.lib.ui.settings.sections.support.SettingsSupportActivity;

public class SettingsActivity extends BaseSettingsActivity
{
    /**
     * These four fields are assigned in onCreate and read only by updateItemsVisibility.
     */
    public RemoveAdsItem removeAdsItem;
    public ManageAdsActivity.ManageAdsItem manageAdsItem;
    public AdPositionPreference adPositionItem;
    /**
     * Holds the badge icon preference; updateItemsVisibility shows it only when a badge provider
     * is found for the detected launcher.
     */
    public BadgeAppIconPreference smsRoleItem;

    public static Intent createIntent(Context context)
    {
        return new Intent(context, SettingsActivity.class);
    }

    /**
     * Always true; the per-contact screen instead reads this flag from its launch intent.
     */
    @Override
    public boolean isDefaultMode() {
        return true;
    }

    @Override
    public RecipientList getRecipients() {
        return RecipientList.defaultRecipients;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);

        // The first header passes false and each later header passes true.
        addItem(new SettingsCategoryPreference(this, R.string.settings_general_category, false));
        addItem(new GeneralSettingItem(this));
        addItem(removeAdsItem = new RemoveAdsItem(this));
        addItem(manageAdsItem = new ManageAdsActivity.ManageAdsItem(this));
        addItem(adPositionItem = new AdPositionPreference(this));
        addItem(new SettingsSupportActivity.SettingsSupportLink(this));

        addItem(new SettingsCategoryPreference(this, R.string.settings_customize_category, true));
        addItem(new CustomiseLookItem(this));
        addItem(new NotificationStyleActivity.NotificationStyleItem(this, RecipientList.defaultRecipients));
        addItem(smsRoleItem = new BadgeAppIconPreference(this));

        addItem(new SettingsCategoryPreference(this, R.string.settings_messaging_category, true));
        addItem(new SmsSettingsActivity.SmsSettingsItem(this));
        addItem(new MmsSettingsActivity.MmsSettingsItem(this));
        addItem(new GroupMmsPreference(this, getSettings(), true));
        // With several SIMs, one row is added per slot 0 and 1 whose subscription id is not
        // negative. For example, ids 3 and -1 give a single row for slot 0 with id 3. With one
        // SIM, a single row is added with slot -1 and id -1.
        if (PhoneNumberHelper.getInstance().hasMultipleSims()) {
            int sim0 = SimManager.getInstance().getSubIdForSlot(0);
            if (sim0 >= 0) {
                addItem(new SimSettingsItem(this, 0, sim0));
            }
            int sim1 = SimManager.getInstance().getSubIdForSlot(1);
            if (sim1 >= 0) {
                addItem(new SimSettingsItem(this, 1, sim1));
            }
        }
        else {
            addItem(new SimSettingsItem(this, -1, -1));
        }

        addItem(new SettingsCategoryPreference(this, R.string.settings_sending_category, true));
        addItem(new SendingPreference(this));
        addItem(new SendingModePreference(this, getSettings()));
        addItem(new ChooseSignatureActivity.ChooseSignatureLink(this, RecipientList.defaultRecipients));
        addItem(new SentSoundSetting(this));
        addItem(new CloseKeyboardAfterSendingPref(this));

        addItem(new SettingsCategoryPreference(this, R.string.settings_more_stuff_category, true));
        addItem(new ExtrasPreference(this));
        addItem(new MiscPreference(this));
        addItem(new MobileContactsOnlyPreference(this));
        addItem(new MessageLimitPreference(this, getSettings()));
        addItem(new PrerenderUrlPreference(this));
        addItem(new AdvancedSettingsItem(this));
        addItem(new BlacklistedActivity.BlacklistedItem(this));

        // This runs on every creation of this screen, after all items have been added.
        LauncherIconManager.instance.restartMainActivity(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void updateItemsVisibility() {
        // Remove-ads shows only when loadCountPref is enabled. Manage-ads and ad position both
        // need rateLimitPref on and loadCountPref off, and then split on billing: with billing
        // available manage-ads shows, without it ad position shows. So at most one of those two is
        // visible, and neither is visible while remove-ads is.
        removeAdsItem.setVisible(AppPreferences.getInstance().loadCountPref.isEnabled());
        manageAdsItem.setVisible(AppPreferences.getInstance().rateLimitPref.get() && !AppPreferences.getInstance().loadCountPref.isEnabled() && BillingHelper2.getInstance().isBillingAvailable());
        adPositionItem.setVisible(AppPreferences.getInstance().rateLimitPref.get() && !AppPreferences.getInstance().loadCountPref.isEnabled() && !BillingHelper2.getInstance().isBillingAvailable());
        BasePreference badgeItem = smsRoleItem;
        Context context = asContext();
        // detectLauncher picks the launcher, and find looks up a badge provider for it; a null
        // result hides the badge item.
        badgeItem.setVisible(BadgeProviders.find(context, BadgeProviders.detectLauncher(context)) != null);
    }
}
