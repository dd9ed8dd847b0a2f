/*
 * A Runnable that keeps a controller, an id and a notification together, so the posting can be
 * done later by whatever runs the task.
 */
package com.qualezo.lib;

import android.app.Notification;

/**
 * Posts a built notification under its id through the controller's NotificationManager.
 */
public class ShowNotificationTask implements Runnable {
    public final NotificationController controller;
    public final int id;
    public final Notification notification;

    public ShowNotificationTask(NotificationController controller, int id, Notification notification) {
        this.controller = controller;
        this.id = id;
        this.notification = notification;
    }

    @Override
    public void run() {
        // A null tag keys the notification by id alone, so posting another one with the same id
        // replaces it.
        controller.host.notificationManager.notify(null, id, notification);
    }
}
