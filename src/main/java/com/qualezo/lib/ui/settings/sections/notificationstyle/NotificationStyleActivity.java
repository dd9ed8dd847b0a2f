/*
 * Builds the main notification style screen, globally or for the contacts in the launch intent,
 * with every preference reading and writing the settings returned by getSettings. onCreate adds
 * all rows once and picks the icon and light preferences by Android version. refreshState then
 * recomputes which rows are visible. The heads-up and bar rows depend on Lollipop support, an Oreo
 * restriction check and their parent setting. NotificationStyleItem is the row elsewhere in
 * settings that opens this screen and takes its title from the contacts.
 */
package com.qualezo.lib.ui.settings.sections.notificationstyle;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.ThemedActivity;
import com.qualezo.lib.BarToggle;
import com.qualezo.lib.BaseSettingsActivity;
import com.qualezo.lib.NotificationStyleKeys;
import com.qualezo.lib.ListItemPreference;
import com.qualezo.lib.DrawableLoader;
import com.qualezo.lib.HeadsUpToggle;
import com.qualezo.lib.PerContactHeader;
import com.qualezo.lib.SettingsCategoryPreference;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.NotificationIconPreference;
import com.qualezo.lib.NotificationIconLegacyPreference;
import com.qualezo.lib.SettingKeys;
import com.qualezo.lib.BooleanSetting;
import com.qualezo.lib.SettingsItemBase;
import com.qualezo.lib.ChoicePreference2;
import com.qualezo.lib.ShowMessageTextSetting;
import com.qualezo.lib.BooleanToggleItem;
import com.qualezo.lib.WakeUpScreenPreference;
import com.qualezo.lib.NotificationRepeatsItem;
import com.qualezo.lib.PebbleNotifyPreference;
import com.qualezo.lib.ResetToDefaultsItem;
import com.qualezo.lib.ActivityResultHandler;
import com.qualezo.lib.NotificationStyleSetting;
import com.qualezo.lib.NotificationVibratePreference;
import com.qualezo.lib.TestButtonHandler;
import com.qualezo.lib.util.ViewUtil;
import com.qualezo.lib.SoundPreference;
import com.qualezo.lib.EditDefaultMessagesItem;
import com.qualezo.lib.LegacyLightPreference;
import com.qualezo.lib.ActionHintPreference;
import com.qualezo.lib.BarInCallPreference;
import com.qualezo.lib.BarConvoPreference;
import com.qualezo.lib.BarPrivacyPreference;

public class NotificationStyleActivity extends BaseSettingsActivity {
    /**
     * These rows are kept in fields because refreshState changes their visibility after creation.
     */
    public ResetToDefaultsItem resetItem;
    public HeadsUpToggle headsUpToggle;
    public ListItemPreference listPreference;
    public NotificationStyleKeys styleKeysPreference;
    public BarToggle barToggle;
    public PebbleNotifyPreference pebblePreference;

    public static Intent createIntent(Context context, RecipientList contacts) {
        Intent intent = new Intent(context, NotificationStyleActivity.class);
        if (contacts != null) {
            intent.putExtra("contacts", Logger2.toBytes(contacts));
        }
        return intent;
    }

    @Override
    public RecipientList getContacts() {
        return getIntentExtras().get("contacts");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.defaultnotificationstyle_title);

        if (!isGlobal()) {
            addPreference(new PerContactHeader(this, getString(R.string.settings_per_contact_for, getContacts().getDisplayNames())));
        } else {
            new TestButtonHandler(this).bindTestButton(getTopBar());
        }

        // The in-car category appears only in global mode, and only when at least one of its two
        // rows will be added.
        boolean inCarMode = isGlobal() && AppPreferences.getInstance().enableAnalyticsPref.isOn();
        boolean editSnippets = isGlobal() && AppPreferences.getInstance().editDefaultMessagesPref.isDefault();
        if (inCarMode || editSnippets) {
            addPreference(new SettingsCategoryPreference(this, R.string.in_car_integration_category, false));
        }
        if (inCarMode) {
            addPreference(new BooleanToggleItem(this));
        }
        if (editSnippets) {
            addPreference(new EditDefaultMessagesItem(this));
        }

        // This header passes true only when the in-car category precedes it, matching the other
        // headers, where only the first category on a screen passes false.
        addPreference(new SettingsCategoryPreference(this, R.string.notification_action_category, inCarMode || editSnippets));
        addPreference(new DefineActionsActivity.DefineActionsItem(this, getContacts()));
        addPreference(new SettingsCategoryPreference(this, R.string.notificationstyle_headsup_category, true));
        addPreference(headsUpToggle = new HeadsUpToggle(this, getSettings()));
        addPreference(styleKeysPreference = new NotificationStyleKeys(this, getSettings().get(SettingKeys.Keys.headsUpStyle)));
        addPreference(listPreference = new ListItemPreference(this, getSettings()));
        addPreference(barToggle = new BarToggle(this, getSettings().get(SettingKeys.Keys.barStyle)));
        addPreference(new SettingsCategoryPreference(this, R.string.notification_style_category, true));
        // On Lollipop and later the icon preference is bound to notificationIcon; older versions
        // use the legacy preference on a separate key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addPreference(new NotificationIconPreference(this, getSettings().get(SettingKeys.Keys.notificationIcon)));
        } else {
            addPreference(new NotificationIconLegacyPreference(this, getSettings().get(SettingKeys.Keys.legacyNotificationIcon)));
        }
        addPreference(new SoundPreference(this, getSettings().get(SettingKeys.Keys.sound)));
        addPreference(new ActivityResultHandler(this, getSettings().get(SettingKeys.Keys.vibrate)));
        // The light preference is added only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            addPreference(new LegacyLightPreference(this, getSettings().get(SettingKeys.Keys.light)));
        }
        addPreference(new ActionHintPreference(this, getContacts(), getSettings().get(SettingKeys.Keys.vibratePattern)));
        addPreference(new WakeUpScreenPreference(this, getSettings().get(SettingKeys.Keys.wakeUpScreen)));
        addPreference(new NotificationRepeatsItem(this, getSettings().get(SettingKeys.Keys.repeats)));
        addPreference(pebblePreference = new PebbleNotifyPreference(this, getSettings()));
        addPreference(new SettingsCategoryPreference(this, R.string.notification_style_bar_inCall, true));
        addPreference(new BarInCallPreference(this, getSettings()));
        addPreference(new NotificationVibratePreference(this, getSettings()));
        addPreference(new SettingsCategoryPreference(this, R.string.notification_style_bar_inConvo, true));
        addPreference(new BarConvoPreference(this, getSettings()));
        addPreference(new BarPrivacyPreference(this, getSettings()));
        addPreference(new SettingsCategoryPreference(this, R.string.notification_style_bar_privacy, true));
        addPreference(new NotificationStyleSetting(this, getSettings()));
        addPreference(new ShowMessageTextSetting(this, getSettings()));
        addPreference(resetItem = new ResetToDefaultsItem(this, getSettings(), false));
    }

    @Override
    public void refreshState() {
        // Each visibility below is set in two places: the visible flag, and the bound view when
        // one exists, because the view may not have been created yet.
        boolean supportsLollipop = ChoicePreference2.hasLollipop();
        headsUpToggle.visible = supportsLollipop;
        View headsUpView = headsUpToggle.view;
        if (headsUpView != null) {
            headsUpView.setVisibility(ViewUtil.toVisibility(supportsLollipop));
        }

        // The list row needs both checks to pass; for example, on Lollipop a failing Oreo check
        // still hides it.
        boolean listVisible = supportsLollipop && ChoicePreference2.isNotOreoRestricted(true);
        listPreference.visible = listVisible;
        View listView = listPreference.view;
        if (listView != null) {
            listView.setVisibility(ViewUtil.toVisibility(listVisible));
        }

        // The style keys row follows headsUpToggle's setting through isStyleEnabled, so it shows
        // before Lollipop, or when that setting is at its default or equals modeEnabled.
        boolean styleKeysVisible = isStyleEnabled(headsUpToggle.setting);
        styleKeysPreference.visible = styleKeysVisible;
        View styleKeysView = styleKeysPreference.view;
        if (styleKeysView != null) {
            styleKeysView.setVisibility(ViewUtil.toVisibility(styleKeysVisible));
        }

        // The bar row follows listPreference's setting in the same way, and is also hidden when
        // the Oreo check fails.
        boolean barVisible = isStyleEnabled(listPreference.setting) && ChoicePreference2.isNotOreoRestricted(true);
        barToggle.visible = barVisible;
        View barView = barToggle.view;
        if (barView != null) {
            barView.setVisibility(ViewUtil.toVisibility(barVisible));
        }

        // The Pebble row is shown only while the pebble key is at its default.
        boolean pebbleVisible = SettingKeys.Keys.pebble.isDefault();
        pebblePreference.visible = pebbleVisible;
        View pebbleView = pebblePreference.view;
        if (pebbleView != null) {
            pebbleView.setVisibility(ViewUtil.toVisibility(pebbleVisible));
        }

        // The reset row is never shown in global mode.
        resetItem.setVisible(!isGlobal() && getSettings().anyMatch(list.getKeys()));
    }

    /**
     * Returns true before Lollipop, whatever the setting holds. On Lollipop and later it returns
     * true for a default setting or a value equal to modeEnabled. For example, on Lollipop a
     * non-default value other than modeEnabled gives false.
     */
    public final boolean isStyleEnabled(BooleanSetting<String> setting) {
        return !ChoicePreference2.hasLollipop() || setting.isDefault() || ChoicePreference2.modeEnabled.equals(setting.get());
    }

    public static class NotificationStyleItem extends SettingsItemBase {
        public NotificationStyleItem(ThemedActivity activity, RecipientList contacts) {
            super(activity);
            // contacts.isEnabled picks the default-style title, and otherwise the per-contact
            // prompt. contacts must be non-null here, whereas createIntent accepts null.
            setTitleRes(contacts.isEnabled() ? R.string.defaultnotificationstyle_title : R.string.settings_per_contact_notifications_prompt);
            intent = createIntent(context, contacts);
        }
    }
}
