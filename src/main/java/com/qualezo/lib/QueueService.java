package com.qualezo.lib;

/**
 * Names the service that runs MMS transaction actions (handled by
 * {@link MmsTransactionManager#dispatchAction}).
 */
public final class QueueService {
    public static final Class serviceClass = SmsService3.serviceClass;

    private QueueService() {
    }
}
