package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings the read state of the system provider into our database: texts of the last week that
 * are unread here but were read in the provider (e.g. in another app) are marked read. It runs
 * when the provider changes (SyncManager.registerMmsObserver watches content://mms-sms and posts
 * this task on {@link #handler}); the pass itself goes through SyncManager's queue ("sins").
 */
public class UnreadSyncTask implements Runnable {
    public final Context context;
    public final Handler handler;
    public final ReadTracker syncer;
    public final MessageDatabase database;
    /** Where the provider observer is registered. */
    public final ContentQuerier resolverWrapper;
    public MmsSmsObserver contentObserver;
    public boolean observerRegistered;
    /**
     * Set when our own sync commands changed the provider's rows; the next pass then also drops
     * the mappings whose provider row is gone.
     */
    public volatile boolean needsReload;

    public UnreadSyncTask(Context context, Handler handler, ReadTracker syncer, MessageDatabase database) {
        this.context = context;
        this.handler = handler;
        this.syncer = syncer;
        this.database = database;
        this.resolverWrapper = database.resolver;
    }

    /** Hands the read-state pass to SyncManager, which runs it under its lock. */
    @Override
    public void run() {
        syncer.manager.localBroadcaster.send(new Intent("sins"));
    }

    public void syncReadState() {
        boolean dropGone = needsReload;
        needsReload = false;
        List<long[]> read = new ArrayList<>();
        List<Long> gone = new ArrayList<>();
        MessageCursor3 maps = syncer.syncDb.getUnreadIdMaps();
        try {
            while (maps.cursor.moveToNext()) {
                Long providerId = maps.getExternalId();
                if (providerId == null) {
                    continue;
                }
                SmsMessageCursor row = syncer.telephony.querySms(providerId);
                try {
                    if (row.cursor.moveToFirst()) {
                        if (row.getReadFlag() == 1) {
                            read.add(new long[]{maps.getOurConvoId(), maps.getOurId()});
                        }
                    } else if (dropGone) {
                        gone.add(maps.getLong(0));
                    }
                } finally {
                    CommonUtils2.closeQuietly(row);
                }
            }
        } finally {
            CommonUtils2.closeQuietly(maps);
        }
        for (long[] message : read) {
            database.markMessageRead(message[0], message[1]);
        }
        for (long mapId : gone) {
            syncer.removeMapping(mapId);
        }
        Logger2.log("Txtr:syn", "%s: read state: %d marked read, %d mappings dropped", this, read.size(), gone.size());
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
