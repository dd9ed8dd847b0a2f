package com.qualezo.lib;

/**
 * The service registered in the manifest for the send queue and for
 * android.intent.action.RESPOND_VIA_MESSAGE; see {@link SmsService2#targetClass}.
 */
public class SmsTargetComponent extends SmsService2 {
}
