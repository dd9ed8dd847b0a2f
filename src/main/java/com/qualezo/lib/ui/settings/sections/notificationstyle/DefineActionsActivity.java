/*
 * Builds the notification actions screen, globally or for the contacts in the launch intent, with
 * all values read from getSettings. It holds a gesture setting, the mark-as-read option that
 * depends on it and the gesture preferences, followed by two groups of three action buttons.
 * refreshState hides the mark-as-read row unless the gesture setting holds a non-default, enabled
 * choice. DefineActionsItem is the settings row that opens this screen.
 */
package com.qualezo.lib.ui.settings.sections.notificationstyle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionButtonPreference;
import com.qualezo.lib.ChoiceValue;
import com.qualezo.lib.MarkAsReadPreference;
import com.qualezo.lib.GesturesPreference;
import com.qualezo.lib.ThemedActivity;
import com.qualezo.lib.BaseSettingsActivity;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.PerContactHeader;
import com.qualezo.lib.SettingsCategoryPreference;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SettingKeys;
import com.qualezo.lib.BooleanSetting;
import com.qualezo.lib.SettingsItemBase;
import com.qualezo.lib.NotificationStylePreference;
import com.qualezo.lib.TestButtonHandler;

public class DefineActionsActivity extends BaseSettingsActivity {
    public NotificationStylePreference gesturePreference;
    public MarkAsReadPreference actionsPreference;

    /**
     * A null contact list leaves the "contacts" extra out of the intent.
     */
    public static Intent createIntent(Context context, RecipientList contacts) {
        Intent intent = new Intent(context, DefineActionsActivity.class);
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

        setTitle(R.string.define_actions_title);

        // Per-contact mode shows a header naming the contacts, while the global screen binds the
        // test button to the top bar instead.
        if (!isGlobal()) {
            addPreference(new PerContactHeader(this, getActivityContext().getString(R.string.settings_per_contact_for, getContacts().getDisplayNames())));
        } else {
            new TestButtonHandler(getActivityContext()).bindTestButton(getTopBar());
        }

        // Only this first category passes false; each later header passes true.
        addPreference(new SettingsCategoryPreference(this, R.string.define_actions_gestures_category, false));
        addPreference(gesturePreference = new NotificationStylePreference(this, getSettings().get(SettingKeys.Keys.gesture)));
        addPreference(actionsPreference = new MarkAsReadPreference(this, getSettings()));
        addPreference(new GesturesPreference(this, getSettings()));
        addPreference(new SettingsCategoryPreference(this, R.string.define_actions_buttons_android_category, true));
        // Both button groups reuse the same three title resources and are told apart by their int
        // argument (0 here, 1 below) and their distinct setting keys.
        addPreference(new ActionButtonPreference(this, R.string.define_actions_button_1, getSettings(), 0, SettingKeys.Keys.androidButton1));
        addPreference(new ActionButtonPreference(this, R.string.define_actions_button_2, getSettings(), 0, SettingKeys.Keys.androidButton2));
        addPreference(new ActionButtonPreference(this, R.string.define_actions_button_3, getSettings(), 0, SettingKeys.Keys.androidButton3));
        addPreference(new SettingsCategoryPreference(this, R.string.define_actions_buttons_textra_category, true));
        addPreference(new ActionButtonPreference(this, R.string.define_actions_button_1, getSettings(), 1, SettingKeys.Keys.textraButton1));
        addPreference(new ActionButtonPreference(this, R.string.define_actions_button_2, getSettings(), 1, SettingKeys.Keys.textraButton2));
        addPreference(new ActionButtonPreference(this, R.string.define_actions_button_3, getSettings(), 1, SettingKeys.Keys.textraButton3));
    }

    @Override
    public void refreshState() {
        // Because && short-circuits, a default gesture setting hides actionsPreference without the
        // ChoiceValue check ever running; the row shows only for a non-default, enabled choice.
        actionsPreference.setVisible(!gesturePreference.setting.isDefault() && ((ChoiceValue) ((BooleanSetting) gesturePreference.setting).getChoice()).isEnabled());
    }

    public static class DefineActionsItem extends SettingsItemBase {
        public DefineActionsItem(ThemedActivity activity, RecipientList contacts) {
            super(activity);
            setTitleRes(R.string.define_actions_title);
            // The row opens this activity with the given contacts, using the same createIntent
            // that the screen itself is launched with.
            intent = createIntent(context, contacts);
        }
    }
}
