/*
 * Shows and cancels notifications through a NotificationManagerHelper and tells an optional
 * listener about each. showNotification builds the notification, posts a ShowNotificationTask to
 * UiThread, then notifies the listener. cancelNotification cancels directly. On KitKat and older
 * it also queues a cancel request on the helper's side channel.
 */
package com.qualezo.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import java.lang.ref.WeakReference;

public class NotificationController {

  /**
   * Held weakly, so the controller does not keep the listener alive. A null field and a cleared
   * reference both mean no callback.
   */
  public WeakReference<NotificationListener> listener = null;
  public NotificationManagerHelper host;

  public void showNotification(int id, AppNotificationBuilder builder, Intent autoTerminateIntent) {
    final Notification notification = builder.build();
    UiThread.INSTANCE.post(new ShowNotificationTask(this, id, notification));

    NotificationListener listener = this.listener == null ? null : this.listener.get();
    if (listener != null) {
      listener.onNotificationShown(id, autoTerminateIntent);
    }
  }

  public NotificationController(NotificationManagerHelper host) {
    this.host = host;
  }

  public void cancelNotification(int id) {
    NotificationManagerHelper host = this.host;
    NotificationManager notificationManager = host.notificationManager;
    notificationManager.cancel(null, id);
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      host.enqueueSideChannel(new NotificationManagerHelper.CancelRequest(host.context.getPackageName(), id, null));
    }
    NotificationListener listener = this.listener == null ? null : this.listener.get();
    if (listener != null) {
      listener.onNotificationCancelled(id);
    }
  }
}
