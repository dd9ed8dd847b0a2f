package com.qualezo.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.cung.gintext.hollow.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Posts and removes the app's notifications: one per conversation for new messages (with reply,
 * read and call actions, wearable pages and Android Auto data) and the send and download failure
 * notifications of SMS and MMS.
 * Ids: a conversation's notification uses its conversation id; an SMS send failure uses
 * FAILED_SMS_BASE minus its queue id; MMS problems use the fixed ids below.
 */
public class AdEventDispatcher {
    public static final int FAILED_SMS_BASE = -1000;
    public static final int ID_MMS_SEND_FAILED = Integer.MAX_VALUE - 1;
    public static final int ID_MMS_DOWNLOAD_FAILED = Integer.MAX_VALUE - 2;
    public static final int ID_MMS_SETTINGS = Integer.MAX_VALUE - 3;
    public static final int ID_OTHER_SMS_APPS = Integer.MAX_VALUE - 4;
    /** New-message alerts closer together than this are posted silently. */
    public static final long ALERT_INTERVAL_MS = 5000L;

    public static AdEventDispatcher instance;

    public final Context context;
    public final NotificationManager notificationManager;
    /** Ids of MMS rows whose failure was already reported (stored negated), so a retry does not report again. */
    public final Set<Integer> counter = Collections.synchronizedSet(new HashSet<Integer>());
    /** Uptime of the last sounding alert; set far back so the next one alerts. */
    public long lastImpressionTime = -100L;
    /** Time between the repeated alerts of an unread conversation (notificationRepeats). */
    public static final long REPEAT_INTERVAL_MS = 2 * 60 * 1000L;
    /** Conversations whose notification alerts again: the last message, and the repeats left. */
    public final Map<Long, Item> repeatMessages = new HashMap<>();
    public final Map<Long, Integer> repeatsLeft = new HashMap<>();
    /** The reminder alarm to ReminderReceiver's target; made on first use. */
    public PlaybackHandle reminder;

    /** Options of one dispatch: refresh re-posts an existing notification, alert lets it sound. */
    public static class AdEventOptions {
        public boolean fromNotifier;
        public boolean refresh;
        public boolean alert = true;
    }

    /** Told once the notification of an incoming message is posted. */
    public interface Listener {
        void onNotified(Item message);
    }

    /** Told once a dispatch has posted (or removed) the conversation's notification. */
    public interface Callback {
        void onDispatched(Item message, boolean shown);
    }

    public AdEventDispatcher(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void init(Context context) {
        instance = new AdEventDispatcher(context);
    }

    public static AdEventDispatcher getInstance() {
        return instance;
    }

    public static AdEventDispatcher get() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** Sets up the channels so the first notification does not wait for them. */
    public void start() {
        NotificationChannels.getInstance().ensureSetup();
    }

    /** After a reboot the status bar is empty: the channels are set up again. */
    public void onBoot() {
        start();
    }

    public void notifyIncoming(Item message, Listener listener) {
        boolean shown = show(message, new AdEventOptions());
        if (shown) {
            announce(message);
        }
        if (shown && listener != null) {
            listener.onNotified(message);
        }
    }

    public void dispatch(Item message, AdEventOptions options) {
        show(message, options == null ? new AdEventOptions() : options);
    }

    public void dispatch(Item message, Callback callback) {
        boolean shown = show(message, new AdEventOptions());
        if (shown) {
            announce(message);
        }
        if (callback != null) {
            callback.onDispatched(message, shown);
        }
    }

    /** A new message's notification is up: what its conversation's settings ask for besides it. */
    public final void announce(Item message) {
        SettingKeys keys = MessageDatabase.getInstance().getContactFor(message.participants);
        ScreenStateController screen = ScreenStateController.getInstance();
        // Floating popup: the heads-up style for the lock state is the in-app one (unlocked, also
        // as showFloatification allows) and the app may draw over others (granted at install
        // before API 23). The popup wakes the screen itself; otherwise the wake broadcast does,
        // as the wake screen setting says ("yes", or "yes except silent" while the ringer is on).
        boolean locked = screen.screen.isKeyguardLocked();
        boolean floatify = ChoicePreference2.modeEnabled.equals((locked ? keys.headsUpStyleWhenLocked : keys.headsUpStyle).get())
                && (locked || keys.showFloatification.get() == 1);
        if (floatify && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context))) {
            screen.dispatch(message, keys);
        } else if (screen.screen.wakesScreen(keys)) {
            context.sendBroadcast(new Intent(context, ResponseReceiver.receiverClass));
        }
        if (keys.notifyPebble.isOn() && new PebbleInstalledSetting("pebbleInstalled", false, AppPreferences.getInstance().prefs).isPebbleInstalled()) {
            sendToPebble(message, keys);
        }
        int repeats = keys.repeatNotification.get();
        if (repeats > 0) {
            synchronized (this) {
                repeatMessages.put(message.convoId, message);
                repeatsLeft.put(message.convoId, repeats);
                armReminder();
            }
        }
    }

    /** Hands the message to the Pebble app through its public notification intent. */
    public final void sendToPebble(Item message, SettingKeys keys) {
        MessageSummary summary = new MessageSummary(context, message, keys, false);
        Map<String, String> alert = new HashMap<>();
        alert.put("title", summary.getTitle().toString());
        alert.put("body", (summary.privacyMode ? summary.buildPrivateText(summary.sender) : summary.bodyText).toString());
        context.sendBroadcast(new Intent("com.getpebble.action.SEND_NOTIFICATION")
                .putExtra("messageType", "PEBBLE_ALERT")
                .putExtra("sender", context.getString(R.string.app_name))
                .putExtra("notificationData", new JSONArray().put(new JSONObject(alert)).toString()));
    }

    /**
     * The reminder alarm went off: each conversation with repeats left alerts again while it is
     * unread; one that was read meanwhile has no notification left and stops repeating.
     */
    public synchronized void repeatAlerts() {
        for (Long convoId : new ArrayList<>(repeatsLeft.keySet())) {
            int left = repeatsLeft.remove(convoId) - 1;
            Item message = repeatMessages.remove(convoId);
            // The repeats all come at once: each one alerts, whatever the alert spacing.
            lastImpressionTime = -100L;
            if (show(message, new AdEventOptions()) && left > 0) {
                repeatMessages.put(convoId, message);
                repeatsLeft.put(convoId, left);
            }
        }
        if (!repeatsLeft.isEmpty()) {
            armReminder();
        }
    }

    private void armReminder() {
        if (reminder == null) {
            reminder = PlaybackManager.getInstance().createHandle(ReminderReceiver.createIntent(context));
        }
        reminder.scheduleIn(REPEAT_INTERVAL_MS);
    }

    /** Makes sure the conversation's channel exists before its first notification. */
    public void prepareConvo(long convoId) {
        RecipientList recipients = MessageDatabase.getInstance().getConvoRecipients(convoId);
        if (recipients != null) {
            NotificationChannels.getInstance().createChannelIfMissing(recipients);
        }
    }

    /** A reply from a notification action answers the conversation: its notification goes. */
    public void onConvoReplied(long convoId) {
        cancel(convoId);
    }

    /** Removes a conversation's notification. */
    public void cancel(long convoId) {
        notificationManager.cancel(notificationIdFor(convoId));
        UnreadBadgeManager.getInstance().update();
    }

    /** Removes the send-failure notification of an SMS queue entry. */
    public void cancelNotification(long queueId) {
        notificationManager.cancel(failedSmsIdFor(queueId));
    }

    public static int notificationIdFor(long convoId) {
        return (int) convoId;
    }

    public static int failedSmsIdFor(long queueId) {
        return FAILED_SMS_BASE - (int) queueId;
    }

    /**
     * Builds and posts the notification of message's conversation from its pending messages. With
     * none pending the notification is removed. Returns whether one was posted.
     */
    public final boolean show(Item message, AdEventOptions options) {
        if (message == null || message.participants == null) {
            return false;
        }
        // The conversation on screen is read there: its messages are counted read, not notified,
        // and play the conversation's sound and vibrate its pattern when its settings ask for it there.
        if (message.convoId == activeConversationId) {
            MessageDatabase.getInstance().markConvoRead(message.convoId, null);
            SettingKeys onScreen = MessageDatabase.getInstance().getContactFor(message.participants);
            alertHere(onScreen, "inConvo", onScreen.conversationSound.isOn(), onScreen.conversationVibrate.isOn());
            return false;
        }
        int id = notificationIdFor(message.convoId);
        SettingKeys keys = MessageDatabase.getInstance().getContactFor(message.participants);
        UnreadNotificationBuilder unread = new UnreadNotificationBuilder(context, message, keys, Build.VERSION.SDK_INT < Build.VERSION_CODES.N);
        if (unread.count == 0) {
            notificationManager.cancel(id);
            UnreadBadgeManager.getInstance().update();
            return false;
        }

        NotificationChannels channels = NotificationChannels.getInstance();
        channels.createChannelIfMissing(message.participants);
        AppNotificationBuilder b = channels.createBuilderFor(message.participants);
        b.setSmallIcon(R.drawable.icon_notification_ffffffff);
        b.setWhen(message.timestamp > 0 ? message.timestamp : System.currentTimeMillis());
        b.setContentTitle(unread.showContactName ? message.participants.getDisplayNames() : context.getString(R.string.app_name));
        b.setContentText(unread.getContentText());
        b.setTicker(unread.getContentText());
        b.subText = unread.getSubText();
        b.number = unread.count;
        b.category = Notification.CATEGORY_MESSAGE;
        b.priority = Notification.PRIORITY_HIGH;
        b.visibility = unread.showContactName ? Notification.VISIBILITY_PRIVATE : Notification.VISIBILITY_SECRET;
        b.setContentIntent(NotificationIntents.openConversation(context, message));
        b.setAutoCancel(true);

        long now = SystemClock.uptimeMillis();
        boolean alert = options.alert && !options.refresh && now - lastImpressionTime >= ALERT_INTERVAL_MS;
        if (alert) {
            lastImpressionTime = now;
        } else {
            b.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        }
        // During a call a switch that is off takes its part of the alert away: the notification is
        // posted silent, and the part still on is played here.
        if (alert && (!keys.inCallSound.isOn() || !keys.inConvoVibrate.isOn()) && inCall()) {
            b.silent = true;
            alertHere(keys, "inCall", keys.inCallSound.isOn(), keys.inConvoVibrate.isOn());
        }

        // Buttons: those chosen on Define actions, in their order, with their labels ("0" is unused).
        ButtonConfigurator buttons = new ButtonConfigurator(this, b, message, unread, keys);
        NotificationActionLabels labels = new NotificationActionLabels(true);
        for (StringPref button : new StringPref[] {keys.androidButton1, keys.androidButton2, keys.androidButton3}) {
            if (!"0".equals(button.get()) && labels.containsKey(button.get())) {
                buttons.putText(button.get(), labels.getLabel(context, button));
            }
        }

        b.extend(WearableReplyHelper.instance.buildConversationNotification(message, unread));
        b.largeIcon = unread.buildAvatar().getBitmap(message.convoId);

        CarExtender car = new CarExtender();
        CarExtender.UnreadConversation.ConversationBuilder conversation = unread.buildStyle();
        car.conversation = new CarExtender.UnreadConversation(
                conversation.messages.toArray(new String[0]),
                WearableReplyHelper.instance.buildReplyAction(message.convoId, unread, null).remoteInputs[0],
                WearableReplyHelper.instance.buildActionIntent("markAsRead", message.convoId).toPendingIntent(),
                WearableReplyHelper.instance.buildActionIntent("reply", message.convoId).toPendingIntent(),
                conversation.participant == null ? new String[0] : new String[] {conversation.participant},
                b.notification.when);
        car.transform(b);

        notificationManager.notify(id, b.build());
        UnreadBadgeManager.getInstance().update();
        return true;
    }

    /** Plays the conversation's sound and vibrates its pattern, each where asked. */
    private void alertHere(SettingKeys keys, String tag, boolean sound, boolean vibrate) {
        if (sound) {
            SoundPlayer2.getInstance().play(keys.ringtone.get(), tag, false, false);
        }
        if (vibrate) {
            VibratorCompat.getInstance().vibrate(ContactCache.getInstance().getPattern(keys.vibratePattern.get()).ids);
        }
    }

    /** Whether a call is in progress, as the phone's audio mode tells (this needs no permission). */
    private boolean inCall() {
        int mode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    /** Posts a plain notification on the failed-messages channel. */
    public final void postFailure(int id, CharSequence title, CharSequence text, PendingIntent contentIntent, PendingIntent deleteAction) {
        AppNotificationBuilder b = NotificationChannels.getInstance().createBuilder(NotificationChannels.failedChannelId);
        b.setSmallIcon(android.R.drawable.stat_notify_error);
        b.setContentTitle(title);
        b.setContentText(text);
        b.category = Notification.CATEGORY_ERROR;
        b.setContentIntent(contentIntent);
        b.setAutoCancel(true);
        if (deleteAction != null) {
            b.addAction(0, context.getString(R.string.notification_action_delete), deleteAction);
        }
        notificationManager.notify(id, b.build());
    }

    public void notifySendFailure(Item queueItem, PendingIntent retry) {
        postFailure(failedSmsIdFor(queueItem.queueId), context.getString(R.string.notification_send_failed_title),
                context.getString(R.string.notification_tap_to_retry), retry, null);
    }

    public void notifySendFailed(Item info, PendingIntent retry) {
        postFailure(ID_MMS_SEND_FAILED, context.getString(R.string.notification_send_failed_title),
                info != null && info.participants != null ? info.participants.getDisplayNames() : context.getString(R.string.notification_tap_to_retry),
                retry, null);
    }

    public void notifySendCantConnect(Item info, PendingIntent retry) {
        postFailure(ID_MMS_SEND_FAILED, context.getString(R.string.notification_mms_cant_connect_title),
                context.getString(R.string.notification_tap_to_retry), retry, null);
    }

    public void notifyCarrierTemporaryFailure(PendingIntent retry, PendingIntent delete) {
        postFailure(ID_MMS_DOWNLOAD_FAILED, context.getString(R.string.notification_mms_download_failed_title),
                context.getString(R.string.notification_mms_carrier_temporary_failure), retry, delete);
    }

    public void notifyDownloadCantConnect(PendingIntent retry, PendingIntent delete) {
        postFailure(ID_MMS_DOWNLOAD_FAILED, context.getString(R.string.notification_mms_cant_connect_title),
                context.getString(R.string.notification_tap_to_retry), retry, delete);
    }

    public void notifyRetrieveTimeout(PendingIntent retry, PendingIntent delete) {
        postFailure(ID_MMS_DOWNLOAD_FAILED, context.getString(R.string.notification_mms_download_failed_title),
                context.getString(R.string.notification_mms_retrieve_timeout), retry, delete);
    }

    public void notifyDownloadFailed(PendingIntent retry, PendingIntent delete) {
        postFailure(ID_MMS_DOWNLOAD_FAILED, context.getString(R.string.notification_mms_download_failed_title),
                context.getString(R.string.notification_tap_to_retry), retry, delete);
    }

    public void notifySettingsUnavailable() {
        postFailure(ID_MMS_SETTINGS, context.getString(R.string.notification_mms_settings_title),
                context.getString(R.string.notification_mms_settings_unavailable), null, null);
    }

    public void notifyNeedOwnNumber() {
        postFailure(ID_MMS_SETTINGS, context.getString(R.string.notification_mms_settings_title),
                context.getString(R.string.notification_mms_need_own_number), null, null);
    }

    public void notifyOtherSmsApps(String labels) {
        postFailure(ID_OTHER_SMS_APPS, context.getString(R.string.notification_other_sms_apps_title),
                context.getString(R.string.notification_other_sms_apps, labels), null, null);
    }

    /**
     * The conversation shown on screen right now, or -100 when none is: the conversation screen
     * sets it while it is in front and clears it when it leaves.
     */
    public long activeConversationId = -100;
}
