/*
 * Maps stored action codes, held as strings, to label resources for notification action buttons;
 * the direct reply entry is added only when enabled and on Android N or later.
 */
package com.qualezo.lib;

import android.os.Build;

import com.cung.gintext.hollow.R;

public final class NotificationActionLabels extends LabeledOptionMap<String> {

    public final boolean directReplyEnabled;

    public NotificationActionLabels(boolean directReplyEnabled) {
        this.directReplyEnabled = directReplyEnabled;

        // Codes are put in this sequence, not in numeric order, so "7" is added third and "3"
        // last.
        put("0", R.string.define_actions_button_unused);
        put("1", R.string.wearable_action_label_mark_as_read);
        put("7", R.string.wearable_action_label_mark_as_unread);
        if (this.directReplyEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            put("2", R.string.define_actions_button_direct_reply);
        }
        put("4", R.string.define_actions_button_quick_reply);
        put("5", R.string.quickreply_actionbar_open_app);
        put("6", R.string.settings_signatures_menu_delete);
        put("3", R.string.wearable_action_label_call);
    }
}
