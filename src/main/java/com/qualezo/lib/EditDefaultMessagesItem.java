package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * In-car switch: whether replies from the car use the default messages
 * ({@link AppPreferences#editDefaultMessagesPref}).
 */
public class EditDefaultMessagesItem extends BaseSwitchPreference {
    public EditDefaultMessagesItem(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().editDefaultMessagesPref);
        setTitle(R.string.settings_edit_default_messages_title);
    }
}
