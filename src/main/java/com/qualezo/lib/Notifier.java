package com.qualezo.lib;

import android.content.Context;
import android.widget.Toast;

/**
 * Keeps the conversation with the app's help bot: posts the bot's messages (welcome texts, team
 * messages, replies) into it, answers what the user sends to the bot, and shows errors that need
 * the user's attention.
 */
public class Notifier {
    public static Notifier instance;

    public final Context context;
    public BotPrefs botPrefs;
    public EmojiReplyHelper replyHelper;

    public Notifier(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new Notifier(context);
    }

    public static Notifier getInstance() {
        return instance;
    }

    public static Notifier get() {
        return instance;
    }

    public final synchronized EmojiReplyHelper getReplyHelper() {
        if (replyHelper == null) {
            botPrefs = new BotPrefs(AppPreferences.getInstance().prefs);
            replyHelper = new EmojiReplyHelper(context, botPrefs);
        }
        return replyHelper;
    }

    /** The bot conversation's id, or 0 while it has no messages yet. */
    public long getBotConvoId() {
        ConversationThread thread = MessageDatabase.getInstance().getConvoFromRecipients(RecipientList.createSupportContact());
        return thread == null ? 0L : thread.threadId;
    }

    /**
     * Stores one bot message in the bot conversation, which is created if need be, as a received
     * message is stored; a new conversation gets the bot's name and photo.
     */
    public void add(Item item) {
        if (item.participants == null) {
            item.participants = RecipientList.createSupportContact();
        }
        MessageDatabase.getInstance().contacts.fillContactDetailsList(item.participants, ImageLoader2.DEFAULT_SIZE, true);
        MessageDatabase.getInstance().removeMessageAndNotify(item, true);
    }

    /** Posts text as a bot message, without a notification. */
    public void post(String text) {
        ItemListBuilder builder = new ItemListBuilder(context);
        builder.addText(text);
        builder.flush();
    }

    /** Posts a message from the app's team as a bot message and notifies the user about it. */
    public void showMessage(String text) {
        ItemListBuilder builder = new ItemListBuilder(context);
        builder.notifyAfterPost = true;
        builder.addText(text);
        builder.flush();
    }

    /** Shows an error the user has to act on. */
    public void showError(final String text) {
        UiThread.INSTANCE.post(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
    }

    /** The user sent message to the bot: the bot answers it. */
    public void notifyChanged(Item message) {
        if (message == null || message.parts == null || message.parts.isEmpty()) {
            return;
        }
        ItemListBuilder reply = getReplyHelper().buildReply(message);
        reply.notifyAfterPost = true;
        reply.flush();
    }

    /**
     * Makes the bot read its texts and memory afresh, e.g. after an upgrade or a change of
     * language.
     */
    public synchronized void refresh() {
        replyHelper = null;
        EmojiReplyHelper.cachedStrings = null;
    }

    /** Makes the bot forget what it said before, as for a new user. */
    public synchronized void reset() {
        BotPrefs prefs = new BotPrefs(AppPreferences.getInstance().prefs);
        prefs.hotgPref.remove();
        prefs.himPref.remove();
        prefs.hgPref.remove();
        prefs.naPref.remove();
        prefs.namPref.remove();
        refresh();
    }

    /** Brings the bot conversation's contact up to date. */
    public void syncContacts() {
        long convoId = getBotConvoId();
        if (convoId != 0L) {
            MessageDatabase.getInstance().notifyConvo(convoId);
        }
    }
}
