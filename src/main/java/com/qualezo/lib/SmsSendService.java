package com.qualezo.lib;

/**
 * The receiver registered in the manifest for the sent and delivery reports of outgoing SMS;
 * see {@link SmsSendReceiver#targetClass}.
 */
public class SmsSendService extends SmsSendReceiver {
}
