/*
 * Collects the parts of a notification through chained setters and turns them into a platform
 * Notification. A few values go straight into the Notification object held in notification, such
 * as when, icon, ticker text and flags, while the rest wait in fields. buildNotification hands
 * this builder to NotificationBuilderImpl, lets the style apply itself and builds through the
 * platform builder. It then patches extras, custom views and group alert behaviour in ways that
 * depend on the running API level.
 */
package com.qualezo.lib;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationCompatBuilder {
  public CharSequence contentTitle;
  public CharSequence contentText;
  public PendingIntent contentIntent;
  public PendingIntent fullScreenIntent;
  public RemoteViews tickerView;
  public Bitmap largeIcon;
  public CharSequence contentInfo;
  public int number;
  public NotificationStyle style;
  public CharSequence[] remoteInputHistory;
  public CharSequence subText;
  public boolean useChronometer;
  public int priority;
  public String category;
  public Bundle extras;
  public String sound;
  public ArrayList<NotificationAction> actions = new ArrayList<NotificationAction>();
  public boolean localOnly = false;
  public ArrayList<NotificationAction> extenders = new ArrayList<NotificationAction>();
  public int color = 0;
  public Context context;
  /**
   * Created in the constructor and written directly by the setters for when, icon, ticker text and
   * flags.
   */
  public Notification notification;

  @Deprecated
  public ArrayList<String> people;

  public int defaults = 0;
  public int visibility = 0;
  public boolean vibrate = true;
  public String sortKey;
  public RemoteViews contentView;
  public String channelId;
  public int colorized = 0;
  public String shortcutId;
  public RemoteViews bigContentView;
  public RemoteViews headsUpContentView;
  public Notification publicVersion;
  public long timeout;
  public int progressMax;
  public int progress;
  public boolean ongoing;
  public boolean autoCancel;
  public boolean groupSummary;
  public boolean colorizedSet;
  /** Posted without sound or vibration, as Notification.Builder.setSilent does from API 31. */
  public boolean silent;
  public NotificationCompatBuilder(Context context, String channelId) {
    notification = new Notification();
    this.context = context;
    this.channelId = channelId;

    // Set defaults to match the defaults of a Notification
    notification.when = System.currentTimeMillis();
    notification.audioStreamType = Notification.STREAM_DEFAULT;
    priority = 0;
    // Starts as an empty list, so callers can add to it without a null check.
    people = new ArrayList<String>();
  }

  public NotificationCompatBuilder setWhen(long when) {
    notification.when = when;
    return this;
  }

  public NotificationCompatBuilder setSmallIcon(int icon) {
    notification.icon = icon;
    return this;
  }

  /**
   * Like the other text setters, goes through limitCharSequence, so a title longer than 5120 chars
   * is stored cut to its first 5120.
   */
  public NotificationCompatBuilder setContentTitle(CharSequence title) {
      contentTitle = limitCharSequence(title);
    return this;
  }

  public NotificationCompatBuilder setTicker(CharSequence tickerText) {
      notification.tickerText = limitCharSequence(tickerText);
      return this;
  }

  public NotificationCompatBuilder setContentIntent(PendingIntent intent) {
    contentIntent = intent;
    return this;
  }

  public NotificationCompatBuilder setContentText(CharSequence text) {
    contentText = limitCharSequence(text);
    return this;
  }

  public NotificationCompatBuilder setAutoCancel(boolean autoCancel) {
    setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
    return this;
  }

  /**
   * Sets only the groupSummary field and leaves notification.flags untouched, unlike
   * setAutoCancel.
   */
  public NotificationCompatBuilder setGroupSummary(boolean autoCancel) {
    groupSummary = autoCancel;
    return this;
  }

  /**
   * Changes only the bits in mask. Example: with flags holding auto-cancel plus one other bit,
   * setFlag(Notification.FLAG_AUTO_CANCEL, false) leaves that other bit set.
   */
  public final void setFlag(int mask, boolean value) {
    if (value) {
      notification.flags |= mask;
    } else {
      notification.flags &= ~mask;
    }
  }

  /**
   * Creates the bundle on the first call and returns the same one after that, so callers can add
   * entries in place.
   */
  public Bundle getExtras() {
    if (extras == null) {
      extras = new Bundle();
    }
    return extras;
  }

  /**
   * Returns null unchanged, and returns any sequence of up to 5120 chars as the same object; a
   * 6000-char text becomes its first 5120 chars via subSequence.
   */
  public static CharSequence limitCharSequence(CharSequence t) {
    if (t == null) {
      return t;
    }
    return t.length() > 5120 ? t.subSequence(0, 5120) : t;
  }

  public NotificationCompatBuilder setPriority(int pri) {
    priority = pri;
    return this;
  }

  public NotificationCompatBuilder addAction(int icon, CharSequence title,
      PendingIntent intent) {
    actions.add(new NotificationAction(icon, title, intent));
    return this;
  }

  /**
   * Links style and builder both ways. A new style is stored, and if it points at another builder
   * it is repointed to this one. The inner setStyle call then finds this.style == style and
   * returns at once, so the recursion stops after one level. Passing the current style does
   * nothing, and passing null clears the style.
   */
  public NotificationCompatBuilder setStyle(NotificationStyle style) {
    if (this.style != style) {
      this.style = style;
      if (this.style != null && this.style.builder != this) {
        this.style.builder = this;
        if (this.style.builder != null) {
          this.style.builder.setStyle(this.style);
        }
      }
    }
    return this;
  }

  /**
   * Order matters: the style is applied to NotificationBuilderImpl before the platform build, and
   * afterBuild runs only once the Notification exists.
   */
  public Notification buildNotification() {
    NotificationBuilderImpl builder = new NotificationBuilderImpl(this);
    NotificationStyle notificationStyle = builder.compatBuilder.style;
    if (notificationStyle != null) {
      notificationStyle.apply(builder);
    }

    Notification notification;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notification = builder.platformBuilder.build();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      notification = builder.platformBuilder.build();
      // Below O, group alert behaviour is applied by hand. A group summary has its alerts
      // suppressed when the behaviour is GROUP_ALERT_CHILDREN, and a grouped child when it is
      // GROUP_ALERT_SUMMARY. Ungrouped notifications and GROUP_ALERT_ALL are left alone.
      if (builder.groupAlertBehavior != Notification.GROUP_ALERT_ALL) {
        if (notification.getGroup() != null && (notification.flags&Notification.FLAG_GROUP_SUMMARY) != 0 && builder.groupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
          builder.suppressAlerts(notification);
        }
        if (notification.getGroup() != null && (notification.flags&Notification.FLAG_GROUP_SUMMARY) == 0 && builder.groupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
          builder.suppressAlerts(notification);
        }
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // From LOLLIPOP down to KITKAT_WATCH, this code pushes in the extras and custom views
      // collected by NotificationBuilderImpl; only this branch sets headsUpContentView.
      builder.platformBuilder.setExtras(builder.extras);
      notification = builder.platformBuilder.build();
      if (builder.contentView != null) {
        notification.contentView = builder.contentView;
      }
      if (builder.bigContentView != null) {
        notification.bigContentView = builder.bigContentView;
      }
      if (builder.headsUpContentView != null) {
        notification.headsUpContentView = builder.headsUpContentView;
      }
      if (builder.groupAlertBehavior != Notification.GROUP_ALERT_ALL) {
        if (notification.getGroup() != null && (notification.flags&Notification.FLAG_GROUP_SUMMARY) != 0 && builder.groupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
          builder.suppressAlerts(notification);
        }
        if (notification.getGroup() != null && (notification.flags&Notification.FLAG_GROUP_SUMMARY) == 0 && builder.groupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
          builder.suppressAlerts(notification);
        }
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
      builder.platformBuilder.setExtras(builder.extras);
      notification = builder.platformBuilder.build();
      if (builder.contentView != null) {
        notification.contentView = builder.contentView;
      }
      if (builder.bigContentView != null) {
        notification.bigContentView = builder.bigContentView;
      }
      if (builder.groupAlertBehavior != Notification.GROUP_ALERT_ALL) {
        if (notification.getGroup() != null && (notification.flags&Notification.FLAG_GROUP_SUMMARY) != 0 && builder.groupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
          builder.suppressAlerts(notification);
        }
        if (notification.getGroup() != null && (notification.flags&Notification.FLAG_GROUP_SUMMARY) == 0 && builder.groupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
          builder.suppressAlerts(notification);
        }
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // The KITKAT branch has no group alert handling. Per-action extras are packed into a
      // SparseArray under android.support.actionExtras whenever buildActionExtrasMap returns one.
      SparseArray<Bundle> actionExtrasMap = NotificationCompatBundle.buildActionExtrasMap(builder.actionExtrasList);
      if (actionExtrasMap != null) {
        builder.extras.putSparseParcelableArray("android.support.actionExtras", actionExtrasMap);
      }
      builder.platformBuilder.setExtras(builder.extras);
      notification = builder.platformBuilder.build();
      if (builder.contentView != null) {
        notification.contentView = builder.contentView;
      }
      if (builder.bigContentView != null) {
        notification.bigContentView = builder.bigContentView;
      }
    } else {
      // Below KITKAT, extras are merged after the build, and keys already present in the
      // notification's extras win. Example: builder.extras {a, b} against existing {b} adds only
      // a.
      notification = builder.platformBuilder.build();
      Bundle extras = Checks.getExtras(notification);
      Bundle mergeBundle = new Bundle(builder.extras);
      for (String key : builder.extras.keySet()) {
        if (extras.containsKey(key)) {
          mergeBundle.remove(key);
        }
      }
      extras.putAll(mergeBundle);
      SparseArray<Bundle> actionExtrasMap = NotificationCompatBundle.buildActionExtrasMap(builder.actionExtrasList);

      if (actionExtrasMap != null) {
        Checks.getExtras(notification).putSparseParcelableArray("android.support.actionExtras", actionExtrasMap);
      }
      if (builder.contentView != null) {
        notification.contentView = builder.contentView;
      }
      if (builder.bigContentView != null) {
        notification.bigContentView = builder.bigContentView;
      }
    }

    // Runs after every branch, so a contentView set on this builder replaces any view that the
    // platform build or the branches above put on the notification.
    if (builder.compatBuilder.contentView != null) {
      notification.contentView = builder.compatBuilder.contentView;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && notificationStyle != null) {
      builder.compatBuilder.style.afterBuild(builder);
    }
    if (notificationStyle != null) {
      Checks.getExtras(notification);
    }
    return notification;
  }
}
