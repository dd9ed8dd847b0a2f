/*
 * Builds intents addressed to SmsSendService that carry a message key as the data URI and as four
 * extras. On each broadcast it receives, it logs the result code and hands the code, with the
 * intent, to the SMS message manager.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SmsSendReceiver extends ReceiverBase
{
    public static Class targetClass = SmsSendService.class;

    /**
     * Builds the intent.
     *
     * @param context the context
     * @param action the action
     * @param key the key
     * @return the intent
     */
    public static Intent buildIntent(Context context, String action, MessageKey key)
    {
        Intent result = new Intent(context, targetClass);
        result.setAction(action);
        // Uri.encode escapes reserved characters such as ':' and '/', so the parsed data is one
        // encoded value holding the whole key string.
        result.setData(Uri.parse(Uri.encode(key.toUriString())));
        result.putExtra("send_queue_id", key.messageId);
        result.putExtra("attempt_id", key.partId);
        result.putExtra("recipient_index", key.kind);
        result.putExtra("segment_index", key.flags);
        return result;
    }

    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        onIntent(intent);
        // Result code set by the broadcast's sender; it is read after onIntent and passed on
        // unchanged.
        int what = getResultCode();
        Logger2.info("Txtr:sms", "%s: onReceive(): intent: %s, send result: %s", this, intent, what);

        SmsMessageManager.getInstance().onBroadcastResult(intent, what);
    }
}
