/*
 * Settings screen for one conversation's recipients, whose items edit the settings returned by
 * getSettings(). createIntent packs the recipients as bytes under "contacts", the default-mode
 * flag under "wdb" and the contact-colour flag under "wctcs". getRecipients and isDefaultMode read
 * these back from the launch intent. onCreate builds the item list once, skipping some items by
 * quick-convo mode, flag or group status. updateItemsVisibility then toggles the tip, its divider
 * and the reset item.
 */
package com.qualezo.lib.ui.settings.sections.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.BaseSettingsActivity;
import com.qualezo.lib.BasePreference;
import com.qualezo.lib.BubbleStyleSettingsItem2;
import com.qualezo.lib.ComposeBase;
import com.qualezo.lib.ContactColorPreference;
import com.qualezo.lib.ConvertSmsToMmsPreference;
import com.qualezo.lib.DividerPreference;
import com.qualezo.lib.GroupMmsPreference;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.LongHoldTipItem;
import com.qualezo.lib.MessageLimitPreference;
import com.qualezo.lib.SmsNotificationPref;
import com.qualezo.lib.DefaultReceiptsSetting;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.ResetToDefaultsItem;
import com.qualezo.lib.SaveMmsToGalleryItem;
import com.qualezo.lib.SendingModePreference;
import com.qualezo.lib.SettingsCategoryPreference;
import com.qualezo.lib.SettingsItemBase;
import com.qualezo.lib.PerContactHeader;
import com.qualezo.lib.ThemedActivity;
import com.qualezo.lib.ui.settings.sections.notificationstyle.NotificationStyleActivity;
import com.qualezo.lib.ui.settings.sections.signature.ChooseSignatureActivity;
import com.qualezo.lib.util.ViewUtil;

public class SettingsPerContactActivity extends BaseSettingsActivity
{
    /**
     * These three fields are read by updateItemsVisibility; the divider follows whether the tip is
     * shown.
     */
    public LongHoldTipItem longHoldItem;
    public DividerPreference convoListItem;
    public ResetToDefaultsItem contactActionItem;

    /**
     * When recipients is null the "contacts" extra is left out; both boolean extras are always
     * written.
     */
    public static Intent createIntent(Context context, RecipientList recipients, boolean isDefaultMode, boolean isHideNotificationShown)
    {
        Intent intent = new Intent(context, SettingsPerContactActivity.class);
        if (recipients != null) {
            intent.putExtra("contacts", Logger2.toBytes(recipients));
        }
        intent.putExtra("wdb", isDefaultMode);
        intent.putExtra("wctcs", isHideNotificationShown);
        return intent;
    }

    /**
     * Link row that opens this screen for the recipients of a compose screen.
     */
    public static class PerConvoItem extends SettingsItemBase
    {
        public ComposeBase recipients;

        public PerConvoItem(ThemedActivity activity, ComposeBase recipients)
        {
            super(activity);
            this.recipients = recipients;
            setTitleRes(R.string.settings_per_convo_title);
        }

        /**
         * The intent is built on each call from the compose screen's current recipients, passed
         * through RecipientList.copyOf, with both flags false. Screens opened this way therefore
         * never show the contact colour item.
         */
        @Override
        public Intent getIntent()
        {
            RecipientList prefs = recipients.getRecipients();
            return createIntent(activity, RecipientList.copyOf(prefs), false, false);
        }
    }

    @Override
    public boolean isDefaultMode() {
        // A missing "wdb" extra counts as false.
        return getLaunchArgs().intent.getBooleanExtra("wdb", false);
    }

    @Override
    public RecipientList getRecipients() {
        // Decodes the "contacts" bytes through the launch args cache; onCreate calls this several
        // times.
        return getLaunchArgs().getCachedBytes("contacts");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_per_contact_settings_title);
        // In quick-convo mode the header naming the recipients is left out.
        if (!isQuickConvo()) {
            addItem(new PerContactHeader(this, asContext().getString(R.string.settings_per_contact_for, getRecipients().getDisplayNames())));
        }
        // The tip text embeds this screen's own title string.
        addItem(longHoldItem = new LongHoldTipItem(this, AppPreferences.getInstance().showLongHoldTipPref, getString(R.string.settings_long_hold_convo_list_note, getString(R.string.settings_per_contact_settings_title))));
        addItem(convoListItem = new DividerPreference(this, true));
        // The default is true when "wctcs" is absent, but createIntent always writes it. For
        // example, PerConvoItem passes false, so its screen has no colour item.
        if (getLaunchArgs().intent.getBooleanExtra("wctcs", true)) {
            addItem(new ContactColorPreference(this, getSettings()));
        }
        addItem(new BubbleStyleSettingsItem2(this, getSettings()));
        addItem(new NotificationStyleActivity.NotificationStyleItem(this, getRecipients()));
        addItem(new SettingsCategoryPreference(this, R.string.settings_sending_category, true));
        addItem(new SendingModePreference(this, getSettings()));
        addItem(new ChooseSignatureActivity.ChooseSignatureLink(this, getRecipients()));
        addItem(new SettingsCategoryPreference(this, R.string.settings_messaging_category, true));
        addItem(new DefaultReceiptsSetting(this, getSettings()));
        addItem(new SmsNotificationPref(this, getSettings()));
        // The group MMS item is added only for group conversations, with false as its third
        // argument, where the main screen passes true.
        if (getRecipients().isGroup()) {
            addItem(new GroupMmsPreference(this, getSettings(), false));
        }
        addItem((BasePreference) new SaveMmsToGalleryItem(this, getSettings()));
        addItem(new ConvertSmsToMmsPreference(this, getSettings()));
        addItem(new SettingsCategoryPreference(this, R.string.settings_more_stuff_category, true));
        addItem(new MessageLimitPreference(this, getSettings()));
        addItem(contactActionItem = new ResetToDefaultsItem(this, getSettings(), false));
    }

    @Override
    public void updateItemsVisibility() {
        BasePreference tipItem = longHoldItem;
        // The tip shows only when its preference is enabled and the screen is not in default mode.
        // The flag is stored and also pushed to the view directly, because the view is null until
        // it has been created.
        boolean showTip = AppPreferences.getInstance().showLongHoldTipPref.isEnabled() && !isDefaultMode();
        tipItem.visible = showTip;
        View view = tipItem.view;
        if (view != null) {
            view.setVisibility(BasePreference.toVisibility(showTip));
        }
        // The divider is shown exactly when the tip is, using the value just set.
        convoListItem.showDivider = longHoldItem.visible;
        // Equivalent to showing the reset item only when not in quick-convo mode and getSettings()
        // matches one of the list's keys.
        contactActionItem.setVisible(isQuickConvo() || !getSettings().anyMatch(list.getKeys()) ? false : true);
    }
}
