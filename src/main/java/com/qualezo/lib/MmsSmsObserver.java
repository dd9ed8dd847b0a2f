package com.qualezo.lib;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the system's SMS/MMS store (content://mms-sms) and runs the sync task once changes have
 * paused for 2 seconds: each change pushes the pending run back, so a burst of changes gives one
 * sync.
 */
public class MmsSmsObserver extends ContentObserver {
    public static final long QUIET_MILLIS = 2000L;

    public final Context context;
    public final Handler handler;
    public final Runnable syncTask;

    public MmsSmsObserver(Context context, Handler handler, Runnable syncTask) {
        super(handler);
        this.context = context;
        this.handler = handler;
        this.syncTask = syncTask;
    }

    @Override
    public void onChange(boolean selfChange) {
        Logger2.debug("Txtr:sync", "%s: mms-sms changed (self=%b)", this, selfChange);
        handler.removeCallbacks(syncTask);
        handler.postDelayed(syncTask, QUIET_MILLIS);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
