package com.qualezo.lib;

import android.content.Context;

/**
 * The app-wide Pushbullet mirroring component: App creates it at start, with the app context.
 */
public class PushbulletNotifier extends BaseComponent {

    public static PushbulletNotifier instance;

    public PushbulletNotifier(Context context) {
        super(context);
    }

    public static void init(Context context) {
        instance = new PushbulletNotifier(context);
    }
}
