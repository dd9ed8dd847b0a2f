/*
 * Runs AppInitializer.install on the application right after the base context is attached, before
 * onCreate.
 */
package com.qualezo.lib;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppInitializer.install(this);
    }
}
