package com.qualezo.lib;

/**
 * The receiver registered in the manifest that own pending intents are broadcast to before they
 * are forwarded to a service; see {@link IntentForwardReceiver#targetClass}.
 */
public class ForwardingService extends IntentForwardReceiver {
}
