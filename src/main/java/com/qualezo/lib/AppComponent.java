package com.qualezo.lib;

import android.content.Context;

/**
 * The application as a component: the root that other components (ManagedService and the like)
 * are built against. There is one per process, made in App.onCreate.
 */
public class AppComponent {
    public static AppComponent instance;

    public final Context context;

    public AppComponent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        instance = new AppComponent(context);
    }

    public static AppComponent getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}
