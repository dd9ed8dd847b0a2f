package com.qualezo.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the launcher icon's unread badge equal to the number of unread incoming messages, using
 * the launcher badge broadcast. Nothing is shown while the badge setting is off.
 */
public class UnreadBadgeManager {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static UnreadBadgeManager instance;

    public final Context context;
    /** The count last sent to the launcher; -1 before the first update. */
    public int lastCount = -1;

    public UnreadBadgeManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new UnreadBadgeManager(context);
    }

    public static UnreadBadgeManager getInstance() {
        return instance;
    }

    /** Sends the current count when the badge setting is on and the count changed. */
    public void update() {
        if (!AppPreferences.getInstance().badgeAppIconPref.isEnabled()) {
            return;
        }
        int count = countUnread();
        if (count != lastCount) {
            sendCount(count);
        }
    }

    /** Sends the current count when the badge setting is on, even if it did not change. */
    public void updateBadges() {
        if (AppPreferences.getInstance().badgeAppIconPref.isEnabled()) {
            sendCount(countUnread());
        }
    }

    public void clearBadge() {
        sendCount(0);
    }

    /**
     * Unread incoming messages, as the app's own store counts them in its conversations; 0 when
     * they cannot be read.
     */
    public int countUnread() {
        try {
            return MessageDatabase.getInstance().store.queryInt("select coalesce(sum(unread_count), 0) from convos", MessageStore.EMPTY_ARGS, 0);
        } catch (RuntimeException e) {
            // the store's tables are gone (being rebuilt)
            return 0;
        }
    }

    public final void sendCount(int count) {
        lastCount = count;
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launcher == null ? null : launcher.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (component != null) {
            intent.putExtra("badge_count_class_name", component.getClassName());
        }
        context.sendBroadcast(intent);
    }
}
