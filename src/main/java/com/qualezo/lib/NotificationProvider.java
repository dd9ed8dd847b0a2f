package com.qualezo.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands SmsMessageManager the platform SMS sender ({@link NotificationHelper}) of the SIM a
 * message goes through: the conversation's SIM when sending, the reporting SIM for a send result.
 */
public class NotificationProvider extends BaseComponent {

    public NotificationProvider(Context context) {
        super(context);
    }

    /** The sender for the SIM the conversation with these recipients last used (else the default SIM). */
    public NotificationHelper forRecipients(RecipientList recipients) {
        return new SimSender(context, MessageDatabase.getInstance().getMessageType(recipients));
    }

    /** The sender for the SIM named in a sent or delivery report ("subscription" extra, else the default). */
    public NotificationHelper forArgs(IntentArgs args) {
        return new SimSender(context, args.intent.getIntExtra("subscription", -1));
    }

    /**
     * Sends through the SmsManager of one subscription; -1 (or a platform before API 22, or
     * telephony not ready) uses the default SmsManager.
     */
    public static class SimSender implements NotificationHelper {
        public final Context context;
        public final int subId;

        public SimSender(Context context, int subId) {
            this.context = context;
            this.subId = subId;
        }

        public final SmsManager getManager(int forSubId) {
            if (forSubId == -1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1
                    || !PhoneNumberHelper.getInstance().isTelephonyReady()) {
                return SmsManager.getDefault();
            }
            return SmsManager.getSmsManagerForSubscriptionId(forSubId);
        }

        /** The text split into the SMS parts it is sent as. */
        @Override
        public List<String> getActions(String text) {
            return getManager(subId).divideMessage(text);
        }

        /** The report intent of one part, addressed to the sent/delivery report receiver. */
        @Override
        public Intent buildIntent(String action, MessageKey messageKey) {
            return SmsSendReceiver.buildIntent(context, action, messageKey);
        }

        /**
         * Hands the parts to the platform: to the destination address, through the default
         * service centre when scAddress is null, on the SIM of subscription id subId. With "Split
         * long messages" on, each part goes as a single SMS of its own, with its own report
         * intents; otherwise they go as one linked multipart SMS.
         */
        @Override
        public void showNotification(String destination, String scAddress, List<String> parts, List<PendingIntent> sentIntents, List<PendingIntent> deliveryIntents, int subId) {
            if (AppPreferences.getInstance().splitLongSmsPref.getValue()) {
                for (int i = 0; i < parts.size(); i++) {
                    getManager(subId).sendTextMessage(destination, scAddress, parts.get(i),
                            sentIntents == null ? null : sentIntents.get(i),
                            deliveryIntents == null ? null : deliveryIntents.get(i));
                }
                return;
            }
            getManager(subId).sendMultipartTextMessage(destination, scAddress,
                    new ArrayList<>(parts),
                    sentIntents == null ? null : new ArrayList<>(sentIntents),
                    deliveryIntents == null ? null : new ArrayList<>(deliveryIntents));
        }

        /**
         * The report's result code as the send handler reads it: RESULT_OK (-1) is sent, 2 (radio
         * off) and 4 (no service) wait for service. RESULT_RADIO_NOT_AVAILABLE (9) also means the
         * radio cannot send now, so it is read as no service; every other code is passed on.
         */
        @Override
        public int getPriorityFor(int resultCode) {
            if (resultCode == SmsManager.RESULT_RADIO_NOT_AVAILABLE) {
                return SmsManager.RESULT_ERROR_NO_SERVICE;
            }
            return resultCode;
        }
    }
}
