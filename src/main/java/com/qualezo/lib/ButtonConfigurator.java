/*
 * Turns a button id and its label into a notification action on the shared builder for one item.
 * Id "2" becomes a wearable reply action for the item's conversation, and every other id needs a
 * PendingIntent from NotificationIntents.
 */
package com.qualezo.lib;

import android.app.PendingIntent;

public class ButtonConfigurator implements TextConsumer {
    public final AdEventDispatcher dispatcher;
    public final AppNotificationBuilder builder;
    public final Item item;
    public final UnreadNotificationBuilder unread;
    public final SettingKeys settingKeys;

    public ButtonConfigurator(AdEventDispatcher dispatcher, AppNotificationBuilder builder, Item item, UnreadNotificationBuilder unread, SettingKeys settingKeys) {
        super();
        this.dispatcher = dispatcher;
        this.builder = builder;
        this.item = item;
        this.unread = unread;
        this.settingKeys = settingKeys;
    }

    @Override
    public void putText(String buttonText, CharSequence text) {
        // The "2" id never consults NotificationIntents, and its action ignores the text label.
        if (buttonText.equals("2")) {
            builder.actions.add(WearableReplyHelper.instance.buildReplyAction(item.convoId, unread, null));
            return;
        }
        PendingIntent pendingIntent = NotificationIntents.forButton(dispatcher.context, item, buttonText, settingKeys);
        // A null intent adds no action at all; the button is dropped after a debug log.
        if (pendingIntent == null) {
            Logger2.debug("Txtr:app", "%s: configureButton(): no pendingIntent found for %s!? Skipping", this, buttonText);
            return;
        }
        builder.actions.add(new NotificationAction(0, text, pendingIntent));
    }
}
