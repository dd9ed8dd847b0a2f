package com.qualezo.lib;

/**
 * The receiver registered in the manifest for incoming SMS broadcasts
 * (android.provider.Telephony.SMS_DELIVER and SMS_RECEIVED); see {@link IntentReceiver#targetClass}.
 */
public class NxDefault extends IntentReceiver {
}
