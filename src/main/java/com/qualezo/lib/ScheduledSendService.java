package com.qualezo.lib;

import android.content.Intent;

/**
 * Service for scheduled sends: "ussa" re-arms the alarm and "ses" sends the due message, both
 * handled by {@link ScheduledSendHandler}.
 */
public class ScheduledSendService extends BaseService {
    public static final Class serviceClass = ScheduledSendService.class;

    public ScheduledSendService() {
        super("scheduledSend");
    }

    @Override
    public void handleIntent(Intent intent) {
        ScheduledSendHandler.getInstance().handleIntent(intent);
    }
}
