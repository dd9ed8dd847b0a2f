/*
 * Connects conversation notifications to wearable actions. buildConversationNotification assembles
 * a NotificationRichDataList with a conversation icon, extra pages, a page showing recent
 * messages, and reply, mark-as-read and, for a single non-group contact, call actions. Each action
 * carries a PendingIntent from buildActionIntent that holds the action name and the conversation's
 * messages URI. When such an intent comes back, dispatchAction routes it by action name: reply
 * sends the spoken text as a message, and the other actions mark the conversation read, cancel its
 * notification, delete its unread messages or place a call. The shared instance is set by
 * initialize or init.
 */
package com.qualezo.lib;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.cung.gintext.hollow.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class WearableReplyHelper extends BaseComponent {

    /**
     * Stays null until initialize or init runs; each call replaces it with a new helper.
     */
    public static WearableReplyHelper instance;

    public WearableReplyHelper(Context c) {
        super(c);
    }

    public static void initialize(Context c) {
        instance = new WearableReplyHelper(c);
    }

    public static void init(Context c) {
        initialize(c);
    }

    public void handleVoiceReply(IntentArgs item) {
        Bundle results;
        Intent intent = item.intent;

        // From KITKAT_WATCH onward the platform RemoteInput reads the results. On older versions
        // the clip data must have the intent MIME type and the label
        // "android.remoteinput.results"; the intent in its first item then holds the bundle under
        // "android.remoteinput.resultsData".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            results = RemoteInput.getResultsFromIntent(intent);
        } else {
            ClipData clipData = intent.getClipData();
            Intent extras = null;
            if (clipData != null) {
                ClipDescription clipDescription = clipData.getDescription();
                if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_INTENT) && clipDescription.getLabel().equals("android.remoteinput.results")) {
                    extras = clipData.getItemAt(0).getIntent();
                }
            }
            if (extras == null) {
                results = null;
            } else {
                results = extras.getExtras().getParcelable("android.remoteinput.resultsData");
            }
        }

        CharSequence voiceReply = (results == null ? null : results.getCharSequence("voiceReply"));
        // Missing or empty spoken text ends here, with nothing sent and the conversation left
        // unread.
        if (TextUtils.isEmpty(voiceReply)) {
            return;
        }

        // The conversation id comes from the data URI set by buildActionIntent. An unknown
        // conversation ends the reply without sending.
        long convoId = MessageDatabase.parseConvoId(item.getData());
        RecipientList convoRecipients = MessageDatabase.getInstance().getConvoRecipients(convoId);
        if (convoRecipients == null) {
            return;
        }

        markAsRead(item);

        ScheduledSendHandler sendHandler = ScheduledSendHandler.getInstance();
        String text = voiceReply.toString();
        // Fills the handler's shared checkInput request with the recipients and text and clears
        // resolved. checkMessageInput's payload is then cast to SmsSender, which sends the text.
        ItemBuilder request = sendHandler.checkInput;
        request.source = convoRecipients;
        request.resolved = null;
        request.text = text;
        ((SmsSender) sendHandler.checkMessageInput(request).payload).sendText(convoRecipients, text);
        AdEventDispatcher.getInstance().onConvoReplied(convoId);
    }

    public NotificationExtender buildConversationNotification(Item newRep, UnreadNotificationBuilder x) {
        NotificationRichDataList result = new NotificationRichDataList();

        SizeSpec convoIconSizeSpec = new SizeSpec(400, 400);
        // Removing duplicates gives each contact one detail lookup and one place in the 400x400
        // icon.
        RecipientList uniqueRecipients = newRep.participants.dedupe();
        for (Contact contact : uniqueRecipients) {
            MessageDatabase.getInstance().contacts.fillInContactDetails(contact, convoIconSizeSpec, true);
        }
        DrawableLoader.AbstractDrawableBuilder<DrawableLoader.DrawableFactory.BitmapDrawableFactory> iconFactory = new DrawableLoader.DrawableFactory.BitmapDrawableFactory();
        iconFactory.applyConfig(ThemeManager.getStyleCache().getConvoStyle(uniqueRecipients));
        DrawableLoader convoIconLoader = new DrawableLoader(uniqueRecipients, convoIconSizeSpec, iconFactory);
        result.largeIcon = convoIconLoader.getBitmap(-1L);

        List<Notification> additionalNotifs = x.getNotificationPages();
        result.notifications.addAll(additionalNotifs);

        ArrayList<Item> messageList = MessageList.fromCursor(MessageDatabase.getInstance().queryMessageCursor(x.message.convoId, 0, 20), x.message.participants);
        // The fetched list is reversed before rendering. When exactly 20 messages come back, a
        // leading "..." line shows that the page is full.
        Collections.reverse(messageList);
        EditableSnapshot text = new EditableSnapshot();
        if (messageList.size() == 20) {
            text.appendText("...\n\n");
        }
        // A blank line separates messages, with none before the first. For two messages the text
        // is "Ann hi\n\nBob yo", with each sender name bold (StyleSpan style 1 is Typeface.BOLD).
        boolean first = true;
        for (Item message : messageList) {
            if (!first) {
                text.appendText("\n\n");
            }
            first = false;
            text.appendStyled(message.getSenderName(), new StyleSpan(1));
            text.appendText(" ");
            text.appendText(message.getText(false));
        }

        AppNotificationBuilder appNotif = NotificationChannels.getInstance().getChannelOrDefault(NotificationChannels.othersChannelId);

        NotificationTextStyle style = new NotificationTextStyle();
        style.putText("BtT", text);
        // The full text is stored under the "BtT" key, while bigText gets the version shortened by
        // limitCharSequence.
        style.bigText = NotificationCompatBuilder.limitCharSequence(text);
        appNotif.setStyle(style);

        NotificationRichDataList settings = new NotificationRichDataList();
        settings.setFlag(8, true);
        appNotif.extend(settings);

        Notification n = appNotif.build();
        result.notifications.add(n);

        // The participants' id is passed in as the name for the reply label.
        NotificationAction replyAction = buildReplyAction(newRep.convoId, x, newRep.participants.getId());
        result.notificationActions.add(replyAction);

        String markReadLabel = context.getString(R.string.wearable_action_label_mark_as_read);
        PendingIntent markReadActionPendingIntent = buildActionIntent("markAsRead", newRep.convoId).toPendingIntent();
        NotificationAction markReadAction = new NotificationAction.Builder(R.drawable.ic_wearable_mark_as_read, markReadLabel, markReadActionPendingIntent).build();
        result.notificationActions.add(markReadAction);

        // Only a single non-group participant gets a call action. The label is built from the
        // contact's id, while the dialed number comes from its number field.
        if (newRep.participants.isSingleNonGroup()) {
            Contact contact = newRep.participants.first();
            String number = contact.getId();
            String callLabel = x.context.getString(TextUtils.isEmpty(number) ?
                    R.string.wearable_action_label_call :
                    R.string.wearable_action_label_call_to, number);
            final IntentBuilder i = buildActionIntent("call", newRep.convoId);
            i.putExtra("phone_number", contact.number);
            PendingIntent callActionPendingIntent = i.toPendingIntent();
            NotificationAction callAction = new NotificationAction.Builder(R.drawable.ic_wearable_call, callLabel,
                    callActionPendingIntent).build();
            result.notificationActions.add(callAction);
        }

        return result;
    }

    /**
     * The label names the recipient only when name is non-empty and x.showContactName is set. The
     * remote input key "voiceReply" is the key handleVoiceReply reads the spoken text back from.
     */
    public final NotificationAction buildReplyAction(long convoId, UnreadNotificationBuilder x, String name) {
        String replyLabel = x.context.getString(
                !TextUtils.isEmpty(name) && x.showContactName ? R.string.wearable_action_label_reply_to :
                        R.string.wearable_action_label_reply, name);
        PendingIntent notificationActionPendingIntent = buildActionIntent("reply", convoId).toPendingIntent();

        NotificationAction.Builder b = new NotificationAction.Builder(R.drawable.ic_wearable_reply, replyLabel, notificationActionPendingIntent);

        HashSet<String> allowedDataTypes = new HashSet<>();
        Bundle extras = new Bundle();
        String hint = context.getString(R.string.wearable_action_label_reply);
        WearRemoteInput remoteInput = new WearRemoteInput("voiceReply", hint, null, true, extras, allowedDataTypes);

        // The builder's list of remote inputs may start null, so it is created before the voice
        // input is added.
        if (b.remoteInputs == null) {
            b.remoteInputs = new ArrayList<>();
        }
        b.remoteInputs.add(remoteInput);
        return b.build();
    }

    public void markAsRead(IntentArgs item) {
        long convoId = MessageDatabase.parseConvoId(item.getData());
        // No observer is passed, so no change callback is registered for this mark.
        MessageDatabase.getInstance().markConvoRead(convoId, (ContentObserver) null);
    }

    /**
     * Each action reads the conversation id from the intent's data URI. An action name not handled
     * here throws IllegalArgumentException with the intent described.
     */
    public void dispatchAction(final Intent intent) {
        IntentArgs item = new IntentArgs(intent);
        String action = item.getAction();

        if ("reply".equals(action)) {
            handleVoiceReply(item);
        } else if ("markAsRead".equals(action)) {
            markAsRead(item);
        } else if ("markAsUnread".equals(action)) {
            // The conversation stays unread (the badge still counts it); its notification goes.
            AdEventDispatcher.getInstance().cancel(MessageDatabase.parseConvoId(item.getData()));
        } else if ("delete".equals(action)) {
            // The messages the notification shows are deleted; read first, so no count is left.
            long convoId = MessageDatabase.parseConvoId(item.getData());
            // The unread messages are collected before markAsRead runs, since the query selects
            // unread messages. MessageActions.delete then removes that captured list.
            MessageList shown = MessageList.fromCursor(MessageDatabase.getInstance().store.getUnreadMessages(convoId),
                    MessageDatabase.getInstance().getConvoRecipients(convoId));
            markAsRead(item);
            MessageActions.delete(shown);
        } else if ("call".equals(action)) {
            markAsRead(item);
            // An ActionErrorException from placing the call is shown to the user through the
            // helper's context.
            try {
                String phoneNumber = item.intent.getStringExtra("phone_number");
                SystemIntents.instance.callContact(new Contact(phoneNumber, phoneNumber));
            } catch (ActionErrorException e) {
                e.show(context);
            }
        } else {
            throw new IllegalArgumentException("Unknown action in intent: " + CommonUtils2.intentToString(intent));
        }
    }

    /**
     * Targets WearableActionReceiver.targetClass. The data URI is the conversation's messages URI,
     * which the handlers turn back into the id with parseConvoId.
     */
    public final IntentBuilder buildActionIntent(String action, long convoId) {
        IntentBuilder intentBuilder = new IntentBuilder(context, WearableActionReceiver.targetClass);
        intentBuilder.setAction(action);
        Uri threadUri = MessageDatabase.convoMessagesUri(convoId);
        intentBuilder.intent.setData(threadUri);
        return intentBuilder;
    }
}
