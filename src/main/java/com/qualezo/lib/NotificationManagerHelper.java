package com.qualezo.lib;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform NotificationManager of a context, plus the cancel requests that must also reach
 * listeners of the side channel (wearable bridges on API 19 and lower).
 */
public class NotificationManagerHelper {
    public final Context context;
    public final NotificationManager notificationManager;
    /** Cancel requests not yet handed to the side channel, oldest first. */
    public final List<CancelRequest> sideChannelQueue = new ArrayList<>();

    public NotificationManagerHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public synchronized void enqueueSideChannel(CancelRequest request) {
        sideChannelQueue.add(request);
    }

    /** Takes the queued requests, leaving the queue empty. */
    public synchronized List<CancelRequest> drainSideChannel() {
        List<CancelRequest> drained = new ArrayList<>(sideChannelQueue);
        sideChannelQueue.clear();
        return drained;
    }

    public static final class CancelRequest {
        public final String packageName;
        public final int id;
        public final String tag;

        public CancelRequest(String packageName, int id, String tag) {
            this.packageName = packageName;
            this.id = id;
            this.tag = tag;
        }
    }
}
