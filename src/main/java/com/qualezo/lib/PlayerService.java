package com.qualezo.lib;

import android.content.Intent;

/**
 * Service that plays notification and sent sounds: play, stop and playComplete requests go to
 * SoundPlayer2. The manifest registers serviceClass.
 */
public class PlayerService extends RequestSender {
    public static final Class<?> serviceClass = DefaultBase.class;

    @Override
    public void handleIntent(Intent intent) {
        if (SoundPlayer2.getInstance() == null) {
            SoundPlayer2.init(getApplicationContext());
        }
        SoundPlayer2.getInstance().handleIntent(intent);
    }
}
