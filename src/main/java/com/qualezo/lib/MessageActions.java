package com.qualezo.lib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.integration.ContentSpec;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What can be done with messages picked in a conversation (from the selection's action bar or a
 * bubble's menu): delete, send again, copy, forward, mail, lock and unlock, and blacklisting the
 * conversation.
 */
public final class MessageActions {
    private MessageActions() {
    }

    /** Deletes the messages from their conversations and the phone's store ("dm"/"dmm"); run it off the main thread. */
    public static void delete(MessageList messages) {
        Map<Long, MessageList> byConvo = new LinkedHashMap<>();
        SyncManager sync = SyncManager.getInstance();
        for (Item message : messages) {
            sync.syncMessage(message);
            MessageList group = byConvo.get(message.convoId);
            if (group == null) {
                group = new MessageList();
                byConvo.put(message.convoId, group);
            }
            group.add(message);
        }
        MessageDatabase db = MessageDatabase.getInstance();
        for (Map.Entry<Long, MessageList> entry : byConvo.entrySet()) {
            db.deleteMessages(entry.getKey(), entry.getValue());
        }
        sync.requestProcessQueued();
    }

    /** Sends failed messages once more: each goes out again and its failed copy is deleted. */
    public static void retrySend(MessageList failed) {
        if (failed.isEmpty()) {
            return;
        }
        for (Item message : failed) {
            send(message, message.participants);
        }
        delete(failed);
    }

    /** Sends the messages to the conversation again, oldest first. */
    public static void sendAgain(MessageList messages, ConversationController conversation) {
        for (Item message : messages) {
            send(message, conversation.getRecipients());
        }
    }

    /**
     * Sends the message as the send field sends what it holds: a text as text, an MMS part that is
     * not text (a picture, a card) as itself, which goes by MMS.
     */
    private static void send(Item message, RecipientList recipients) {
        CharSequence text = message.getDisplayText();
        AttachmentData part = message.kind == 1 && !message.parts.isEmpty() ? message.parts.get(0) : null;
        if (part != null && !part.isText() && part.data instanceof UriProvider) {
            AnimatedSpan span = new AnimatedSpan(part.contentType);
            span.uri = ((UriProvider) part.data).getUri();
            text = StreamUtils.toSpannableString(span);
        }
        if (TextUtils.isEmpty(text) || recipients == null || recipients.isEmpty()) {
            return;
        }
        ScheduledMessage again = new ScheduledMessage(0L, 0L, message.convoId, recipients, text, text, 0L, message.subId);
        ReminderManager.getInstance().send(again);
    }

    /** The messages' texts, one message a line. */
    public static String joinTexts(MessageList messages) {
        StringBuilder text = new StringBuilder();
        for (Item message : messages) {
            String part = message.getDisplayText();
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part);
        }
        return text.toString();
    }

    /** Puts the messages' texts on the clipboard. */
    public static void copy(Context context, MessageList messages) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, joinTexts(messages)));
        Toast.makeText(context, android.R.string.copy, Toast.LENGTH_SHORT).show();
    }

    /** Opens a new message holding the messages' texts and attachments, for recipients to be picked. */
    public static void forward(Context context, MessageList messages, ConversationController conversation) {
        ArrayList<ContentSpec> content = ContentSpec.interleaveNewlines(ContentSpec.fromMessageParts(messages));
        Intent intent = ConvoActivity.newIntent(context, true, null, content, true, -1L, false);
        context.startActivity(intent);
    }

    /**
     * Takes the first scheduled message back into the send field with its time, so it can be
     * changed and scheduled again; the stored one is deleted.
     */
    public static void editScheduled(ConversationController conversation, MessageList messages) {
        final MessageList scheduled = messages.getScheduled();
        if (scheduled.isEmpty()) {
            return;
        }
        Item first = scheduled.get(0);
        conversation.setScheduledTime(first.whenToSend, first.getDisplayText());
        MessageList edited = new MessageList();
        edited.add(first);
        new Thread(() -> delete(edited), "editScheduled").start();
    }

    /** A mail of the messages: each line is the time, the sender and the text. */
    public static Intent buildEmail(MessageList messages, String conversationName) {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        StringBuilder body = new StringBuilder();
        for (Item message : messages) {
            body.append(format.format(new Date(message.timestamp))).append(' ');
            body.append(message.direction == 0 ? message.getSenderName() : "Me");
            body.append(": ").append(message.getDisplayText()).append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, conversationName);
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        return intent;
    }

    /** Lets the user pick a mail app for the mail. */
    public static void startEmail(Intent email) {
        Intent chooser = Intent.createChooser(email, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.get().startActivity(chooser);
    }

    /** Locks the messages against deletion; with announce a toast says how many. */
    public static void lock(Context context, MessageList messages, boolean announce) {
        setLocked(context, messages, true, announce);
    }

    public static void unlock(Context context, MessageList messages, boolean announce) {
        setLocked(context, messages, false, announce);
    }

    private static void setLocked(Context context, MessageList messages, boolean locked, boolean announce) {
        MessageDatabase db = MessageDatabase.getInstance();
        SyncManager sync = SyncManager.getInstance();
        long convoId = -1L;
        for (Item message : messages) {
            db.store.setLocked(message.messageId, locked);
            message.isDraft = locked;
            convoId = message.convoId;
            // The phone's message store keeps the lock too ("lm"/"um" for a text, "lmm"/"umm" for an MMS).
            PendingItem mapping = sync.syncer.findMapping(message.kind, message.messageId);
            if (mapping != null) {
                sync.queueSync((locked ? "l" : "u") + (message.kind == 0 ? "m" : "mm"), mapping.localId, null, false);
            }
        }
        if (convoId != -1L) {
            db.notifyConvo(convoId);
            sync.requestProcessQueued();
        }
        if (announce && !messages.isEmpty()) {
            Toast.makeText(context, messages.size() + (locked ? " locked" : " unlocked"), Toast.LENGTH_SHORT).show();
        }
    }

    /** Puts the conversation's recipients on the blacklist: their messages no longer notify. */
    public static void blacklist(ConversationThread conversation) {
        SettingKeys keys = MessageDatabase.getInstance().getContactFor(conversation.participants);
        keys.blacklisted.set(true);
        keys.apply();
    }
}
