package com.qualezo.lib;

import android.content.Intent;

/**
 * The service that runs the ad setup work AdTracker queues: fetching the setup, the daily alarm,
 * the advertising id and the setup report. The manifest registers serviceClass.
 */
public class AdComponents extends BaseService {
    public static final Class<?> serviceClass = AdComponents.class;

    public AdComponents() {
        super("ads");
    }

    @Override
    public void handleIntent(Intent intent) {
        AdTracker.getInstance().handleIntent(intent);
    }
}
