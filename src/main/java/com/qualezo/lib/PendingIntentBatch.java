/*
 * Prepares one send attempt. The constructor takes the first slot not yet handed off, copies the
 * recipient's delivery-report setting onto that slot, and splits the text into parts with
 * tasks.getActions. It then starts an attempt on the slot sized to the part count and creates one
 * MessageKey per part. buildIntents and then toPendingIntents turn those keys into broadcast
 * PendingIntents, kept in part order.
 */
package com.qualezo.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PendingIntentBatch {

    public DeliveryAttempt slot;
    public EntryList pendingItems;
    public final int slotIndex;
    public boolean allowPreview;
    public long startTime;
    public List<String> keywords;
    public Contact slotConfig;
    public NotificationHelper tasks;
    public Context context;
    public final int maxItems;

    public PendingIntentBatch(Context context, NotificationHelper tasks, String text, long startTime, RecipientList recipients, SlotList slots, int maxItems) {
        this.context=context;
        this.tasks=tasks;
        this.startTime=startTime;
        this.maxItems=maxItems;
        slotIndex=slots.firstNotHandedOff();
        slotConfig=recipients.get(slotIndex);
        slot=slots.get(slotIndex);
        allowPreview=MessageDatabase.getInstance().getContactFor(recipients).deliveryReports.isEnabled();
        slot.deliveryReceiptRequested=allowPreview;

        keywords=tasks.getActions(text);
        // The attempt id from startAttempt is shared by every key, and i records each part's
        // position.
        long slotAttemptId=slot.startAttempt(keywords.size());
        pendingItems=new EntryList(keywords.size());
        for (int i=0; i<keywords.size(); ++i) {
            pendingItems.add(new MessageKey(startTime, slotAttemptId, slotIndex, i));
        }
    }

    public final Collection<Intent> buildIntents(String text) {
        Collection<Intent> intents=new ArrayList<Intent>(pendingItems.size());
        for (MessageKey item : pendingItems) {
            intents.add(tasks.buildIntent(text, item));
        }
        return intents;
    }

    public final ArrayList<PendingIntent> toPendingIntents(Collection<Intent> intents) {
        ArrayList<PendingIntent> pendingIntents=new ArrayList<PendingIntent>(intents.size());
        for (Intent intent : intents) {
            // Every PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so intents that
            // are equal under filterEquals map to one PendingIntent whose extras are replaced by
            // the latest.
            PendingIntent pi=PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntents.add(pi);
        }
        return pendingIntents;
    }

}
