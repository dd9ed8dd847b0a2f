package com.qualezo.lib;

/**
 * The wearable extras of a conversation notification: the conversation pages, the reply, read and
 * call actions and the conversation picture as background.
 */
public class NotificationRichDataList extends WearNotificationOptions {
}
