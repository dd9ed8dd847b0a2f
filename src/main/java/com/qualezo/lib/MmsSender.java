package com.qualezo.lib;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/** Send MMS messages via native mechanisms */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MmsSender extends BaseComponent implements TransactionHandler
{
    /**
     * Receives failure reports from checkDownloadTimeout.
     */
    public MmsRetryHandler callback;
    /**
     * Captured once at construction. It serves as the fallback manager and as the baseline in the
     * subscription log line.
     */
    public final SmsManager defaultSmsManager;

    public MmsSender(Context context, MmsRetryHandler callback)
    {
        super(context);
        this.callback = callback;
        this.defaultSmsManager = SmsManager.getDefault();
    }

    /**
     * file may be null when writing failed. callback is optional and runs after the service has
     * written the file out.
     */
    public static class MmsFileResult
    {
        public File file;
        public Runnable callback;

        public MmsFileResult(File file)
        {
            this.file = file;
        }

        public MmsFileResult(File file, Runnable callback)
        {
            this.file = file;
            this.callback = callback;
        }
    }

    /**
     * Get a particular file referenced from a queue entry
     *
     * @param uri of queue entry
     * @return .pdu of file, or null if there's a problem
     */
    public MmsFileResult getFileOf(Uri uri)
    {
        Logger2.log("Txtr:mms", "%s: getFileOf(%s)", this, uri);

        // Look up the queue row by the id in the uri
        MessageDatabase helper = MessageDatabase.getInstance();
        long queue_id = ContentUris.parseId(uri);
        QueueEntryCursor cursor = helper.store.getMmsQueueItem(queue_id);
        try
        {
            if (cursor.rows.moveToNext())
            {
                return createFileResult(cursor);
            }
        }
        finally
        {
            // Close failures are swallowed so that they cannot replace the returned result or an
            // exception already in flight.
            try
            {
                cursor.rows.close();
            }
            catch (Exception e)
            {
              // ignore
            }
        }
        // Reached only when the query returned no row.
        Logger2.log("Txtr:mms", "%s: missing queue entry", this);
        return null;
    }

    public static MmsFileResult createFileResult(QueueEntryCursor cursor)
    {
        return new MmsFileResult(FileUtils.uriToFile(cursor.fileStore.getEntry(0L, cursor.getId()).getUri()));
    }

    /**
     * Generate and return M-NotifyResp.ind form
     * a queue entry uri
     *
     * @param uri of queue entry
     * @return .pdu of file, or null if there's a problem
     */
    public MmsFileResult getNotifyRespPduFile(Uri uri)
    {
        Logger2.log("Txtr:mms", "%s: getNotifyRespPduFile(%s)", this, uri);
        return withQueueEntry(uri, cursor ->
        {
            PendingMessage QueueEntry = cursor.getQueueEntry();
            ProtoRequest proto = (ProtoRequest) QueueEntry.getParsedPdu();
            byte[] transactionId = proto.getSignature();

            // Generate M-NotifyResp.ind (MMS version 1.2, status deferred)
            NotifyRespPdu notifyRespInd = new NotifyRespPdu(18, transactionId, 131);

            // Serialize M-NotifyResp.ind form PDU
            PduEncoder composer = new PduEncoder(notifyRespInd);
            byte[] array = composer.encode();

            // Write to a temporary file.
            File file = writeTmpFile(array);
            return new MmsFileResult(file);

        });
    }

    /**
     * Write the bytes to a temporary file
     *
     * @return the file, or null if writing failed
     */
    public final File writeTmpFile(byte[] bytes)
    {
        // Write to a temporary file.
        MessageDatabase helper = MessageDatabase.getInstance();
        File file = helper.getBackupFile();
        try
        {
            FileUtils.writeBytes(file, bytes);
        }
        catch (IOException e)
        {
            Logger2.log("Txtr:mms", "%s: error writing tmp file%s", this, e);
            // Callers see null instead of an exception.
            file = null;
        }
        return file;
    }

    /**
     * Check for a download time out of an MMS M-Notification.ind
     *
     * @param uri
     *            of queue entry
     * @return queue entry's current state
     */
    public int checkDownloadTimeout(Uri uri, PendingMessage queueEntry)
    {
        // 3600000 ms is one hour and 1800000 ms is 30 minutes. An entry in state 86 that passes
        // one hour is reported as failed and moved to 90, and the state then read from the entry
        // is returned.
        if (queueEntry.hasTimedOut(3600000L) && queueEntry.state == 86)
        {
            // Downloading for more than an hour: give up
            Logger2.log("Txtr:mms", "%s: MMS download timed out for %s", this, uri);
            this.callback.handleFailure(uri, queueEntry, new DownloadTimeoutException(), this);
            Intent intent = createDownloadedIntent(uri);
            // Cancelling the broadcast means the abandoned request can no longer deliver a
            // completion for this uri.
            cancelPendingIntent(intent);
            MmsTransactionManager.getInstance().progressToState(uri, queueEntry, 90);
        }
        else if (queueEntry.hasTimedOut(1800000L) && queueEntry.state == 85)
        {
            // Downloading for more than half an hour: try again

            Logger2.log("Txtr:mms", "%s: MMS download timed out for %s, let's retry once more", this, uri);
            Intent intent = createDownloadedIntent(uri);
            cancelPendingIntent(intent);
            // An entry in state 85 that passes 30 minutes gets a second download. delete then
            // returns 86.
            return delete(uri, queueEntry);
        }

        return queueEntry.state;
    }

    /**
     * Retry or start downloading an MMS M-Notification.ind
     *
     * @param uri of queue entry
     * @return queue entry's new state
     */
    @Override
    public int delete(Uri uri, PendingMessage queueEntry)
    {
        Logger2.log("Txtr:mms", "%s: downloadContent(%s, %s)", this, uri, queueEntry);
        try
        {
            // Retrieve M-Notification.ind PDU URL from queue_entry
            Uri mmsContentUri = MessageContentProvider.getDownloadMmsUri(queueEntry.id);

            Intent intent = createDownloadedIntent(uri);
            // With request code 0 and FLAG_UPDATE_CURRENT, there is one PendingIntent per queue
            // uri, because matching uses action, data and component. cancelPendingIntent depends
            // on rebuilding the same Intent.
            PendingIntent downloadedIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Submit the request to download the message
            Logger2.log("Txtr:mms", "%s: downloadMultimediaMessage download %s from %s, pending intent %s (Intent %s)", this, mmsContentUri, queueEntry.contentType, downloadedIntent, intent);

            getMmsManager(queueEntry).downloadMultimediaMessage(context, queueEntry.contentType, mmsContentUri, buildSendConfig(), downloadedIntent);

            // Progress to next state
            Intent progressIntent = new Intent(context, QueueService.serviceClass);
            progressIntent.setAction("progressAllPending");
            // Delayed by the same 30 minutes as the retry threshold in checkDownloadTimeout.
            PlaybackManager.getInstance().schedule(progressIntent).delayBy(1800000L);
            return queueEntry.state == 85 ? 86 : 85;
        }
        finally
        {
            // This also logs when the download call throws.
            Logger2.log("Txtr:mms", "%s: done downloadContent(%s, %s)", this, uri, queueEntry);
        }
    }

    /**
     * Send a MM-Acknowledge.ind Pdu message for a queue entry
     *
     * @param uri of queue entry
     * @return acknowledge PDU
     */
    public MmsFileResult buildAcknowledgePduFile(Uri uri)
    {
        Logger2.log("Txtr:mms", "%s: buildAcknowledgePduFile(%s)", this, uri);
        return withQueueEntry(uri, cursor ->
        {
            PendingMessage QueueEntry = cursor.getQueueEntry();

            PduMessage pduMessage = (PduMessage) QueueEntry.getParsedPdu();

            byte[] transactionId = pduMessage.getTransactionId();

            // Prepare M-Acknowledge.ind
            MmsPduWrapper acknowledgePdu = new MmsSendPdu(18, transactionId);

            String phoneNumber = PhoneNumberHelper.getInstance().getPhoneNumber(QueueEntry.retryCount);
            acknowledgePdu.setBodyText(phoneNumber);

            PduEncoder ackPduComposer = new PduEncoder(acknowledgePdu);
            byte[] ackPduBytes = ackPduComposer.encode();

            // Write to a temporary file.
            File file = writeTmpFile(ackPduBytes);

            // progress to next state after the file returned to the service is
            // written out
            Runnable callback = () -> MmsTransactionManager.getInstance().progressToState(uri, QueueEntry, 0);

            return new MmsFileResult(file, callback);
        });
    }

    /**
     * @return queueEntry state
     */
    @Override
    public int fetch(Uri uri, PendingMessage queueEntry)
    {
        Logger2.log("Txtr:mms", "%s: sendReq(%s, %s)", this, uri, queueEntry);
        try
        {

            Uri mmsContentUri = MessageContentProvider.getSendPduUri(queueEntry.id);

            Intent intent = createSentIntent(uri);
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Bundle configOverrides = buildSendConfig();

            // Submit the request to send the message
            Logger2.log("Txtr:mms", "%s: sendMultimediaMessage (sendReq) send PDU: %s, location: %s, config overrides: %s, Pending Intent %s (Intent %s)", this, mmsContentUri, null, configOverrides, sentIntent, intent);
            getMmsManager(queueEntry).sendMultimediaMessage(context, mmsContentUri, null, configOverrides, sentIntent);
            return 1025;
        }
        finally
        {
            Logger2.log("Txtr:mms", "%s: done sendReq(%s, %s)", this, uri, queueEntry);
        }
    }

    /**
     * @param uri
     *            of queue entry
     * @return status
     */
    @Override
    public int write(Uri uri, PendingMessage queueEntry)
    {
        Logger2.log("Txtr:mms", "%s: sendDeferredNotifyRespInd(%s, %s)", this, uri, queueEntry);

        try
        {
            // Retrieve M-NotifyResp.ind PDU URL from queue_entry
            Uri mmsContentUri = MessageContentProvider.getNotifyRespPduUri(queueEntry.id);
            Logger2.log("Txtr:mms", "%s: Sending M-NotifyResp.ind pdu %s", this, mmsContentUri);

            Bundle configOverrides = buildSendConfig();

            // Specify request name for the notify response
            Intent intent = new Intent(context, ResultBroadcastReceiver.receiverClass).setAction("mmsSentNotifyRespNative").setData(uri);
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Submit the request to send the notify response
            Logger2.log("Txtr:mms", "%s: sendMultimediaMessage (notifyRespInd) send PDU: %s, location: %s, config overrides: %s, Pending Intent %s (Intent %s)", this, mmsContentUri, null, configOverrides, sentIntent, intent);
            getMmsManager(queueEntry).sendMultimediaMessage(context, mmsContentUri, null, configOverrides, sentIntent);
            return 95;
        }
        finally
        {
            Logger2.log("Txtr:mms", "%s: done sendDeferredNotifyRespInd(%s, %s)", this, uri, queueEntry);
        }
    }

    /**
     * @return status
     */
    @Override
    public int fetchInto(Uri uri, PendingMessage queueEntry, byte[] ackPduBytes)
    {
        Logger2.log("Txtr:mms", "%s: sendAcknowledgeInd(%s, %s)", this, uri, queueEntry);

        try
        {
            Uri mmsContentUri = MessageContentProvider.getAcknowledgePduUri(queueEntry.id);
            Logger2.log("Txtr:mms", "%s: Sending M-Acknowledge.ind pdu %s", this, mmsContentUri);

            Bundle configOverrides = buildSendConfig();

            Logger2.log("Txtr:mms", "%s: sendMultimediaMessage (acknowledgeInd) send PDU: %s, location: %s, config overrides: %s, Pending Intent %s (Intent %s)", this, mmsContentUri, null, configOverrides, null, null);
            getMmsManager(queueEntry).sendMultimediaMessage(context, mmsContentUri, null, configOverrides, null);
            return 81;
        }
        finally
        {
            Logger2.log("Txtr:mms", "%s: done sendAcknowledgeInd(%s, %s)", this, uri, queueEntry);
        }
    }

    /**
     * Create an Intent to trigger when download completes
     */
    public final Intent createDownloadedIntent(Uri uri)
    {
        Intent intent = new Intent(context, ResultBroadcastReceiver.receiverClass).setAction("mmsDownloadedNative").setData(uri);
        // With both flags set, stopped packages are not excluded, because exclusion applies only
        // when EXCLUDE is set alone.
        intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }

    /**
     * Create an Intent to trigger when send completes
     */
    public final Intent createSentIntent(Uri uri)
    {
        // Specify request name for the send request
        Intent intent = new Intent(context, ResultBroadcastReceiver.receiverClass).setAction("mmsSentNative").setData(uri);
        intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }

    /**
     * Build up android.telephony.configOverrides Bundle for MMS send and
     * download calls
     */
    public final Bundle buildSendConfig()
    {
        // Std MMS stuff we always put in
        Bundle args = new Bundle();

        MmsTransactionManager transactionManager = MmsTransactionManager.getInstance();
        int maxMessageSize = transactionManager.getMaxMessageSize();
        args.putInt("maxMessageSize", maxMessageSize);

        args.putInt("httpSocketTimeout", 60000);

        int maxImageWidth;
        int maxImageHeight;
        ImageLimits carrierLimits = transactionManager.getCarrierConfig();

        maxImageHeight = carrierLimits.getMaxImageHeight();
        maxImageWidth = carrierLimits.getMaxImageWidth();

        args.putInt("maxImageHeight", maxImageHeight);
        args.putInt("maxImageWidth", maxImageWidth);

        FileLogger fileLogger = FileLogger.getInstance();
        if (fileLogger.enabled)
        {
            Logger2.log("Txtr:mms", "%s: config-overrides %s", this, args);
        }

        return args;
    }

    /**
     * Before API 22 there is no per-subscription manager, so the default is used. From API 22 on,
     * retryCount is passed as the subscription id unless it is -1 or telephony is not ready.
     */
    public final SmsManager getMmsManager(PendingMessage queueEntry)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            return this.defaultSmsManager;
        }
        else
        {
            SmsManager mgr = this.defaultSmsManager;
            if (queueEntry.retryCount != -1 && PhoneNumberHelper.getInstance().isTelephonyReady())
            {
                mgr = SmsManager.getSmsManagerForSubscriptionId(queueEntry.retryCount);
            }
            // getSubscriptionId needs API 22, so this log line sits only in this branch.
            Logger2.log("Txtr:mms", "%s: getMmsManager() => subId=%d, instance=%s%s", this, mgr.getSubscriptionId(), mgr, mgr.getSubscriptionId() != defaultSmsManager.getSubscriptionId() ? String.format(Locale.US, " (default is subId=%d, instance=%s)", defaultSmsManager.getSubscriptionId(), defaultSmsManager) : "");

            return mgr;
        }
    }

    /**
     * Run an action on the queue entry with the uri's id. Makes sure the
     * cursor is always closed.
     */
    public final MmsFileResult withQueueEntry(Uri uri, Mapper<QueueEntryCursor, MmsFileResult> action)
    {
        MessageDatabase helper = MessageDatabase.getInstance();
        long queue_id = ContentUris.parseId(uri);
        QueueEntryCursor cursor = helper.store.getMmsQueueItem(queue_id);
        try
        {
            if (cursor.rows.moveToNext())
            {
                return (MmsFileResult) ((Mapper) action).apply(cursor);
            }
        }
        finally
        {
            try
            {
                cursor.rows.close();
            }
            catch (Exception e)
            {
              // ignore
            }
        }
        Logger2.log("Txtr:mms", "%s: missing queue entry", this);
        return null;
    }

    public final void cancelPendingIntent(Intent intent)
    {
        // FLAG_NO_CREATE only looks up an existing PendingIntent and never creates one. The Intent
        // must match the original in action, data and component, with request code 0.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null)
        {
            pendingIntent.cancel();
            Logger2.log("Txtr:mms", "%s: cancelled MMS pending intent %s", this, intent);
        }
        else
        {
            Logger2.log("Txtr:mms", "%s: pending intent no longer exists it cannot be cancelled %s", this, intent);
        }
    }
}
