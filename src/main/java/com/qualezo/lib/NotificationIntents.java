package com.qualezo.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.quick.QuickConvoActivity;

/**
 * The intents behind a message notification: tapping it and its buttons. Button codes are those
 * of the "define actions" setting: "1" mark as read, "3" call, "4" quick reply, "5" open app,
 * "6" delete, "7" mark as unread; "0" is an unused slot and "2" (direct reply) is built by
 * WearableReplyHelper.
 */
public final class NotificationIntents {
    private NotificationIntents() {
    }

    private static int immutable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    /** Opens the conversation of item in the app. */
    public static PendingIntent openConversation(Context context, Item item) {
        Intent intent = ConvoActivity.newIntent(context, false, item.participants, null, false, item.messageId, true);
        intent.setAction("openConvo");
        intent.setData(MessageDatabase.convoMessagesUri(item.convoId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, (int) item.convoId, intent, PendingIntent.FLAG_UPDATE_CURRENT | immutable());
    }

    /**
     * The intent of one notification button, or null for an unused or unknown code.
     */
    public static PendingIntent forButton(Context context, Item item, String button, SettingKeys settingKeys) {
        WearableReplyHelper actions = WearableReplyHelper.instance;
        switch (button) {
            case "1":
                return actions.buildActionIntent("markAsRead", item.convoId).toPendingIntent();
            case "3": {
                if (item.participants == null || !item.participants.isSingleNonGroup()) {
                    return null;
                }
                IntentBuilder call = actions.buildActionIntent("call", item.convoId);
                call.putExtra("phone_number", item.participants.first().number);
                return call.toPendingIntent();
            }
            case "4": {
                Intent intent = QuickConvoActivity.createIntent(context, false, item.participants, true, false, false, null);
                intent.setData(MessageDatabase.convoMessagesUri(item.convoId));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return PendingIntent.getActivity(context, (int) item.convoId, intent, PendingIntent.FLAG_UPDATE_CURRENT | immutable());
            }
            case "5":
                return openConversation(context, item);
            case "6":
                return actions.buildActionIntent("delete", item.convoId).toPendingIntent();
            case "7":
                return actions.buildActionIntent("markAsUnread", item.convoId).toPendingIntent();
            default:
                return null;
        }
    }
}
