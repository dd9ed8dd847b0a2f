/*
 * Decides what happens after an MMS transaction fails: the entry is deleted, marked failed with a
 * user notification, or left pending for another attempt. handleFailure branches first on whether
 * the pending item is in its active state, then on the exception type, then on how long the item
 * has been trying. A false result means a retry is still scheduled, either through the MMS queue
 * with a backoff or through a delayed progressAllPending service intent. Notification actions are
 * service intents that createUiIntent wraps in a launcher activity.
 */
package com.qualezo.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.qualezo.lib.ui.common.ServiceStarterActivity;
import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MmsRetryHandler
{
    private static final String LOG_TAG = "Txtr:mms";
    /**
     * Singleton through which every user notification in this class goes.
     */
    public final AdEventDispatcher queue;
    /**
     * Source of the 0 to 59 second jitter added to retry times.
     */
    public final Random random;
    public Context context;
    public MessageQueue messageStore;

    public MmsRetryHandler(Context context, MessageQueue store)
    {
        this.context = context;
        this.messageStore = store;
        this.queue = AdEventDispatcher.getInstance();
        this.random = new Random();
    }

    /** Handle failure to send or download an MMS
     *
     * @param failedUri URI of the item in the message store
     * @param error Error that caused the failure
     * @return true if the failure was dealt with for good, false if a retry is still pending
     */
    public boolean handleFailure(Uri failedUri, PendingMessage item, Exception error, MediaFetcher transaction)
    {
        // Stays true unless a branch leaves a retry pending; branches that give up return it as
        // true.
        boolean success = true;

        // Active items report through download notifications and the message store. The else
        // branch records send failures through updateSendState and offers a retrySend action for
        // the URI.
        if (item.isInActiveState())
        {
            if (error instanceof ErrorWrapperException)
            {
                Logger2.debug(LOG_TAG, "%s: carrier has permanent failure, so just delete", this);
                this.messageStore.delete(failedUri);
            }
            else if (error instanceof TemporaryFailureException)
            {
                Logger2.debug(LOG_TAG, "%s: carrier has temporary failure, let user retry", this);
                this.messageStore.markFailed(failedUri);
                this.queue.notifyCarrierTemporaryFailure(retryQueuedDownloadsIntent(), deleteQueuedIntent());
            }
            else if (error instanceof SettingsUnavailableException)
            {
                this.messageStore.markFailed(failedUri);
                this.queue.notifySettingsUnavailable();
            }
            else if (error instanceof DefaultAlertStyle)
            {
                Logger2.debug(LOG_TAG, "%s: need own number, let user retry", this);
                this.messageStore.markFailed(failedUri);
                this.queue.notifyNeedOwnNumber();
            }
            else if (error instanceof ExtendedBase)
            {
                Logger2.debug(LOG_TAG, "%s: can't connect", this);
                // The timed backoff is used only for an MmsSender on Android N; any other
                // transaction, or any other release, is marked failed and notified at once.
                if (transaction instanceof MmsSender && Build.VERSION.SDK_INT == Build.VERSION_CODES.N)
                {
                    Logger2.debug(LOG_TAG, "%s: maybeRetryLater(%s, %s)", this, failedUri, item);
                    long durationMs;
                    // Each failure raises the priority by one, and the new priority picks the
                    // wait: 2 or 3 wait 5 minutes, 4 waits 10, and 5 waits 20. For example, an
                    // item at priority 4 becomes 5 and is retried about 20 minutes later. At 5 it
                    // becomes 6, falls to default, is marked failed, and the method returns true.
                    int priority = item.priority + 1;
                    // Wait longer before each further retry
                    switch (priority)
                    {
                        case 2:
                        case 3:
                            durationMs = 5 * 60 * 1000;
                            break;
                        case 4:
                            durationMs = 10 * 60 * 1000;
                            break;
                        case 5:
                            durationMs = 20 * 60 * 1000;
                            break;
                        default:
                            Logger2.debug(LOG_TAG, "%s: maybeRetryLater() - Tried entry %s too many times", this, item);
                            this.messageStore.markFailed(failedUri);
                            this.queue.notifyDownloadCantConnect(retryQueuedDownloadsIntent(), deleteQueuedIntent());
                            return true;
                    }

                    int state = 90;
                    // The retry time is now plus the backoff plus 0 to 59 whole seconds of jitter;
                    // for example, a new priority of 2 that drew 37 waits 5 minutes 37 seconds.
                    long nextProcessTimestampMs = System.currentTimeMillis() + durationMs + (this.random.nextInt(60) * 1000);
                    MessageDatabase.getInstance().store.updateMmsQueue(item.id, nextProcessTimestampMs, priority, state);
                    MmsTransactionManager.getInstance().scheduleNextDelayedProgress();
                    Logger2.debug(LOG_TAG, "%s: maybeRetryLater() - Scheduling %s retry %d to be retried at %s from state %s", this, failedUri, item.priority, MmsTransactionManager.dateFormat.format(new Date(nextProcessTimestampMs)), Logger2.stateName(state));
                    success = false;
                }
                else
                {
                    this.messageStore.markFailed(failedUri);
                    this.queue.notifyDownloadCantConnect(retryQueuedDownloadsIntent(), deleteQueuedIntent());
                }
            }
            else if (error instanceof RetrieveTimeoutException)
            {
                Logger2.debug(LOG_TAG, "%s: can't retrieve: timeout", this);
                this.messageStore.markFailed(failedUri);
                this.queue.notifyRetrieveTimeout(retryQueuedDownloadsIntent(), deleteQueuedIntent());
            }
            else if (item.hasTimedOut(30 * 60 * 1000))
            {
                Logger2.debug(LOG_TAG, "%s: has been trying for too long, so mark as failed", this);
                this.messageStore.markFailed(failedUri);
                notifyFailed();

                // Labels are collected for a fixed list of package names, keeping only those that
                // resolve to a non-empty label, and are sent comma-joined in one notification.
                final List<CharSequence> labels = new ArrayList<CharSequence>();
                CharSequence label;
                String[] packageNames = {"com.jb.gosms", "com.hellotext.hello", "com.handcent.nextsms", "com.p1.chompsms",
                        "com.klinker.android.evolve_sms", "com.thinkleft.eightyeightsms.mms", "com.moez.QKSMS"};
                for (final String packageName : packageNames)
                {
                    label = App.app.getPackageLabel(packageName);
                    if (!TextUtils.isEmpty(label))
                    {
                        labels.add(label);
                    }
                }

                this.queue.notifyOtherSmsApps(StringUtils.join(",", labels));

                // For an MmsSender, the pending intent created for the downloaded URI is
                // cancelled.
                if (transaction instanceof MmsSender)
                {
                    MmsSender transaction1 = (MmsSender) transaction;
                    transaction1.cancelPendingIntent(transaction1.createDownloadedIntent(failedUri));
                }
            }
            else
            {
                // Any other error within the time limit leaves the entry pending and queues
                // another pass in 30 seconds.
                success = false;
                scheduleProgress();
            }

            return success;
        }
        else
        {
            if (error instanceof ErrorWrapperException)
            {
                // Only this exception carries a failure reason; every other send branch records
                // null.
                updateSendState(failedUri, ((ErrorWrapperException) error).error);
                this.queue.notifySendFailed(this.messageStore.getNotificationInfo(failedUri), retrySendIntent(failedUri));
            }
            else if (error instanceof SettingsUnavailableException)
            {
                updateSendState(failedUri, null);
                this.queue.notifySettingsUnavailable();
            }
            else if (error instanceof DefaultAlertStyle)
            {
                Logger2.debug(LOG_TAG, "%s: need own number, let user retry", this);
                updateSendState(failedUri, null);
                this.queue.notifyNeedOwnNumber();
            }
            else if (error instanceof ExtendedBase)
            {
                Logger2.debug(LOG_TAG, "%s: can't connect", this);
                updateSendState(failedUri, null);
                this.queue.notifySendCantConnect(this.messageStore.getNotificationInfo(failedUri), retrySendIntent(failedUri));
            }
            else if (item.hasTimedOut(DateUtils.MINUTE_IN_MILLIS * 30 * 48))
            {
                Logger2.debug(LOG_TAG, "%s: entry has been trying for way too long, so mark as failed but no notification", this);
                updateSendState(failedUri, null);
                // Past 24 hours the entry fails with no notification; reportResult only cancels
                // the sent intent for an MmsSender.
                reportResult(failedUri, transaction);
            }
            else if (item.hasTimedOut(10 * 60 * 1000))
            {
                Logger2.debug(LOG_TAG, "%s: entry has been trying for too long, so mark as failed", this);
                updateSendState(failedUri, null);
                this.queue.notifySendFailed(this.messageStore.getNotificationInfo(failedUri), retrySendIntent(failedUri));
                reportResult(failedUri, transaction);
            }
            else
            {
                // Still within 10 minutes: the entry stays pending and is tried again through the
                // delayed progress pass.
                success = false;
                scheduleProgress();
            }

            return success;
        }
    }

    /**
     * The notification form of getRetryIntent: the same service action, wrapped so that a
     * notification can launch it.
     */
    public final PendingIntent retryQueuedDownloadsIntent()
    {
        Intent coreIntent = new Intent(context, MmsService.serviceClass);
        coreIntent.setAction("retryQueuedDownloads");
        return createUiIntent(coreIntent);
    }

    /**
     * The service intent that retries every failed download, for the alarm set at boot.
     */
    public Intent getRetryIntent()
    {
        Intent intent = new Intent(context, MmsService.serviceClass);
        intent.setAction("retryQueuedDownloads");
        return intent;
    }

    /**
     * When failed downloads are retried after a boot: 5 minutes from now, plus up to 59 seconds of
     * jitter as with the other retries.
     */
    public long getRetryTime()
    {
        return System.currentTimeMillis() + 5 * 60 * 1000 + (this.random.nextInt(60) * 1000);
    }

    public void notifyFailed()
    {
        this.queue.notifyDownloadFailed(retryQueuedDownloadsIntent(), deleteQueuedIntent());
    }

    /**
     * Queues a progressAllPending service intent with a 30-second delay and returns its handle.
     */
    public final PlaybackHandle scheduleProgress()
    {
        Logger2.debug(LOG_TAG, "%s: retry soon", this);
        PlaybackManager manager = PlaybackManager.getInstance();
        Intent intent = new Intent(this.context, MmsService.serviceClass);
        intent.setAction("progressAllPending");
        PlaybackHandle handle = manager.enqueue(intent);
        handle.setDelay(30 * DateUtils.SECOND_IN_MILLIS);
        return handle;
    }

    @Override
    public String toString()
    {
        return ToStringHelper.describe(this);
    }

    /**
     * @param state may be null
     */
    public void updateSendState(Uri partUri, FailureReason state)
    {
        // The URI is looked up in the message store to find the entry whose failure is recorded.
        MessageDatabase.getInstance().setSendFailure(this.messageStore.getEntry(partUri), state);
    }

    public final void reportResult(Uri failedUri, MediaFetcher transaction)
    {
        // Only an MmsSender has a sent intent to cancel; other transactions are left alone.
        if (!(transaction instanceof MmsSender))
        {
            return;
        }
        MmsSender transaction1 = (MmsSender) transaction;
        transaction1.cancelPendingIntent(transaction1.createSentIntent(failedUri));
    }

    public final PendingIntent retrySendIntent(Uri failedUri)
    {
        Intent intent = new Intent(this.context, MmsService.serviceClass);
        intent.setAction("retrySend");
        // The failed URI travels as the intent data, which also keeps the pending intents of
        // different messages apart.
        intent.setData(failedUri);
        return createUiIntent(intent);
    }

    /**
     * Wraps a service intent in an activity intent, with the original under the intent extra.
     * Action and data are copied onto the wrapper because PendingIntent matching ignores extras:
     * with request code 0 and no flags, two wrappers that differ only in the extra would share one
     * PendingIntent.
     */
    private PendingIntent createUiIntent(Intent coreIntent)
    {
        Intent intent = new Intent(this.context, ServiceStarterActivity.class);
        intent.putExtra("intent", coreIntent);
        intent.setData(coreIntent.getData());
        intent.setAction(coreIntent.getAction());
        return PendingIntent.getActivity(this.context, 0, intent, 0);
    }

    /**
     * Wrapped the same way as the retry action, but asks the service to delete queued downloads.
     */
    public final PendingIntent deleteQueuedIntent()
    {
        Intent coreIntent = new Intent(context, MmsService.serviceClass);
        coreIntent.setAction("deleteQueuedDownloads");
        return createUiIntent(coreIntent);
    }
}
